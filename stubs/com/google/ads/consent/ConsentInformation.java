// Stand-in for the Google Mobile Ads consent SDK, which no registry serves:
// keeps consent state in memory only. The request location counts as "in the
// EEA" only when the debug geography is set to DEBUG_GEOGRAPHY_EEA.
// Callbacks arrive on the main thread.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {

    private static ConsentInformation instance;

    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
    private boolean tagForUnderAge;
    private final List<String> testDevices = new ArrayList<>();

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /**
     * Ignores the publisher ids and never fails. The real SDK asks a server for the status and can
     * fail.
     */
    public void requestConsentInfoUpdate(String[] publisherIds,
                                         final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConsentInfoUpdated(getConsentStatus());
                }
            }
        });
    }

    public synchronized ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public synchronized void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    public synchronized boolean isRequestLocationInEeaOrUnknown() {
        return debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
    }

    public synchronized void setTagForUnderAgeOfConsent(boolean underAge) {
        this.tagForUnderAge = underAge;
    }

    public synchronized boolean isTaggedForUnderAgeOfConsent() {
        return tagForUnderAge;
    }

    /**
     * Never read here, whereas the real SDK applies debug geography only on these test devices.
     */
    public synchronized void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    public synchronized void setDebugGeography(DebugGeography debugGeography) {
        this.debugGeography = debugGeography;
    }
}
