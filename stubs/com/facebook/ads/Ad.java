// Stand-in for the Facebook Audience Network ad interface. Not the real SDK.
package com.facebook.ads;

/** Common type of every ad object; listeners receive it to tell their ads apart. */
public interface Ad {
}
