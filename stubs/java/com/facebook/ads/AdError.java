/*
 * Stand-in for the Facebook Audience Network SDK: only the members the app calls. The served SDK
 * does not run under Robolectric (its classes carry no stack maps, and it binds services that the
 * host cannot give). No ad ever loads and no listener is called.
 */
package com.facebook.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
