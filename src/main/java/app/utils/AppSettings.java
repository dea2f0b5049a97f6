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
    private static final String APP_START_COUNT = "app_start_count";
    public static final String LAST_PLAYED_CHANNEL_URL = "last_played_channel_url";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** @return the new count. */
    public static int incrementAppStartCount(Context context) {
        final int count = getPreferences(context).getInt(APP_START_COUNT, 0) + 1;
        getPreferences(context).edit().putInt(APP_START_COUNT, count).apply();
        return count;
    }

    public static String getLastPlayedChannelUrl(Context context) {
        return getPreferences(context).getString(LAST_PLAYED_CHANNEL_URL, null);
    }

    /** Ad settings, under the keys of the server's ad settings document. */
    public static final class Ads {
        private static final String LAST_SERVER_SYNCED = "last_server_synced";
        private static final String ADMOB_CONSENT_STATUS = "admob_consent_status";

        public static SharedPreferences getPreferences(Context context) {
            return context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
        }

        public static long getLastServerSynced(Context context) {
            return getPreferences(context).getLong(LAST_SERVER_SYNCED, 0);
        }

        public static void setAdMobConsentStatus(Context context, ConsentStatus consentStatus) {
            getPreferences(context).edit().putString(ADMOB_CONSENT_STATUS, consentStatus.name()).apply();
        }

        /** Stores each setting of the server's document, and the time of this sync. */
        public static void update(Context context, JSONObject settings) throws JSONException {
            final SharedPreferences.Editor editor = getPreferences(context).edit();
            for (final Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                final Object value = settings.get(key);
                if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
                else editor.putString(key, value.toString());
            }
            editor.putLong(LAST_SERVER_SYNCED, System.currentTimeMillis()).apply();
        }
    }
}
