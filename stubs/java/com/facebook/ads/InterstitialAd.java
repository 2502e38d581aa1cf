/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members the
 * app calls, under the short names its code uses. No ad ever loads and no listener is called.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void a(InterstitialAdListener listener) {
    }

    /** Loads an ad: none ever fills. */
    public void a() {
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad. */
    public boolean c() {
        return false;
    }
}
