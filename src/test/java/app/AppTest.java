/*
 * Robolectric tests of the app's start. They cover App.onCreate starting ad networks from stored
 * settings and relaying Leadbolt events, MainActivity's launch scheduling an analytics alarm and
 * starting services, and JobService syncing from a local HTTP server. They also cover the consent
 * dialog and back presses reaching Fad7 fragments. Each launch queues started services, which
 * Start.runStartedServices then runs, and idle() runs the main-looper tasks. The ad SDK classes
 * write log lines that the tests read back by tag.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.*;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import app.activities.MainActivity;
import app.ads.AdMob;
import app.utils.AppSettings;

import com.apptracker.android.track.AppTracker;
import com.facebook.FacebookSdk;
import com.sun.net.httpserver.HttpServer;

import dlessa.android.ads.RewardedVideoEventListener;

import haibison.android.fad7.Fad7;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * runStartedServices records the class name, a space and the analytics_action extra. The
     * updater intent has no such extra, so null concatenates as "null".
     */
    private static final String UPDATER = "app.services.JobService null";
    /**
     * Resolved against the working directory. The same document feeds both startWithAdSettings and
     * the local HTTP server.
     */
    private static final Path DOCUMENT = Paths.get("stubs/ad-settings.json");
    private final App app = (App) RuntimeEnvironment.getApplication();

    static class Recorder implements RewardedVideoEventListener {
        final List<String> events = new ArrayList<>();

        public void onLoaded() { events.add("loaded"); }
        public void onFailedToLoad(int errorCode) { events.add("failed " + errorCode); }
        public void onClosed() { events.add("closed"); }
        public void onRewarded(Object reward) { events.add("rewarded " + reward); }
    }

    public static class BackFragment extends Fad7 {
        boolean handles;
        int backPresses;

        public boolean onBackPressed() { backPresses++; return handles; }
    }

    /**
     * Runs every task posted to the main looper so far, such as AppTracker's session failure and
     * the consent callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity launch() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns the list's toString, so a tag with no log lines gives "[]".
     */
    private static String log(String tag) {
        return ShadowLog.getLogsForTag(tag).toString();
    }

    /** Stores the sample ad settings as the updater does; App starts again. */
    private void startWithAdSettings() throws Exception {
        // Uses the same update path as JobService, then reruns App.onCreate so that it reads the
        // stored settings.
        AppSettings.Ads.update(app, new JSONObject(Files.readString(DOCUMENT)));
        app.onCreate();
    }

    @Test
    public void startsAdNetworksFromStoredSettingsAndPassesLeadboltEvents() throws Exception {
        // With nothing stored yet, no ad network starts, so all three tags give "[]" and together
        // they read "[][][]". Facebook's SDK is initialized even so.
        app.onCreate();
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("[][][]", log("MobileAds") + log("AudienceNetworkAds") + log("AppTracker"));

        startWithAdSettings();
        assertTrue(log("MobileAds").contains("ca-app-pub-0~0"));
        assertTrue(log("AudienceNetworkAds").contains("initialize"));
        assertTrue(log("AppTracker").contains("leadbolt-api-key"));

        // The startSession in onCreate posted an offline failure that has not run yet. "loaded"
        // arrives at once, and idle() then delivers the failure as "failed 0". Each close gives
        // "closed", and only the complete close also calls onRewarded, with a null reward.
        final Recorder interstitial = new Recorder(), rewarded = new Recorder(), removed = new Recorder();
        App.addLeadboltInterstitialEventListener(interstitial);
        App.addLeadboltRewardedVideoEventListener(rewarded);
        App.addLeadboltRewardedVideoEventListener(removed);
        // A listener that is added and then removed gets no events at all.
        App.removeLeadboltRewardedVideoEventListener(removed);
        AppTracker.listener.onModuleLoaded("p");
        idle();
        AppTracker.listener.onModuleClosed("p", false);
        AppTracker.listener.onModuleClosed("p", true);

        assertEquals(List.of("loaded", "failed 0", "closed", "closed"), interstitial.events);
        assertEquals(List.of("loaded", "failed 0", "closed", "closed", "rewarded null"), rewarded.events);
        assertTrue(removed.events.isEmpty());
    }

    @Test
    public void launchesScheduleAndSendEventsAndStartServices() throws Exception {
        final long now = System.currentTimeMillis();
        final var activity = launch();

        final var alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // 259,200,000 ms is 3 × 24 × 3600 × 1000, which is three days after the launch, with
        // 60,000 ms (one minute) allowed for drift.
        assertEquals(now + 259_200_000, alarm.getTriggerAtMs(), 60_000);
        final var event = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("app.services.JobService", event.getComponent().getClassName());
        assertEquals("USER_KEPT_APP_FOR_3PLUS_DAYS", event.getStringExtra("analytics_action"));

        final var services = Start.runStartedServices();
        // The first launch, with no sync recorded, queues the ad settings updater as well as the
        // player.
        assertTrue(services.contains(UPDATER));
        assertTrue(services.contains("app.services.RadioChannelPlayerService null"));
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertNotNull(activity.getActionBar());

        // An empty document stores only the sync time, so the next launch finds a recent sync and
        // queues no updater.
        AppSettings.Ads.update(app, new JSONObject());
        launch();
        assertFalse(Start.runStartedServices().contains(UPDATER));
        // By the second launch the kept-app event has been logged, but the third-start event
        // appears only after the third launch.
        assertTrue(log("Tracker").contains("USER_KEPT_APP_FOR_3PLUS_DAYS"));
        assertFalse(log("Tracker").contains("USER_OPENS_APP_AT_3RD_TIME"));

        launch();
        assertTrue(log("Tracker").contains("USER_OPENS_APP_AT_3RD_TIME"));
    }

    @Test
    public void startedServicesSyncAdSettingsAndResumeLastPlay() throws Exception {
        final String url = "http://localhost/stream.mp3";
        // MediaInfo(1000, 0) registers the URL with the player shadow, with a 1000 ms duration and
        // no preparation delay, so the next idle prepares it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("last_played_channel_url", url).commit();
        launch();
        Start.runStartedServices();
        idle();
        assertTrue(players.get(0).isPlaying());
        // No server is listening yet, so the updater's read fails and the sync time stays at 0.
        assertEquals(0, AppSettings.Ads.getLastServerSynced(app));

        // Serves the sample document on localhost:8000. The test passes only if the app's ad
        // settings URL points there.
        final var server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
        server.createContext("/", exchange -> {
            // A response length of 0 makes HttpServer send the body chunked, so it can be of any
            // length.
            exchange.sendResponseHeaders(200, 0);
            Files.copy(DOCUMENT, exchange.getResponseBody());
            exchange.close();
        });
        server.start();
        launch();
        Start.runStartedServices();
        // runStartedServices runs JobService to the end on this thread, so the download finishes
        // before the server stops.
        server.stop(0);
        assertTrue(AppSettings.Ads.getLastServerSynced(app) > 0);
        assertEquals("pub-0", AdMob.getPublisherId(app));
    }

    @Test
    public void consentIsAskedOnFreshStartsAndStored() throws Exception {
        startWithAdSettings();
        final var settings = AppSettings.Ads.getPreferences(app);
        // Setting up with a saved-state Bundle, as on a restore, shows no consent form. Only a
        // fresh launch asks.
        Robolectric.buildActivity(MainActivity.class).setup(new Bundle());
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        launch();
        final AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("NON_PERSONALIZED", settings.getString("admob_consent_status", null));

        // The status also lives in the consent SDK's own store. After the app's copy is removed,
        // the next launch restores it without a new dialog, as assertSame shows.
        settings.edit().remove("admob_consent_status").commit();
        launch();
        assertEquals("NON_PERSONALIZED", settings.getString("admob_consent_status", null));
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backGoesToEveryFad7First() {
        final var activity = launch();
        final Fragment parent = new Fragment();
        final BackFragment handler = new BackFragment(), beside = new BackFragment();
        handler.handles = true;
        // handler is nested in parent's child fragment manager and beside sits at the top level,
        // so the dispatch must reach both levels.
        activity.getSupportFragmentManager().beginTransaction().add(parent, "p").add(beside, "b").commitNow();
        parent.getChildFragmentManager().beginTransaction().add(handler, "h").commitNow();

        // handler consumes the press, yet beside is still called once: every Fad7 hears the press,
        // and the activity does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, handler.backPresses);
        assertEquals(1, beside.backPresses);

        handler.handles = false;
        // When no fragment handles the press, the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
