/*
 * Stand-in for Google's consent SDK (part of the ad service, not served here). It reports status
 * UNKNOWN and a location "in the EEA or unknown" (a test may set the location), later, on the main
 * looper, as the network-bound original does; so the app's own consent dialog runs.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
