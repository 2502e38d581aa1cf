/*
 * Stand-in for the Facebook Audience Network SDK: only the members the app calls. The served SDK
 * does not run under Robolectric (its classes carry no stack maps, and it binds services that the
 * host cannot give). No ad ever loads and no listener is called.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
