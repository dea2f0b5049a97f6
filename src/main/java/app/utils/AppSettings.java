/*
 * Keeps two preference stores. The default shared preferences hold the app start count and the
 * last played channel URL. The private ad_settings file holds the server's ad settings under the
 * document's own keys, the last sync time and the AdMob consent status, and the ad classes read it
 * back with getBoolean or getString.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.ads.consent.ConsentStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** The app's settings. */
public final class AppSettings {

    /** @return the new count. */
    public static int incrementAppStartCount(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads, adds one and writes back: a stored 2 returns 3, and with nothing stored the first
        // call returns 1.
        final int count = prefs.getInt("app_start_count", 0) + 1;
        prefs.edit().putInt("app_start_count", count).apply();
        return count;
    }

    public static String getLastPlayedChannelUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("last_played_channel_url", null);
    }

    /** Ad settings, under the keys of the server's ad settings document. */
    public static final class Ads {

        public static SharedPreferences getPreferences(Context context) {
            return context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
        }

        public static long getLastServerSynced(Context context) {
            // A value of 0 means no sync has stored anything yet.
            return getPreferences(context).getLong("last_server_synced", 0);
        }

        public static void setAdMobConsentStatus(Context context, ConsentStatus consentStatus) {
            getPreferences(context).edit().putString("admob_consent_status", consentStatus.name()).apply();
        }

        /** Stores each setting of the server's document, and the time of this sync. */
        public static void update(Context context, JSONObject settings) throws JSONException {
            final SharedPreferences.Editor editor = getPreferences(context).edit();
            for (final Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                final Object value = settings.get(key);
                // Booleans keep their type because the readers call getBoolean, which fails on a
                // stored string. Numbers, nested objects and JSON null are stored as their text,
                // such as "null".
                if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
                else editor.putString(key, value.toString());
            }
            // This is written after the loop, so the sync time wins over a document key of the
            // same name. Keys missing from the document keep their old values, because nothing is
            // cleared.
            editor.putLong("last_server_synced", System.currentTimeMillis()).apply();
        }
    }
}
