// Stand-in for the Facebook Audience Network NativeAdViewAttributes. Not the real SDK.
package com.facebook.ads;

/** Colours for a rendered native ad view. Only the background colour is applied by the stand-in. */
public class NativeAdViewAttributes {
    private int backgroundColor;

    public NativeAdViewAttributes setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setDescriptionTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonBorderColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        return this;
    }

    int getBackgroundColor() {
        return backgroundColor;
    }
}
