/*
 * Initializes the app's third-party SDKs once per process and relays Leadbolt ad events to
 * listeners registered from elsewhere. Two static lists hold interstitial and rewarded-video
 * listeners, which callers add and remove through the static methods. The module listener
 * installed in onCreate loops over both lists on each load, failure and close. attachBaseContext
 * installs MultiDex, and the platform runs it before onCreate. newGo gives other classes a logger
 * tagged with the build's TAG.
 */
package app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import app.ads.FacebookAn;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;

import dik.arch.Da;

import dlessa.android.ad_mob.AdMob;
import dlessa.android.ads.InterstitialEventListener;
import dlessa.android.ads.RewardedVideoEventListener;
import dlessa.android.facebook_ads.Fa;
import dlessa.android.leadbolt.Leadbolt;

import haibison.android.go.Go;
import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base application to configuration, attach third-party libraries.
 */
public final class App extends Application {

    /**
     * These lists live for the whole process. An ArrayList accepts the same listener twice, and
     * remove drops only its first occurrence.
     */
    private static final List<InterstitialEventListener>
            LEADBOLT_INTERSTITIAL_EVENT_LISTENERS = new ArrayList<InterstitialEventListener>();
    private static final List<RewardedVideoEventListener>
            LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS = new ArrayList<RewardedVideoEventListener>();

    /**
     * Returns a new logger on each call, combining the app-wide TAG with the caller's sub tag,
     * which may be null.
     */
    @NonNull
    public static Go newGo(@Nullable final String subTag) {
        return new Go(BuildConfig.TAG, subTag);
    }

    public static void addLeadboltInterstitialEventListener(InterstitialEventListener listener) {
        LEADBOLT_INTERSTITIAL_EVENT_LISTENERS.add(listener);
    }

    public static void removeLeadboltInterstitialEventListener(InterstitialEventListener listener) {
        LEADBOLT_INTERSTITIAL_EVENT_LISTENERS.remove(listener);
    }

    public static void addLeadboltRewardedVideoEventListener(RewardedVideoEventListener listener) {
        LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS.add(listener);
    }

    public static void removeLeadboltRewardedVideoEventListener(RewardedVideoEventListener listener) {
        LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS.remove(listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Turns off debug output of the ad and architecture libraries before any of them is
        // initialized below.
        Da.DEBUG = false;
        AdMob.DEBUG = false;
        Fa.DEBUG = false;
        Leadbolt.DEBUG = false;

        // The Facebook SDK is set up only when the resource flag allows it and the device runs API
        // 15 or later. The app id is set before sdkInitialize.
        if (getResources().getBoolean(R.bool.facebook_sdk__enabled) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            FacebookSdk.setApplicationId(getString(R.string.facebook_sdk__app_id));
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        }

        Fresco.initialize(getApplicationContext());

        if (app.ads.AdMob.isSupported(this)) {
            final String id = app.ads.AdMob.getAppId(this);
            // A missing app id skips MobileAds initialization without error.
            if (id != null) MobileAds.initialize(getApplicationContext(), id);
        }

        if (FacebookAn.isSupported(this)) {
            AudienceNetworkAds.initialize(getApplicationContext());
        }

        if (Leadbolt.isEnabled(this)) {
            final String apiKey = Leadbolt.getApiKey(this);
            // Without an API key, neither the module listener nor the session is set up.
            if (apiKey != null) {
                AppTracker.setModuleListener(new AppModuleListener() {
                    @Override
                    public void onModuleLoaded(String v) {
                        // One module listener serves both ad kinds, so a module load is reported
                        // to every interstitial and rewarded-video listener alike.
                        for (final InterstitialEventListener l : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS)
                            l.onLoaded();
                        for (final RewardedVideoEventListener l : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS)
                            l.onLoaded();
                    }

                    @Override
                    public void onModuleFailed(String v, String reason, boolean offline) {
                        // Listeners receive error code 0 in every case; the reason text and the
                        // offline flag are not passed on.
                        for (final InterstitialEventListener l : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS)
                            l.onFailedToLoad(0);
                        for (final RewardedVideoEventListener l : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS)
                            l.onFailedToLoad(0);
                    }

                    @Override
                    public void onModuleClicked(String v) {
                    }

                    @Override
                    public void onModuleCached(String v) {
                    }

                    @Override
                    public void onModuleClosed(String v, boolean complete) {
                        for (final InterstitialEventListener l : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS)
                            l.onClosed();
                        // Rewarded listeners get onClosed first, then onRewarded with null only
                        // when the module reports complete as true.
                        for (final RewardedVideoEventListener l : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS) {
                            l.onClosed();
                            if (complete)
                                l.onRewarded(null);
                        }
                    }
                });
                // Runs after setModuleListener so that events from this session reach the listener
                // above.
                AppTracker.startSession(getApplicationContext(), apiKey, true);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files so classes outside the main dex resolve; it runs here,
        // ahead of onCreate.
        MultiDex.install(this);
    }

}
