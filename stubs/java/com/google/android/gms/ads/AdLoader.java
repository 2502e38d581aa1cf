/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app
 * calls, under the names its code uses (some long, some short). No ad ever loads and no listener
 * is called.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    /** Loads an ad: none ever fills. */
    public void a(AdRequest request) {
    }

    public void loadAd(AdRequest request) {
        a(request);
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder a(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return a(listener);
        }

        public Builder a(NativeAdOptions options) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return a(options);
        }

        public Builder a(AdListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return a(listener);
        }

        public AdLoader a() {
            return new AdLoader();
        }

        public AdLoader build() {
            return a();
        }
    }
}
