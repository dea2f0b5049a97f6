/*
 * Each Action sends one event with category "user" and the constant's name as its action. It goes
 * through a tracker made on every call from the google_analytics__tracking_id string resource.
 */
package app.utils;

import android.content.Context;

import app.R;

import com.google.android.gms.analytics.HitBuilders;

/** The app's Google Analytics events. */
public final class GoogleAnalytics {

    public enum Action {
        USER_KEPT_APP_FOR_3PLUS_DAYS,
        USER_OPENS_APP_AT_3RD_TIME;

        public void sendEvent(Context context) {
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(context)
                    .newTracker(context.getString(R.string.google_analytics__tracking_id))
                    .send(new HitBuilders.EventBuilder("user", name()).build());
        }
    }
}
