/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members the app
 * calls, under the names its code uses (some long, some short). No ad ever loads and no listener
 * is called.
 */
package com.google.android.gms.ads;

public class VideoController {
    public void a(VideoLifecycleCallbacks callbacks) {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        a(callbacks);
    }

    /** Whether the ad has video content. */
    public boolean b() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        /** The video ended. */
        public void d() {
        }
    }
}
