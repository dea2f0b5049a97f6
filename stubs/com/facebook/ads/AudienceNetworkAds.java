// Stand-in for Facebook Audience Network (the served SDK fails the bytecode verifier): logs its start.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {
    /**
     * In this stub it only logs, unlike the Audience Network SDK, whose initialize sets the SDK
     * up.
     */
    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialize " + context.getPackageName());
    }
}
