// Stand-in for the Facebook Audience Network NativeAdListener. Not the real SDK.
package com.facebook.ads;

/** AdListener with the callback for downloaded native ad media. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
