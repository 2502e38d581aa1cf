/*
 * Stand-in for the Facebook Audience Network SDK: only the members the app calls. The served SDK
 * does not run under Robolectric (its classes carry no stack maps, and it binds services that the
 * host cannot give). No ad ever loads and no listener is called.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Both arguments are ignored, so no AdChoices icon appears, unlike the SDK view.
 */
public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
