// Stand-in for the Facebook Audience Network InterstitialAdListener. Not the real SDK.
package com.facebook.ads;

/** AdListener with the full-screen show and dismiss callbacks. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
