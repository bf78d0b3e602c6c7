/*
 * Shows the loss result as a floating, untitled dialog that closes itself two seconds after
 * creation, from a background thread. On creation it reads the stored round start time and player
 * name. It then takes the scores and coin counts from the launching intent and writes both coin
 * counts to the "SinglePlayerCoin" preferences so they outlast this screen. Back, pause and resume
 * are passed on to AdsHelper.
 */
package com.velnobex.tictactoe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.velnobex.tictactoe.Helper.AdsHelper;

public class DialogLossActvity extends Activity
{
    TextView coins;
    TextView coins1;
    int HumanCount;
    int AndroidCount;
    int coin;
    int Humancoin;
    int Androidcoin;
    private long startTime;
    String Playername;
    Bitmap image;
    private Handler welcome_handler;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_lossgame);
        AdsHelper.loadVideoAd(DialogLossActvity.this);
        overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down);
        Log.w("MOSS", "In Game Loss Activity");
        welcome_handler = new Handler();
        // Closes the dialog automatically after a short delay
        Thread welcomeThread = new Thread()
        {
            @Override
            public void run() {
                try {
                    // Waits 2000 ms. The finally block calls finish even when the sleep is
                    // interrupted, because the return in catch still runs finally.
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    DialogLossActvity.this.finish();

                }

            }
        };
        welcomeThread.start();

        SharedPreferences pref = getSharedPreferences("TimePre", Context.MODE_PRIVATE);
        if (pref != null)
        {
            // Defaults to 0 when no "Timer" value has ever been stored.
            startTime = pref.getLong("Timer", 0);
        }
        SharedPreferences pref1 = getSharedPreferences("TimePreName", Context.MODE_PRIVATE);
        if (pref1 != null)
        {
            // Falls back to "Jone" when no player name has been saved.
            Playername = pref1.getString("PlayerName", "Jone");
        }


        Intent i = getIntent();
        image = i.getParcelableExtra("PlayerImage");
        // Each missing extra reads as 0, so a launch without coin extras stores zero coins below.
        HumanCount=i.getIntExtra("HumanScore",0);
        AndroidCount=i.getIntExtra("AndroidCounter",0);
        Humancoin=i.getIntExtra("Humanplayercoin",0);
        Androidcoin=i.getIntExtra("AndroidPlayerCoin",0);
        Log.v("PETRA","**** Android coin "+Androidcoin);

        SharedPreferences coinpref= getSharedPreferences("SinglePlayerCoin", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt1= coinpref.edit();
        edt1.putInt("Human1Coin",Humancoin);
        edt1.putInt("Android1coin",Androidcoin);
        // commit writes synchronously, so the values are on disk before onCreate returns; each
        // loss overwrites the same two keys.
        edt1.commit();

        final SharedPreferences prefImage = getSharedPreferences("ImagePre", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edt= prefImage.edit();
        edt.commit();

    }


    @Override
    public void onBackPressed() {
        // super finishes the activity by default; the ad hook runs afterwards.
        super.onBackPressed();
        AdsHelper.onBackpressAds(DialogLossActvity.this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsHelper.onPauseAds(DialogLossActvity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsHelper.onResumeAds(DialogLossActvity.this);
    }
}
