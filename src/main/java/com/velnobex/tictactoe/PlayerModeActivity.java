/*
 * Lets the user choose single-player or two-player mode and opens the matching game screen.
 * onCreate sets the layout, tints the status bar on Lollipop and later, plays an enter animation,
 * starts a banner ad load, and wires the views in getId. Each mode button goes ahead only when
 * Helper.isInternetAvailable reports a connection. Otherwise it shows a no-network panel, whose
 * retry button rechecks the connection and hides the panel. Back presses, pauses and resumes are
 * forwarded to AdsHelper.
 */
package com.velnobex.tictactoe;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velnobex.tictactoe.Helper.AdsHelper;
import com.velnobex.tictactoe.Helper.Helper;

public class PlayerModeActivity extends AppCompatActivity {

    private LinearLayout layoutSinglePlayer, layoutMultiPlayer;
    private LinearLayout networkLayout;
    private Button buttonRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_mode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat
                    .getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        overridePendingTransition(R.anim.activity_left_in, R.anim.stay_anim);
        AdsHelper.loadBannerAds(PlayerModeActivity.this);
        getId();
    }

    /**
     * Any exception while finding or wiring views is caught and logged, so a missing view leaves
     * the screen only partly wired instead of crashing.
     */
    private void getId() {
        try {
            layoutSinglePlayer = (LinearLayout) findViewById(R.id.btn_singleplayer);
            layoutMultiPlayer = (LinearLayout) findViewById(R.id.btn_multiplayer);
            // The click handlers use networkLayout, which is looked up further down. This works
            // because they run on a later click, after getId has assigned it.
            layoutSinglePlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Helper.isInternetAvailable(getApplicationContext())) {
                        networkLayout.setVisibility(View.GONE);
                        // The video ad is requested just before goPlayAction finishes this
                        // activity.
                        AdsHelper.loadVideoAd(PlayerModeActivity.this);
                        // 1 opens the single-player screen.
                        goPlayAction(1);
                    } else {
                        networkLayout.setVisibility(View.VISIBLE);
                    }

                }
            });
            layoutMultiPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Helper.isInternetAvailable(getApplicationContext())) {
                        networkLayout.setVisibility(View.GONE);
                        AdsHelper.loadVideoAd(PlayerModeActivity.this);
                        goPlayAction(2);
                    } else {
                        networkLayout.setVisibility(View.VISIBLE);
                    }

                }
            });

            // The panel starts hidden and becomes visible only after a failed connection check.
            networkLayout = (LinearLayout) findViewById(R.id.no_network_lay);
            networkLayout.setVisibility(View.GONE);
            buttonRetry = (Button) findViewById(R.id.btn_retry);
            buttonRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry only updates the panel, so the user must tap a mode button again to
                    // start a game.
                    try {
                        if (Helper.isInternetAvailable(getApplicationContext())) {
                            networkLayout.setVisibility(View.GONE);
                        } else {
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

    private void goPlayAction(int typeId) {
        try {
            // Finishes first, so this screen is gone from the back stack before the game starts.
            finish();
            // typeId 2 opens the two-player screen and any other value opens the single-player
            // one. Both screens receive gameType 1 and playerType set to typeId.
            if (typeId == 2) {
                Intent intent = new Intent(getApplicationContext(), PlayGroundTwoPlayerActivity.class);
                intent.putExtra("gameType", 1);
                intent.putExtra("playerType", typeId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), PlayGroundActivity.class);
                intent.putExtra("gameType", 1);
                intent.putExtra("playerType", typeId);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and then MainActivity is started explicitly with the exit
        // animation applied.
        super.onBackPressed();
        AdsHelper.onBackpressAds(PlayerModeActivity.this);
        overridePendingTransition(R.anim.stay_anim, R.anim.activity_back_out);
        Intent intent = new Intent(PlayerModeActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each forward uses a new StartAppAd, because AdsHelper builds one per call.
        AdsHelper.onPauseAds(PlayerModeActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsHelper.onResumeAds(PlayerModeActivity.this);
    }

}
