/*
 * Stand-in for Google AdMob (an ad service, not served here). Plain: an AdView is a plain view that
 * keeps its size, unit and request; interstitials never load (the failure comes later, on the main
 * looper, as the network-bound original does).
 */
package com.google.ads.mediation.admob;

/** The key under which a request carries AdMob's network extras (such as "npa"). */
public final class AdMobAdapter {
}
