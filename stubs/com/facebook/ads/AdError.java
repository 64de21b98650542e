// Stand-in for the Facebook Audience Network AdError. Not the real SDK.
package com.facebook.ads;

/** Reason a load failed. The stand-in only ever reports "no fill". */
public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "AdError: " + errorMessage;
    }
}
