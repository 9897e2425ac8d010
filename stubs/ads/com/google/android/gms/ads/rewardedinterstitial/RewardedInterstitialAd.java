// Stand-in for the Google Mobile Ads SDK: the rewarded interstitial format, loaded and shown through FullScreenAd.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedInterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedInterstitialAdLoadCallback callback) {
        load(adUnitId, new RewardedInterstitialAd(), callback);
    }

    @Override
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        super.show(activity, rewardListener);
    }
}
