// Stand-in for Google's consent SDK (not served): a dialog with the enabled options.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public final class ConsentForm {
    private final Builder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public static final class Builder {
        private final Context context;
        private final URL privacyPolicyUrl;
        private ConsentFormListener listener;
        private boolean personalized, nonPersonalized;

        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
            this.privacyPolicyUrl = privacyPolicyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }

    /**
     * In this stub loading never fails and posts onConsentFormLoaded at once, unlike Google's SDK,
     * which fetches the form over the network and can report onConsentFormError.
     */
    public void load() {
        handler.post(builder.listener::onConsentFormLoaded);
    }

    /**
     * A plain AlertDialog here, unlike the SDK's web-view form.
     */
    public void show() {
        final Context context = builder.context;
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle("Ads")
                .setNeutralButton("Privacy policy", (d, which) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(builder.privacyPolicyUrl.toString()))));
        if (builder.personalized)
            dialog.setPositiveButton("Personalized", (d, which) -> close(ConsentStatus.PERSONALIZED));
        if (builder.nonPersonalized)
            dialog.setNegativeButton("Non-personalized", (d, which) -> close(ConsentStatus.NON_PERSONALIZED));
        dialog.show();
        handler.post(builder.listener::onConsentFormOpened);
    }

    private void close(ConsentStatus consentStatus) {
        ConsentInformation.getInstance(builder.context).setConsentStatus(consentStatus);
        builder.listener.onConsentFormClosed(consentStatus, false);
    }
}
