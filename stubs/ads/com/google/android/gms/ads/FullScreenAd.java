// Stand-in for the Google Mobile Ads SDK: the load and show cycle that the four full-screen formats share. It
// answers at once on the calling thread, with no ad server and nothing drawn.
package com.google.android.gms.ads;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {};

    /**
     * Hands ad to the callback when adUnitId is valid, else the load error.
     */
    protected static <AdT extends FullScreenAd> void load(String adUnitId, AdT ad, AdLoadCallback<AdT> callback) {
        LoadAdError error = AdRequest.check(adUnitId);
        if (error == null) {
            callback.onAdLoaded(ad);
        } else {
            callback.onAdFailedToLoad(error);
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setImmersiveMode(boolean immersiveMode) {}

    /**
     * An ad can't show over a finishing activity; otherwise it appears, counts an impression,
     * grants the reward when a listener is given, and is dismissed.
     */
    protected void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (activity.isFinishing()) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(3, "The activity is finishing."));
            return;
        }
        fullScreenContentCallback.onAdShowedFullScreenContent();
        fullScreenContentCallback.onAdImpression();
        if (rewardListener != null) {
            rewardListener.onUserEarnedReward(new RewardItem(1, "reward"));
        }
        fullScreenContentCallback.onAdDismissedFullScreenContent();
    }
}
