/*
 * Shared base for the app's activities. It sets toolbar and orientation defaults, offers Back
 * presses first to Fad7 fragments nested at any depth, and runs ad consent collection. When the
 * running class is exactly MainActivity, onCreate also counts app starts, sends retention
 * analytics, resumes the last played channel, registers a phone permission request and refreshes
 * ad settings. Consent flows from checkToUpdateAdConsentStatuses to
 * updateAdConsentStatusesForAdMob, which opens the consent form through
 * collectUserAdConsentForAdMob when the status is unknown. Subclasses can open the same form
 * through collectUserAdConsent.
 */
package app.activities;

import android.Manifest;
import android.app.PendingIntent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;

import app.App;
import app.BuildConfig;
import app.R;
import app.ads.Ads;
import app.services.JobService;
import app.services.RadioChannelPlayerService;
import app.services.RadioWebService;
import app.utils.AppSettings;
import app.utils.GoogleAnalytics;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import haibison.android.ads.AdMob;
import haibison.android.fad7.ActivityWithFragments;
import haibison.android.fad7.Fad7;
import haibison.android.go.Go;
import haibison.android.underdogs.CallSuper;
import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;
import haibison.android.wls.CommandReceiver;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base activity class for activities to add common features.
 */
public class BaseActivity extends ActivityWithFragments {
    /**
     * Logger for errors caught in this class, tagged with the BaseActivity sub tag.
     */
    private final Go go = App.newGo("BaseActivity");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and only when the intent lacks the extra, so a caller that
        // set the extra explicitly keeps its choice.
        if (!getIntent().hasExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR)) {
            assignIntentBuilder().setUseToolbarAsActionBar();
        }
        super.onCreate(savedInstanceState);

        // Devices without the large_screen resource flag are locked to portrait.
        if (!getResources().getBoolean(R.bool.large_screen)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Compares exact classes, so subclasses of MainActivity skip this whole block.
        if (getClass() == MainActivity.class) {
            final int launchCount = AppSettings.incrementAppStartCount(this);

            switch (launchCount) {
                case 1:
                    // On the first start, the retention event is scheduled as a pending intent for
                    // three days from now. FLAG_CANCEL_CURRENT replaces any earlier pending intent
                    // with the same request code 0.
                    CommandReceiver.scheduleCommand(this,
                            JobService.IntentBuilder.newAnalyticsEventSender(
                                    this,
                                    GoogleAnalytics.Action.USER_KEPT_APP_FOR_3PLUS_DAYS)
                                    .buildPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT),
                            UUID.randomUUID(),
                            System.currentTimeMillis() + 3 * DateUtils.DAY_IN_MILLIS,
                            30 * DateUtils.SECOND_IN_MILLIS);
                    break;

                case 3:
                    GoogleAnalytics.Action.USER_OPENS_APP_AT_3RD_TIME.sendEvent(this);
                    break;
            }

            // From the second start on, the same event is sent at once if the app was installed
            // more than three days ago. For example, a second launch four days after install sends
            // it now, while one two days after install does not.
            if (launchCount > 1) {
                try {
                    final PackageInfo pi = getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID, 0);
                    if (System.currentTimeMillis() - pi.firstInstallTime > 3 * DateUtils.DAY_IN_MILLIS) {
                        JobService.IntentBuilder.newAnalyticsEventSender(
                                this,
                                GoogleAnalytics.Action.USER_KEPT_APP_FOR_3PLUS_DAYS)
                                .start();
                    }
                } catch (final Throwable t) {
                    // Any failure, including a missing package, is logged and does not stop
                    // onCreate.
                    go.e(t);
                }
            }

            // Each MainActivity creation asks the player service to resume the last played
            // channel.
            RadioChannelPlayerService.IntentBuilder.newLastPlayResumer(this).start();

            // Requests the phone state and outgoing call permissions. The null messages supply no
            // custom text, and the false flag means a denial does not finish the activity.
            setPermissionsHandler(new PermissionsHandler() {
                @Override
                public String[] getPermissions() {
                    return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS};
                }

                @Override
                public CharSequence getUserDenialExplainingMessage() {
                    return null;
                }

                @Override
                public CharSequence getPermissionsDetailsMessage() {
                    return null;
                }

                @Override
                public boolean shouldFinishWhenRequestingPermissionsNotApproved() {
                    return false;
                }

                @Override
                public void onPermissionsApproved() {
                    //Nothing to do.
                }
            });

            // Ad settings are refreshed only if the last server sync is at least 30 minutes old:
            // 29 minutes since the sync skips the refresh, while 30 minutes starts the updater.
            if (System.currentTimeMillis() - AppSettings.Ads.getLastServerSynced(this) >= DateUtils.MINUTE_IN_MILLIS * 30) {
                JobService.IntentBuilder.newAdSettingsUpdater(this).start();
            }
        }

        // Skipped when the activity is recreated from saved state, such as after rotation, so the
        // consent check runs once per fresh creation.
        if (savedInstanceState == null) checkToUpdateAdConsentStatuses();
    }

    @Override
    public void onBackPressed() {
        // The default Back handling runs only when no Fad7 fragment at any depth consumed the
        // event.
        if (!checkIfSubFragmentsHandledBackPressEvent(getSupportFragmentManager()))
            super.onBackPressed();
    }

    @CallSuper
    protected void setupCommonOptionMenu(@NonNull Menu menu) {
    }

    @CallSuper
    protected boolean handleCommonMenuItemClicks(int menuItemId) {
        return false;
    }

    /**
     * Checks all {@link Fad7} fragments under the given {@code fragmentManager}, to see if any handled the Back press
     * event. <b>Note:</b> this not only loops through all sub-fragments of the given {@code fragmentManager}, but also
     * does in recursive way.
     *
     * @param fragmentManager the input fragment manager.
     * @return {@code true} if and only if there's a {@link Fad7} fragment that handled the Back press event.
     */
    protected boolean checkIfSubFragmentsHandledBackPressEvent(@Nullable final FragmentManager fragmentManager) {
        // A handled result from one fragment does not stop the loop, so every sibling fragment
        // still gets onBackPressed.
        boolean result = false;
        List<Fragment> fragments = null;

        if (fragmentManager != null) fragments = fragmentManager.getFragments();

        if (fragments != null) for (final Fragment f : fragments) {
            if (f instanceof Fad7 && ((Fad7) f).onBackPressed()) result = true;

            final FragmentManager childFragmentManager;
            try {
                childFragmentManager = f.getChildFragmentManager();
            } catch (final Throwable t) {
                go.e(t);
                // If a fragment's child manager cannot be obtained, the error is logged and that
                // subtree is skipped, but the loop goes on.
                continue;
            }
            // The child call always runs, so children see the event even after a handler is found.
            if (checkIfSubFragmentsHandledBackPressEvent(childFragmentManager)) result = true;
        }

        return result;
    }

    /**
     * Updates ad consent statuses.
     */
    private void checkToUpdateAdConsentStatuses() {
        // Runs only for MainActivity and only when the consent form is enabled.
        if (Ads.isUserConsentFormEnabled(this) && getClass() == MainActivity.class) {
            updateAdConsentStatusesForAdMob();
        }
    }

    /**
     * Updates AdMob's consent status.
     */
    private void updateAdConsentStatusesForAdMob() {
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        // Test devices are registered before the request so the SDK treats them as test devices
        // during this update.
        for (final String id : AdMob.TEST_DEVICE_IDS) consentInformation.addTestDevice(id);

        // The request uses the publisher id, and the SDK calls the listener back asynchronously
        // once the lookup ends.
        consentInformation.requestConsentInfoUpdate(
                new String[]{app.ads.AdMob.getPublisherId(this)},
                new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        Log.d(BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentInfoUpdated() -> " + consentStatus);

                        // A known status is stored in settings, while UNKNOWN opens the consent
                        // form so the user can choose.
                        switch (consentStatus) {
                            case PERSONALIZED:
                            case NON_PERSONALIZED:
                                AppSettings.Ads.setAdMobConsentStatus(BaseActivity.this, consentStatus);
                                break;

                            case UNKNOWN:
                                collectUserAdConsentForAdMob();
                                break;
                        }
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String errorMsg) {
                        // A failed update is only logged; no status is stored and no form is
                        // shown.
                        Log.d(BuildConfig.TAG, BaseActivity.this.getClass() + "#onFailedToUpdateConsentInfo() -> " + errorMsg);
                    }
                });
    }

    /**
     * Calls to {@link #collectUserAdConsentForAdMob()} if need.
     */
    protected final void collectUserAdConsent() {
        // Unlike the launch check, this one is not limited to MainActivity, so any subclass may
        // open the form.
        if (Ads.isUserConsentFormEnabled(this)) {
            collectUserAdConsentForAdMob();
        }
    }

    /**
     * Collects the user's consent status.
     */
    private void collectUserAdConsentForAdMob() {
        final URL privacyPolicyUrl;
        try {
            // The privacy policy link comes from the configured server. A malformed value is
            // logged and aborts consent collection.
            privacyPolicyUrl = new URL(RadioWebService.ServerFactory.getServer(this).getUrlOfPrivacyPolicies(this).toString());
        } catch (MalformedURLException e) {
            Log.e(BuildConfig.TAG, e.getMessage(), e);
            return;
        }

        // The holder lets the listener reach a form that is built in the same expression, since
        // the builder's result does not exist yet when the listener is created.
        final AtomicReference<ConsentForm> form = new AtomicReference<>();
        form.set(new ConsentForm.Builder(this, privacyPolicyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentFormLoaded()");
                        // The form is shown only after loading finishes and only if the activity
                        // is not finishing.
                        if (!isFinishing()) form.get().show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Whatever status the user picks is stored; the ad-free preference is not
                        // used.
                        AppSettings.Ads.setAdMobConsentStatus(BaseActivity.this, consentStatus);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.e(BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentFormError() -> " + errorDescription);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build());
        // Loading starts here, and showing follows in onConsentFormLoaded.
        form.get().load();
    }
}
