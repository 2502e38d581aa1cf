/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app
 * calls, under the names its code uses (some long, some short). No ad ever loads and no listener
 * is called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    /** Failed to load, with the error code. */
    public void a(int errorCode) {
    }

    public void b() {
    }

    /** Closed. */
    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
