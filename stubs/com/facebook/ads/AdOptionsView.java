/*
 * Stand-in for the Facebook Audience Network SDK (an ad service; its engine loads as Android dex at
 * run time, which the JVM host cannot run). No ad ever fills: loads report onError later, on the
 * main looper, as the network-bound original does.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    /**
     * Ignores both ad arguments and stays empty; the library's view shows an options icon.
     */
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
