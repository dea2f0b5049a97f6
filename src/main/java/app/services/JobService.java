/*
 * An IntentService that handles one intent at a time on its worker thread and picks the job by the
 * analytics_action extra. With the extra, it sends that GoogleAnalytics.Action's event. Without
 * it, it downloads the ad settings JSON from RadioWebService's URL and passes it to
 * AppSettings.Ads.update. IntentBuilder makes both kinds of intent, and can start one now or wrap
 * it in a PendingIntent for later.
 */
package app.services;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.App;
import app.utils.AppSettings;
import app.utils.GoogleAnalytics;

import haibison.android.go.Go;

import org.json.JSONObject;

import java.net.URL;
import java.util.Scanner;

/** Sends an analytics event, or updates the ad settings from the app's server. */
public class JobService extends IntentService {
    private final Go go = App.newGo("JobService");

    public JobService() {
        super("JobService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getStringExtra("analytics_action");
        if (action != null) {
            // The extra holds the constant's name(), as newAnalyticsEventSender stored it, so
            // valueOf gives back the same Action.
            GoogleAnalytics.Action.valueOf(action).sendEvent(this);
            return;
        }

        // A failed read stores nothing, so a later launch tries again.
        final String url = RadioWebService.ServerFactory.getServer(this).getUrlOfAdSettings(this).toString();
        // The \\A delimiter matches only at the start of input, so next() returns the whole body
        // as one token. An empty body makes next() throw, and the catch below logs that.
        try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
            AppSettings.Ads.update(this, new JSONObject(scanner.useDelimiter("\\A").next()));
        } catch (final Exception e) {
            go.e(e);
        }
    }

    public static class IntentBuilder {
        private final Context context;
        private final Intent intent;

        /**
         * Package-private so that RadioChannelPlayerService.IntentBuilder can build intents for
         * its own service class.
         */
        IntentBuilder(Context context, Class<?> service) {
            this.context = context;
            intent = new Intent(context, service);
        }

        public static IntentBuilder newAdSettingsUpdater(Context context) {
            return new IntentBuilder(context, JobService.class);
        }

        public static IntentBuilder newAnalyticsEventSender(Context context, GoogleAnalytics.Action action) {
            final IntentBuilder builder = new IntentBuilder(context, JobService.class);
            builder.intent.putExtra("analytics_action", action.name());
            return builder;
        }

        public PendingIntent buildPendingIntent(int requestCode, int flags) {
            return PendingIntent.getService(context, requestCode, intent, flags);
        }

        public void start() {
            context.startService(intent);
        }
    }
}
