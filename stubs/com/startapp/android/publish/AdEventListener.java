// Stand-in for StartApp's ad SDK (see StartAppSDK): told whether an ad was received.
package com.startapp.android.publish;

public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
