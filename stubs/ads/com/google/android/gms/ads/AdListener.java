// Stand-in for the Google Mobile Ads SDK: the banner's listener, every method empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(LoadAdError loadAdError) {}
    public void onAdOpened() {}
    public void onAdClosed() {}
    public void onAdImpression() {}
    public void onAdClicked() {}
}
