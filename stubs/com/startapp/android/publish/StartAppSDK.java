// Stand-in for StartApp's ad SDK, an ad service that can't be had here: only the members the app
// calls. No ad is ever received or shown.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
