/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app
 * calls, under the names its code uses (some long, some short). No ad ever loads and no listener
 * is called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void setAdUnitId(String adUnitId) {
        a(adUnitId);
    }

    public void a(AdListener listener) {
    }

    public void setAdListener(AdListener listener) {
        a(listener);
    }

    /** Loads an ad: none ever fills. */
    public void a(AdRequest request) {
    }

    public void loadAd(AdRequest request) {
        a(request);
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return false;
    }

    /** Shows the loaded ad. */
    public void b() {
    }
}
