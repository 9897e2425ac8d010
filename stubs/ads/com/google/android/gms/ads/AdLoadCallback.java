// Stand-in for the Google Mobile Ads SDK: the result of a full-screen ad's load, shared by the four formats.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}
    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
