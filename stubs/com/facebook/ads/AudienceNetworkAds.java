// Stand-in for Facebook Audience Network (the served SDK fails the bytecode verifier).
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {
    public static Context context;

    public static void initialize(Context context) {
        AudienceNetworkAds.context = context;
        Log.i("AudienceNetworkAds", "initialize " + context.getPackageName());
    }
}
