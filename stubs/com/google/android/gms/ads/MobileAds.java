// Stand-in for Google Mobile Ads (not served): logs its start.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    /**
     * Only logs here, unlike Google Mobile Ads, whose initialize sets the SDK up.
     */
    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "initialize " + applicationId);
    }
}
