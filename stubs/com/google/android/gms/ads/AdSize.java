// Stand-in for the Google Mobile Ads AdSize. Not the real SDK.
package com.google.android.gms.ads;

/** Banner sizes. The stand-in banner never shows an ad, so a size changes nothing. */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
