/*
 * Stand-in for Google AdMob (an ad service, not served here). Plain: an AdView is a plain view that
 * keeps its size, unit and request; interstitials never load (the failure comes later, on the main
 * looper, as the network-bound original does).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
