/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members the
 * app calls, under the short names its code uses. No ad ever loads and no listener is called.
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
