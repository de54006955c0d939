// Stand-in for the Facebook Audience Network interstitial: no ad server here, nothing loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context c, String placementId) {}
    public void loadAd() {}
    public boolean isAdLoaded() { return false; }
    public void show() {}
    public void setAdListener(InterstitialAdListener l) {}
}
