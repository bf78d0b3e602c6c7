/*
 * Shows a full-screen splash for three seconds and then replaces it with MainActivity. onCreate
 * saves Helper.localToGMT() as the session start time in SessionPreference before posting the
 * delayed switch.
 */
package com.velnobex.tictactoe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.velnobex.tictactoe.Helper.Helper;
import com.velnobex.tictactoe.preference.SessionPreference;

public class SplashActivity extends AppCompatActivity {

    private SessionPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        overridePendingTransition(0, 0);
        preference = new SessionPreference(this);
        preference.setStartTime(Helper.localToGMT());
        loadSplash();
    }

    private void loadSplash() {
        try {
            // The Handler posts to the current thread's Looper after 3000 ms. finish runs before
            // startActivity, so the splash leaves the back stack.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    Log.d("ORLEN", "START TIME: " + preference.getStartTime());
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

    }
}
