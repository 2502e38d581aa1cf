/*
 * Stand-in for the Facebook Audience Network SDK: only the members the app calls. The served SDK
 * does not run under Robolectric (its classes carry no stack maps, and it binds services that the
 * host cannot give). No ad ever loads and no listener is called.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /** None ever fills. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
