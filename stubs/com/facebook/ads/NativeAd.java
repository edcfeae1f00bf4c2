/*
 * Stand-in for the Facebook Audience Network SDK (an ad service; its engine loads as Android dex at
 * run time, which the JVM host cannot run). No ad ever fills: loads report onError later, on the
 * main looper, as the network-bound original does.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Always null in this stub; the real ad gives the body text of the ad it loaded.
     */
    public String getAdBodyText() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
    }
}
