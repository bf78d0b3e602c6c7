/*
 * Runs the home screen: it starts the StartApp SDK, colours the status bar on Lollipop and later,
 * wires the login, sign-up, play and retry controls, and requests a banner ad. The login button,
 * chosen by its current text, either logs out locally through SessionPreference or opens the login
 * screen. Every button first checks connectivity with Helper.isInternetAvailable and, when
 * offline, shows the no-network layout instead of acting. Leaving for login, sign-up or play
 * finishes this activity, so back from those screens does not return here.
 */
package com.velnobex.tictactoe;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velnobex.tictactoe.Helper.AdsHelper;
import com.velnobex.tictactoe.Helper.Helper;
import com.velnobex.tictactoe.fragments.LoginFragment;
import com.velnobex.tictactoe.fragments.RegistrationFragment;
import com.velnobex.tictactoe.preference.SessionPreference;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends AppCompatActivity {

    private SessionPreference preference;
    private LinearLayout layoutPlay;
    private AppCompatButton logInButton,signUpButton;
    private LinearLayout networkLayout;
    private Button buttonRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before the layout is set and before the banner request at the end of
        // onCreate.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        setContentView(R.layout.activity_main);
        overridePendingTransition(R.anim.activity_left_in, R.anim.stay_anim);
        // setStatusBarColor exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimaryDark));
        }
        Log.d("PETRA", "***********");
        getId();
        AdsHelper.loadBannerAds(MainActivity.this);
    }

    /**
     * Binds views and attaches listeners. Any exception, such as a missing view id, is printed and
     * stops the remaining wiring, leaving later controls without listeners.
     */
    private void getId() {
        try {

            preference = new SessionPreference(MainActivity.this);
            layoutPlay = (LinearLayout) findViewById(R.id.btn_play);
            Log.e("PETRA", "**** Login "+preference.getPlayerName()+", ****** "+preference.getResumeSession());
            logInButton = (AppCompatButton)findViewById(R.id.login);
            // The saved resume-session flag sets the initial label: true shows "Logout", false
            // shows "Login".
            if(preference.getResumeSession()){
                logInButton.setText("Logout");
                logInButton.setTag("Logout");
                Log.d("PETRA","***** Logout ******");
            }else{
                logInButton.setText("Login");
                logInButton.setTag("Login");
                Log.d("PETRA","***** Logout ******");
            }

            // networkLayout is assigned further down in this method, but the listeners only run on
            // a click after getId has returned, so the field is set by then.
            logInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.d("PETRA","********on cick *********Login"+preference.getPlayerName()+", ****** "+preference.getResumeSession());
                    if (Helper.isInternetAvailable(MainActivity.this)){
                        networkLayout.setVisibility(View.GONE);
                        Log.d("PETRA","Login"+preference.getPlayerName()+", ****** "+preference.getResumeSession());
                        // The visible text, not the tag, selects the action; any other text does
                        // nothing.
                        if(logInButton.getText().toString().equals("Logout")){
                            logInButton.setText("Login");
                            // Logging out only clears the local session flag and relabels the
                            // button; no screen change follows.
                            preference.setResumeSession(false);
                            Snackbar.make(logInButton,"You have logout successfully.",Snackbar.LENGTH_LONG).show();
                        }else if(logInButton.getText().toString().equals("Login")){
                            // LoginFragment is started as an activity through an Intent, and this
                            // screen is finished behind it.
                            Intent intent = new Intent(MainActivity.this, LoginFragment.class);
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        networkLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            signUpButton = (AppCompatButton)findViewById(R.id.signup);
            signUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.d("PETRA","*****register click******");
                    if (Helper.isInternetAvailable(MainActivity.this)){
                        networkLayout.setVisibility(View.GONE);
                        Intent intent = new Intent(MainActivity.this, RegistrationFragment.class);
                        startActivity(intent);
                        finish();
                    }else{
                        networkLayout.setVisibility(View.VISIBLE);
                        Snackbar.make(logInButton,"Please check Internet connection",Snackbar.LENGTH_LONG).show();
                    }
                }
            });
            // The banner is requested again before leaving. Play always passes type 1, which leads
            // to player mode selection.
            layoutPlay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d("PETRA","****play click*******");
                    if (Helper.isInternetAvailable(getApplicationContext())){
                        networkLayout.setVisibility(View.GONE);
                        AdsHelper.loadBannerAds(MainActivity.this);
                        goPlayAction(1);
                    }else{
                        networkLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            networkLayout = (LinearLayout)findViewById(R.id.no_network_lay);
            networkLayout.setVisibility(View.GONE);
            buttonRetry = (Button)findViewById(R.id.btn_retry);
            // Retry only re-checks connectivity and hides or shows the no-network layout; it does
            // not repeat any pending action.
            buttonRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Helper.isInternetAvailable(getApplicationContext())){
                            networkLayout.setVisibility(View.GONE);
                        }else{
                            networkLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 opens PlayerModeActivity; any other value opens PlayGroundActivity with the type and
     * the stored player mode as extras. finish() is called first, but the activity object stays
     * valid, so starting the next screen after it still works.
     */
    private void goPlayAction(int gameType){
        try {
            if(gameType==1){
                finish();
                Intent i = new Intent(getApplicationContext(),PlayerModeActivity.class);
                startActivity(i);
            }else{
                finish();
                Intent i = new Intent(getApplicationContext(),PlayGroundActivity.class);
                i.putExtra("gameType",gameType);
                i.putExtra("playerType",preference.getPlayerMode());
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity by default; the transition override afterwards sets the exit
        // animation for that close.
        super.onBackPressed();

        AdsHelper.onBackpressAds(MainActivity.this);
        overridePendingTransition(R.anim.stay_anim, R.anim.activity_back_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to AdsHelper.
        AdsHelper.onPauseAds(MainActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsHelper.onResumeAds(MainActivity.this);
    }
}
