/*
 * Decides which ad consent status to store and, when needed, asks the user through a consent form.
 * requestConsent starts the flow: it asks the SDK for an update for the one publisher ID, writes
 * back a known status, and calls buildAndLoadForm when the status is unknown for a user in or
 * possibly in the EEA. That method builds a form into the consentForm field and starts loading it.
 * The form's load callback then calls showConsentForm, and its close callback stores the user's
 * choice. setUnderAgeOfConsent only takes effect if it is called before requestConsent, and
 * adFreeUrl only if it is set before the form is built.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

import timber.log.Timber;

/**
 * Wraps the Google consent SDK. It reads the stored consent status and, when that status is
 * unknown for a user in or possibly in the EEA, builds and shows a consent form.
 */
public class ConsentManager {
    /**
     * Used both to get the SDK's ConsentInformation singleton and to start the browser activity
     * for the ad-free choice.
     */
    public Context context;
    public final String publisherId;
    public final String privacyPolicyUrl;
    /**
     * Only a true value is passed on to the SDK; false leaves the SDK's tag as it was.
     */
    public boolean underAgeOfConsent = false;
    /**
     * Null until buildAndLoadForm runs; each call replaces it with a new form.
     */
    public ConsentForm consentForm;
    /**
     * When non-null, the form offers an ad-free option and sends a user who picks it to this
     * address in a browser; when null, that option is left out.
     */
    public String adFreeUrl = null;

    public ConsentManager(Context ctx, String publisherId, String privacyPolicyUrl) {
        this.context = ctx;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.publisherId = publisherId;
    }

    public void setUnderAgeOfConsent(boolean underAgeOfConsent) {
        this.underAgeOfConsent = underAgeOfConsent;
    }

    public final void buildAndLoadForm() {
        // Stays null if privacyPolicyUrl cannot be parsed, and the builder is still called with
        // it.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(privacyPolicyUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // The two branches differ only in the ad-free option and in what happens when the user
        // prefers ad-free.
        if (adFreeUrl != null) {
            consentForm = new ConsentForm.Builder(context, privacyUrl)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            Timber.d("Requesting Consent: onConsentFormLoaded");
                            // Showing is chained to this callback because load only starts
                            // loading, so there is nothing to show before it finishes.
                            showConsentForm();
                        }

                        @Override
                        public void onConsentFormOpened() {
                            Timber.d("Requesting Consent: onConsentFormOpened");
                        }

                        @Override
                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            Timber.d("Requesting Consent: onConsentFormClosed");
                            if (userPrefersAdFree) {
                                Timber.d("Requesting Consent: User prefers AdFree");
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adFreeUrl));
                                // No consent status is stored when the user picks ad-free.
                                context.startActivity(browserIntent);
                            } else {
                                Timber.d("Requesting Consent: Requesting consent again");
                                // A form closed with UNKNOWN is stored as NON_PERSONALIZED, so any
                                // close without the ad-free choice leaves a known status stored.
                                switch (consentStatus) {
                                    case PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                                        break;
                                    case NON_PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;
                                    case UNKNOWN:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;
                                }
                            }
                        }


                        @Override
                        public void onConsentFormError(String errorDescription) {
                            Timber.d("Requesting Consent: onConsentFormError. Error - " + errorDescription);
                        }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .withAdFreeOption()
                    .build();
        } else {
            consentForm = new ConsentForm.Builder(context, privacyUrl)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            Timber.d("Requesting Consent: onConsentFormLoaded");
                            showConsentForm();
                        }

                        @Override
                        public void onConsentFormOpened() {
                            Timber.d("Requesting Consent: onConsentFormOpened");
                        }

                        @Override
                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            Timber.d("Requesting Consent: onConsentFormClosed");
                            // This form offers no ad-free option, so this branch only logs and
                            // stores nothing.
                            if (userPrefersAdFree) {
                                Timber.d("Requesting Consent: User prefers AdFree");
                            } else {
                                Timber.d("Requesting Consent: Requesting consent again");
                                switch (consentStatus) {
                                    case PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                                        break;
                                    case NON_PERSONALIZED:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;
                                    case UNKNOWN:
                                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                        break;
                                }
                            }
                        }


                        @Override
                        public void onConsentFormError(String errorDescription) {
                            Timber.d("Requesting Consent: onConsentFormError. Error - " + errorDescription);
                        }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build();
        }
        // Starts loading only; the form is shown later, from onConsentFormLoaded.
        consentForm.load();
    }

    /**
     * Besides the load callback, this can be called directly; with no form built yet it only logs.
     */
    public final void showConsentForm() {
        if (consentForm == null) {
            Timber.d("Consent form is null");
        }
        if (consentForm != null) {
            Timber.d("Showing consent form");
            consentForm.show();

        } else {
            Timber.d("Not Showing consent form");
        }
    }

    /**
     * The result arrives later in the listener, which may go on to build and show a form.
     */
    public void requestConsent() {

        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // The SDK takes an array, and this class passes only its one publisher ID.
        String[] publisherIds = {publisherId};
        if (underAgeOfConsent) {
            consentInformation.setTagForUnderAgeOfConsent(underAgeOfConsent);
        }
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // A known status is written back unchanged, so the stored value matches the
                // update.
                switch (consentStatus) {
                    case PERSONALIZED:
                        Timber.d("Showing Personalized ads");
                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;
                    case NON_PERSONALIZED:
                        Timber.d("Showing Non-Personalized ads");
                        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;
                    case UNKNOWN:
                        Timber.d("Requesting Consent");
                        // Only users in or possibly in the EEA see a form; for everyone else
                        // PERSONALIZED is stored without asking.
                        if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                            buildAndLoadForm();
                        } else {
                            ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // On failure nothing is stored and no form is shown, so the stored status stays as
                // it was.
                Timber.d("Requesting Consent: onFailedToUpdateConsentInfo. Error - " + errorDescription);
            }
        });
    }
}
