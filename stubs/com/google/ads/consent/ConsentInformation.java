// Stand-in for Google's consent SDK (not served): with no consent server, the status is kept on the device.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class ConsentInformation {
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void addTestDevice(String deviceId) {
    }

    void setConsentStatus(ConsentStatus consentStatus) {
        prefs.edit().putString("status", consentStatus.name()).apply();
    }

    /**
     * Answers from the status kept on the device, unlike Google's SDK, which asks its server. An
     * empty first publisher id fails.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        final String status = prefs.getString("status", ConsentStatus.UNKNOWN.name());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (publisherIds.length == 0 || TextUtils.isEmpty(publisherIds[0]))
                listener.onFailedToUpdateConsentInfo("No publisher id");
            else listener.onConsentInfoUpdated(ConsentStatus.valueOf(status));
        });
    }
}
