// Stand-in for the Google Mobile Ads SDK: the interstitial format, loaded and shown through FullScreenAd.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        load(adUnitId, new InterstitialAd(), callback);
    }

    public void show(Activity activity) {
        show(activity, null);
    }
}
