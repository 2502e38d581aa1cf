/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app
 * calls, under the names its code uses (some long, some short). No ad ever loads and no listener
 * is called.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public abstract class UnifiedNativeAd {
    /** Headline. */
    public abstract String a();

    /** Images. */
    public abstract List<Image> b();

    /** Body. */
    public abstract String c();

    /** Icon. */
    public abstract Image d();

    /** Call to action. */
    public abstract String e();

    /** Advertiser. */
    public abstract String f();

    /** Star rating. */
    public abstract Double g();

    /** Store. */
    public abstract String h();

    /** Price. */
    public abstract String i();

    public abstract VideoController j();

    public abstract static class Image {
        public abstract Drawable a();
    }

    /** The app's screens implement one name or the other; each hands on to the other. */
    public interface OnUnifiedNativeAdLoadedListener {
        default void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
            a(ad);
        }

        default void a(UnifiedNativeAd ad) {
            onUnifiedNativeAdLoaded(ad);
        }
    }
}
