// Stand-in for the Google Mobile Ads LoadAdError. Not the real SDK.
package com.google.android.gms.ads;

/** Reason a load failed. The stand-in only ever reports "no fill". */
public class LoadAdError {
    static final LoadAdError NO_FILL = new LoadAdError("No fill.");

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError: " + message;
    }
}
