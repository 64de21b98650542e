// Stand-in for the Facebook Audience Network NativeBannerAdView. Not the real SDK.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Builds the view of a native banner ad. With no ad content, the view is an empty box. */
public final class NativeBannerAdView {

    public enum Type {
        HEIGHT_100
    }

    private NativeBannerAdView() {
    }

    public static View render(Context context, NativeBannerAd ad, Type type,
                              NativeAdViewAttributes attributes) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(attributes.getBackgroundColor());
        return view;
    }
}
