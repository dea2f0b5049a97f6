/*
 * Reads AdMob's enabled flag, app id and publisher id from the ad_settings preferences that
 * AppSettings.Ads.update fills from the server's document. Until a sync stores a key, its getter
 * gives false or null.
 */
package app.ads;

import android.content.Context;

import app.utils.AppSettings;

/** AdMob's settings, as the ad settings updater stored them. */
public final class AdMob {

    public static boolean isSupported(Context context) {
        return AppSettings.Ads.getPreferences(context).getBoolean("admob__enabled", false);
    }

    public static String getAppId(Context context) {
        return AppSettings.Ads.getPreferences(context).getString("admob__app_id", null);
    }

    public static String getPublisherId(Context context) {
        return AppSettings.Ads.getPreferences(context).getString("admob__publisher_id", null);
    }
}
