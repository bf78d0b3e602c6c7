// Stand-in for StartApp's ad SDK (see StartAppSDK): the ad handed to an AdEventListener.
package com.startapp.android.publish;

public class Ad {
}
