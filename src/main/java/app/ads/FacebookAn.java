/*
 * Reads Facebook Audience Network's enabled flag from the synced ad_settings preferences, and
 * gives false until a sync stores it as a boolean.
 */
package app.ads;

import android.content.Context;

import app.utils.AppSettings;

/** Facebook Audience Network's settings, as the ad settings updater stored them. */
public final class FacebookAn {

    public static boolean isSupported(Context context) {
        return AppSettings.Ads.getPreferences(context).getBoolean("facebook_an__enabled", false);
    }
}
