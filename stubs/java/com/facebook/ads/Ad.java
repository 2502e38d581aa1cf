/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members the
 * app calls, under the short names its code uses. No ad ever loads and no listener is called.
 */
package com.facebook.ads;

public interface Ad {
}
