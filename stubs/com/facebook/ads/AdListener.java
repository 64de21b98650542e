// Stand-in for the Facebook Audience Network AdListener. Not the real SDK.
package com.facebook.ads;

/** Load and display callbacks of an ad. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
