// Stand-in for StartApp's ad SDK (see StartAppSDK): loading an ad answers that none was received,
// and nothing is shown.
package com.startapp.android.publish;

import android.content.Context;

import com.startapp.android.publish.video.VideoListener;

public class StartAppAd {

    public enum AdMode {
        REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdEventListener listener) {
        listener.onFailedToReceiveAd(null);
    }

    public void loadAd(AdMode mode) {
    }

    public void showAd() {
    }

    public void setVideoListener(VideoListener listener) {
    }

    public void onBackPressed() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
