// Stand-in for Meta Audience Network's ad type: see InterstitialAd.
package com.facebook.ads;

public interface Ad {
}
