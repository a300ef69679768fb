// Stand-in for the Google Mobile Ads consent SDK, which no registry serves:
// the consent form is a plain dialog with one button per option the builder
// asked for. It does not store the chosen status; the caller does.
// Callbacks arrive on the main thread.
package com.google.ads.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;
    private final boolean adFreeOption;
    private boolean loaded;

    private ConsentForm(Builder builder) {
        this.context = builder.context;
        this.privacyUrl = builder.privacyUrl;
        this.listener = builder.listener;
        this.personalizedOption = builder.personalizedOption;
        this.nonPersonalizedOption = builder.nonPersonalizedOption;
        this.adFreeOption = builder.adFreeOption;
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;
        private boolean adFreeOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            this.personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            this.nonPersonalizedOption = true;
            return this;
        }

        public Builder withAdFreeOption() {
            this.adFreeOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void load() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!(context instanceof Activity)) {
                    if (listener != null) {
                        listener.onConsentFormError("context is not an Activity");
                    }
                } else if (privacyUrl == null) {
                    if (listener != null) {
                        listener.onConsentFormError("privacy policy URL is missing");
                    }
                } else {
                    loaded = true;
                    if (listener != null) {
                        listener.onConsentFormLoaded();
                    }
                }
            }
        });
    }

    public void show() {
        post(new Runnable() {
            @Override
            public void run() {
                // Showing before a successful load just returns here with no callback, whereas the
                // real SDK reports it through onConsentFormError.
                if (!loaded) {
                    return;
                }
                AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                        .setTitle("Consent")
                        .setMessage("Please choose how your data may be used for ads. "
                                + "See our privacy policy: " + privacyUrl)
                        .setCancelable(false);
                if (personalizedOption) {
                    dialog.setPositiveButton("Personalized", closeWith(ConsentStatus.PERSONALIZED, false));
                }
                if (nonPersonalizedOption) {
                    dialog.setNegativeButton("Non-personalized",
                            closeWith(ConsentStatus.NON_PERSONALIZED, false));
                }
                if (adFreeOption) {
                    dialog.setNeutralButton("Ad-free", closeWith(ConsentStatus.NON_PERSONALIZED, true));
                }
                dialog.show();
                if (listener != null) {
                    listener.onConsentFormOpened();
                }
            }
        });
    }

    private DialogInterface.OnClickListener closeWith(final ConsentStatus status,
                                                      final boolean adFree) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConsentFormClosed(status, adFree);
                }
            }
        };
    }
}
