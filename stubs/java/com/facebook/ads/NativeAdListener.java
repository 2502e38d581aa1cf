/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members the
 * app calls, under the short names its code uses. No ad ever loads and no listener is called.
 */
package com.facebook.ads;

public interface NativeAdListener {
    /** Loaded. */
    void a(Ad ad);

    /** Failed to load. */
    void a(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
