// Stand-in for the Google Mobile Ads consent SDK, which no registry serves: consent status.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
