/*
 * Wraps the StartApp SDK to load and show ads and to pass activity lifecycle events to it. An
 * instance keeps one StartAppAd tied to its context. The static methods build a new StartAppAd on
 * every call, so no ad state carries over between them. Loading is asynchronous, and showAd runs
 * only inside the receive callback.
 */
package com.velnobex.tictactoe.Helper;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.video.VideoListener;

public class AdsHelper {

    private Context context;
    /**
     * Created once in the constructor and reused by loadBannerAds and its callback.
     */
    private StartAppAd startAppAd;

    public AdsHelper(Context context) {
        this.context = context;
        startAppAd = new StartAppAd(this.context);
    }

    public void loadBannerAds() {

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                System.out.println("Ad received");
                Log.d("MISSION", "on load To Receive Ad");
                // The ad is shown only once it has arrived; a failed load just logs and shows
                // nothing.
                startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.d("MISSION", "on Failed To Receive Ad");
            }
        });

    }

    public static void loadBannerAds(Context context) {

        // Final so the anonymous listener can capture it and show this same loaded ad.
        final StartAppAd startAppAd = new StartAppAd(context);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                System.out.println("Ad received");
                Log.d("MISSION", "on load To Receive Ad");
                startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.d("MISSION", "on Failed To Receive Ad");
            }
        });

    }

    public static void loadVideoAd(Context context) {

        StartAppAd startAppAd = new StartAppAd(context);
        // Only requests the rewarded video: nothing here calls showAd, and the listener just logs
        // completion.
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
        startAppAd.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                Log.d("MISSION", "Video ad complete");
            }
        });
    }

    public static void onBackpressAds(Context context) {
        // Uses a new StartAppAd on every call, so these lifecycle forwards share no instance with
        // earlier loads.
        new StartAppAd(context).onBackPressed();
    }

    public static void onResumeAds(Context context) {
        new StartAppAd(context).onResume();
    }

    public static void onPauseAds(Context context) {
        new StartAppAd(context).onPause();
    }

}
