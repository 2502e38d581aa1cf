/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members the
 * app calls, under the short names its code uses. No ad ever loads and no listener is called.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void a(NativeAdListener listener) {
    }

    /** Loads an ad: none ever fills. */
    public void i() {
    }

    /** Whether the ad has a call to action. */
    public boolean k() {
        return false;
    }

    /** Advertiser name. */
    public String m() {
        return null;
    }

    /** Body text. */
    public String n() {
        return null;
    }

    /** Call-to-action text. */
    public String o() {
        return null;
    }

    /** Social context. */
    public String p() {
        return null;
    }

    /** Sponsored label. */
    public String q() {
        return null;
    }

    /** Registers the ad's views for clicks. */
    public void a(View adView, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }
}
