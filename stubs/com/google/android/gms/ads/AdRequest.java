// Stand-in for the Google Mobile Ads AdRequest. Not the real SDK.
package com.google.android.gms.ads;

/** A request for an ad; it carries no options. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
