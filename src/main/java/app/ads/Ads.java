/*
 * Reads whether the user consent form is enabled from the synced ad_settings preferences, and
 * gives false until a server sync stores the key.
 */
package app.ads;

import android.content.Context;

import app.utils.AppSettings;

/** Settings shared by all ad networks, as the ad settings updater stored them. */
public final class Ads {

    public static boolean isUserConsentFormEnabled(Context context) {
        return AppSettings.Ads.getPreferences(context).getBoolean("user_consent_form__enabled", false);
    }
}
