/*
 * Shows the win result as a floating, untitled dialog over a transparent window, and asks
 * AdsHelper to preload a video ad both on opening and again when OK is pressed. The OK button
 * reads the launching intent's "AndroidActivity" extra and closes the dialog in either case. Back,
 * pause and resume are passed on to AdsHelper.
 */
package com.velnobex.tictactoe;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.velnobex.tictactoe.Helper.AdsHelper;
import com.velnobex.tictactoe.Helper.Players;

public class DialogActvity extends Activity
{
    private long startTime;
    String Playername;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_wingame);
        AdsHelper.loadVideoAd(getApplicationContext());
        overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down);
        Button b = (Button) findViewById(R.id.winokbutton);

        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                AdsHelper.loadVideoAd(getApplicationContext());
                // The launching intent must carry the "AndroidActivity" extra: without it
                // getStringExtra returns null and the equals call throws.
                if(getIntent().getStringExtra("AndroidActivity").equals("Human"))
                {
                    ContentValues values = new ContentValues();
                    values.put(Players.NAME, Playername);
                    values.put(Players.CONNECTION_DATE, startTime);
                    finish();
                }
                else
                {
                    finish();
                }
            }


        });


    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity by default; the ad hook then runs on the closing
        // activity.
        super.onBackPressed();
        AdsHelper.onBackpressAds(DialogActvity.this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsHelper.onPauseAds(DialogActvity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsHelper.onResumeAds(DialogActvity.this);
    }
}
