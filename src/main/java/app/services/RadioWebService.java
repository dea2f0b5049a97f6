/*
 * Builds URIs for the server's files by appending each file name directly to the
 * radio_web_service__base_url string resource, so that resource must end in a slash. ServerFactory
 * returns a fresh instance on each call.
 */
package app.services;

import android.content.Context;
import android.net.Uri;

import app.R;

/** The app's web server. */
public final class RadioWebService {

    public static final class ServerFactory {
        public static RadioWebService getServer(Context context) {
            return new RadioWebService();
        }
    }

    public Uri getUrlOfPrivacyPolicies(Context context) {
        return Uri.parse(context.getString(R.string.radio_web_service__base_url) + "privacy-policy.html");
    }

    public Uri getUrlOfAdSettings(Context context) {
        return Uri.parse(context.getString(R.string.radio_web_service__base_url) + "ad-settings.json");
    }
}
