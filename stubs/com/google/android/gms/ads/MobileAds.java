// Stand-in for Google Mobile Ads (not served).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    public static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
        Log.i("MobileAds", "initialize " + applicationId);
    }
}
