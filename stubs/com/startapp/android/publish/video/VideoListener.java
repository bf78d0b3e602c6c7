// Stand-in for StartApp's ad SDK (see StartAppSDK): told when a rewarded video was watched.
package com.startapp.android.publish.video;

public interface VideoListener {

    void onVideoCompleted();
}
