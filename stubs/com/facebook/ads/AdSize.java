// Stand-in for the Facebook Audience Network AdSize. Not the real SDK.
package com.facebook.ads;

/** Banner sizes. The stand-in banner never shows an ad, so a size changes nothing. */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

    private AdSize() {
    }
}
