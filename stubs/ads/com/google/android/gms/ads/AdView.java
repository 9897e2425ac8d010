// Stand-in for the Google Mobile Ads SDK: a banner view that loads at once and reports its events, with no ad server.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener = new AdListener() {};
    private boolean loaded;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports onAdLoaded or onAdFailedToLoad, using AdRequest's pattern check, before returning.
     * The SDK's view reports a load later, on the main thread, after a network request.
     */
    public void loadAd(AdRequest adRequest) {
        if (destroyed) return;
        LoadAdError error = AdRequest.check(adUnitId);
        loaded = error == null;
        if (loaded) {
            adListener.onAdLoaded();
        } else {
            adListener.onAdFailedToLoad(error);
        }
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) adListener.onAdImpression();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }

    /**
     * A click opens the ad's page and comes back from it.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        if (loaded) {
            adListener.onAdClicked();
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
        return true;
    }
}
