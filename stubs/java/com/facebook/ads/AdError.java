/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: only the members the
 * app calls, under the short names its code uses. No ad ever loads and no listener is called.
 */
package com.facebook.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error code. */
    public int a() {
        return code;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}
