/*
 * Connects the Google Mobile Ads SDK and the consent object returned by f_2.a to native code. Each
 * public method starts its work on the activity's UI thread, and every outcome goes back through a
 * static native callback rather than a return value. Each full-screen format follows one cycle
 * kept in static fields: a load clears the ad and its ready flag, the load callback stores the ad
 * and sets the flag, showing uses the ad up, and dismissal can reload from the remembered ad unit
 * ID. The banner is a single AdView that is loaded first and attached to the content frame later
 * by ShowBanner, and an optional lifecycle hook shows the app-open ad when a matching activity
 * resumes.
 */
package com.melvorix.admob;

import M0.c_2;
import M0.d_2;
import M0.f_2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

@Keep
public class AdMobManager {
    private static AdMobManager instance;
    
    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static AdMobManager GetInstance() {
        if (instance == null) {
            instance = new AdMobManager();
        }
        return instance;
    }

    /**
     * The one banner view: LoadBanner replaces it, DestroyBanner detaches it and sets it to null,
     * and ShowBanner and HideBanner change whether and where it appears.
     */
    private static AdView bannerView;
    /**
     * Each full-screen ad is held here only from its onAdLoaded callback until it is shown or
     * fails to show; null means there is nothing to show.
     */
    private static InterstitialAd interstitialAd;
    private static RewardedAd rewardedAd;
    private static RewardedInterstitialAd rewardedInterstitialAd;
    private static AppOpenAd appOpenAd;
    /**
     * The most recent activity passed to any public method. DestroyBanner and HideBanner post to
     * its UI thread, so an earlier call must have set it.
     */
    private Activity activity;

    /**
     * Apart from bIsAdMobReady, which is set when initialization completes, these flags say
     * whether the matching ad may be shown. Each one goes false when a load starts, true only in a
     * load success callback, and false again once the ad is shown or fails to show.
     */
    private static boolean bIsAdMobReady = false;
    private static boolean bIsAppOpenAdReady = false;
    private static boolean bIsBannerReady = false;
    private static boolean bIsInterstitialReady = false;
    private static boolean bIsRewardedReady = false;
    private static boolean bIsRewardedInterstitialReady = false;

    /**
     * Ad unit IDs remembered by the loaders, so auto-reload and the app-open resume hook can
     * request a new ad without the caller passing the ID again. Banners have no remembered ID.
     */
    private static String lastAppOpenAdUnitId = null;
    private static String lastInterstitialAdUnitId = null;
    private static String lastRewardedAdUnitId = null;
    private static String lastRewardedInterstitialAdUnitId = null;
    
    /**
     * Instance-level switch that the lifecycle callback reads on every resume; clearing it makes
     * the callback return early while it stays registered.
     */
    private boolean bAutoShowAppOpenEnabled = false;
    /**
     * The lifecycle callback last registered by EnableAutoShowAppOpen, unregistered by the next
     * call so that only one is ever in place.
     */
    private static Application.ActivityLifecycleCallbacks autoShowCallbacks;
    /**
     * Minimum gap, in milliseconds, between app-open shows driven by the resume hook.
     */
    private static long intervalMs = 0;
    /**
     * Wall-clock time of the last auto-show. Because it starts at 0, the first qualifying resume
     * always passes the interval check.
     */
    private static long lastAppOpenShowTime = 0;

    /**
     * Per-format flags read in onAdDismissedFullScreenContent; when a flag is true, dismissal
     * starts a new load with the remembered ad unit ID. Each Show method overwrites its flag with
     * its autoReload argument.
     */
    private static boolean autoReloadAppOpen = false;
    private static boolean autoReloadInterstitial = false;
    private static boolean autoReloadRewarded = false;
    private static boolean autoReloadRewardedInterstitial = false;

    /**
     * Turns on showing the app-open ad whenever an activity of the same class as context resumes,
     * spaced by intervalSeconds. It stores the ad unit ID, starts a load if no ad is ready, and
     * then replaces any earlier lifecycle callbacks on the application with new ones that carry
     * out the showing.
     */
    public void EnableAutoShowAppOpen(Activity context, String adUnitId, int intervalSeconds) {
        activity = context;
        bAutoShowAppOpenEnabled = true;
        lastAppOpenAdUnitId = adUnitId;
        // Negative seconds are clamped to 0 before widening to long: 30 becomes 30000 ms, and -5
        // becomes 0, which lets every resume show an ad if one is ready.
        intervalMs = Math.max(0, intervalSeconds) * 1000L;
        // Preloads so that an ad can be ready by the first resume; an ad that is already loaded is
        // kept, not replaced.
        if (!IsAppOpenReady() && lastAppOpenAdUnitId != null) {
            context.runOnUiThread(() -> LoadAppOpen(context, lastAppOpenAdUnitId));
        }
        context.getApplication().unregisterActivityLifecycleCallbacks(autoShowCallbacks);
        autoShowCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumedActivity) {
                if (!bAutoShowAppOpenEnabled) return;
                // Only resumes of the activity class that enabled auto-show count; other
                // activities in the app are ignored.
                if (resumedActivity.getClass() != context.getClass()) return;
                long now = System.currentTimeMillis();
                // Spacing check: with intervalMs at 60000 and a show at time T, any resume before
                // T+60000 returns here without loading or showing.
                if (now - lastAppOpenShowTime < intervalMs) return;
                if (IsAppOpenReady()) {
                    resumedActivity.runOnUiThread(() -> {
                        // autoReload is forced to true, so dismissing this ad starts a fresh load
                        // and the next resume has an ad ready; immersive mode is off.
                        ShowAppOpen(resumedActivity, true, false);
                        // The timestamp is taken after the show call returns, so a show that fails
                        // still starts the interval.
                        lastAppOpenShowTime = System.currentTimeMillis();
                    });
                } else if (lastAppOpenAdUnitId != null) {
                    // No ad is ready, so this resume only requests one; it can be shown on a later
                    // resume once it has loaded and the interval allows.
                    resumedActivity.runOnUiThread(() -> LoadAppOpen(resumedActivity, lastAppOpenAdUnitId));
                }
            }
            @Override public void onActivityStarted(Activity startedActivity) {}
            @Override public void onActivityStopped(Activity stoppedActivity) {}
            @Override public void onActivityCreated(Activity createdActivity, Bundle savedInstanceState) {}
            @Override public void onActivityPaused(Activity pausedActivity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity destroyedActivity) {}
        };
        context.getApplication().registerActivityLifecycleCallbacks(autoShowCallbacks);
    }
    /**
     * Only clears the flag. The registered lifecycle callback stays in place and returns early on
     * each resume until EnableAutoShowAppOpen sets the flag again and replaces the callback.
     */
    public void DisableAutoShowAppOpen() {
        bAutoShowAppOpenEnabled = false;
    }

    /**
     * These are bound through JNI to a native library. They are called from SDK callbacks, or
     * directly from public methods for early failures such as a missing ad unit ID. If no loaded
     * library provides them, the call throws UnsatisfiedLinkError.
     */
    private static native void nativeInitComplete();

    private static native void nativeOnAppOpenLoaded();
    /**
     * Code 1 with a fixed message is sent for a missing ad unit ID; any other code comes from the
     * SDK's LoadAdError.
     */
    private static native void nativeOnAppOpenLoadFailed(int errorCode, String errorMessage);
    private static native void nativeOnAppOpenStarted();
    /**
     * Full-screen formats in this class send eventType 1 for an impression and 0 for a click.
     */
    private static native void nativeOnAppOpenEvent(int eventType);
    /**
     * Code 0 marks a failure raised in this class, either no ad or a caught exception; other codes
     * come from the SDK's AdError.
     */
    private static native void nativeOnAppOpenShowFailed(int errorCode, String errorMessage);
    private static native void nativeOnAppOpenCompleted();

    private static native void nativeOnBannerLoaded();
    private static native void nativeOnBannerLoadFailed(int errorCode, String errorMessage);
    private static native void nativeOnBannerShown();
    /**
     * Banner event codes sent by LoadBanner's listener: 1 opened, 2 clicked, 3 closed, 4
     * impression.
     */
    private static native void nativeOnBannerEvent(int eventType);
    private static native void nativeOnBannerShowFailed(int errorCode, String errorMessage);

    private static native void nativeOnInterstitialLoaded();
    private static native void nativeOnInterstitialLoadFailed(int errorCode, String errorMessage);
    private static native void nativeOnInterstitialStarted();
    private static native void nativeOnInterstitialEvent(int eventType);
    private static native void nativeOnInterstitialShowFailed(int errorCode, String errorMessage);
    private static native void nativeOnInterstitialCompleted();
    /**
     * Reward callback used by the rewarded interstitial format, not by plain interstitials.
     */
    private static native void nativeOnInterstitialRewardEarned(int amount, String type);

    private static native void nativeOnRewardedLoaded();
    private static native void nativeOnRewardedLoadFailed(int errorCode, String errorMessage);
    private static native void nativeOnRewardedStarted();
    private static native void nativeOnRewardedEvent(int eventType);
    private static native void nativeOnRewardedShowFailed(int errorCode, String errorMessage);
    private static native void nativeOnRewardedCompleted();
    /**
     * Reward callback for the plain rewarded format, fired when the SDK grants the reward,
     * separately from completion.
     */
    private static native void nativeOnRewardEarned(int amount, String type);

    private static native void nativeOnRewardedInterstitialLoaded();
    private static native void nativeOnRewardedInterstitialLoadFailed(int errorCode, String errorMessage);
    private static native void nativeOnRewardedInterstitialStarted();
    private static native void nativeOnRewardedInterstitialEvent(int eventType);
    private static native void nativeOnRewardedInterstitialShowFailed(int errorCode, String errorMessage);
    private static native void nativeOnRewardedInterstitialCompleted();

    /**
     * Receives getConsentStatus, read after the form flow ends without an error.
     */
    private static native void nativeOnConsentFormCompleted(int consentStatus);
    private static native void nativeOnConsentError(int errorCode, String message);

    /**
     * The integer values are the codes native code uses for banner position, in row order from the
     * top left: 0 to 2 are the top row, 3 to 5 the middle row and 6 to 8 the bottom row.
     */
    public enum BannerGravity {
        TOP_LEFT(0),
        TOP_CENTER(1),
        TOP_RIGHT(2),
        MIDDLE_LEFT(3),
        MIDDLE_CENTER(4),
        MIDDLE_RIGHT(5),
        BOTTOM_LEFT(6),
        BOTTOM_CENTER(7),
        BOTTOM_RIGHT(8);

        private final int value;

        BannerGravity(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear search over values(); an unknown integer such as 9 or -1 falls back to
         * BOTTOM_CENTER instead of throwing.
         */
        public static BannerGravity fromInt(int value) {
            for (BannerGravity gravity : values()) {
                if (gravity.getValue() == value) {
                    return gravity;
                }
            }

            return BOTTOM_CENTER;
        }
    }

    /**
     * Integer codes that native code passes to choose a banner size.
     */
    public enum BannerAdSize {
        BANNER(0),
        LARGE_BANNER(1),
        MEDIUM_RECTANGLE(2),
        FULL_BANNER(3),
        LEADERBOARD(4),
        ANCHORED_ADAPTIVE(5);

        private final int value;

        BannerAdSize(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Unknown codes such as 6 fall back to BANNER.
         */
        public static BannerAdSize fromInt(int value) {
            for (BannerAdSize bannerAdSize : values()) {
                if (bannerAdSize.getValue() == value) {
                    return bannerAdSize;
                }
            }

            return BANNER;
        }
    }

    /**
     * Maps the enum to an SDK AdSize. With no activity the fixed BANNER size is returned, because
     * the adaptive size can only be computed from an activity.
     */
    private AdSize ConvertToAdSize(BannerAdSize bannerAdSize) {
        if (activity == null) {
            return AdSize.BANNER;
        }

        switch (bannerAdSize) {
            case BANNER:
                return AdSize.BANNER;
            case LARGE_BANNER:
                return AdSize.LARGE_BANNER;
            case MEDIUM_RECTANGLE:
                return AdSize.MEDIUM_RECTANGLE;
            case FULL_BANNER:
                return AdSize.FULL_BANNER;
            case LEADERBOARD:
                return AdSize.LEADERBOARD;
            case ANCHORED_ADAPTIVE:
                // Anchored adaptive size for the current orientation; FULL_WIDTH requests the full
                // available width, and the SDK chooses the height.
                return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, AdSize.FULL_WIDTH);
            default:
                return AdSize.BANNER;
        }
    }

    /**
     * Combines one vertical and one horizontal Gravity flag with a bitwise OR for
     * FrameLayout.LayoutParams. BOTTOM_CENTER and any unmatched value share the default branch.
     */
    private int ConvertToAndroidGravity(BannerGravity gravity) {
        switch (gravity) {
            case TOP_LEFT:
                return Gravity.TOP | Gravity.LEFT;
            case TOP_CENTER:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case TOP_RIGHT:
                return Gravity.TOP | Gravity.RIGHT;
            case MIDDLE_LEFT:
                return Gravity.CENTER_VERTICAL | Gravity.LEFT;
            case MIDDLE_CENTER:
                return Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            case MIDDLE_RIGHT:
                return Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            case BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.LEFT;
            case BOTTOM_RIGHT:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case BOTTOM_CENTER:
            default:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }

    /**
     * Sets the SDK-wide request configuration used by later ad requests. isNonPersonalized chooses
     * the child-directed treatment tag and isAgeRestricted the under-age-of-consent tag, each as
     * TRUE or FALSE. Passing false therefore sets a tag to FALSE rather than leaving it
     * unspecified.
     */
    public void ConfigureAdMobPrivacy(boolean isNonPersonalized, boolean isAgeRestricted) {
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
            .setTagForChildDirectedTreatment(
                isNonPersonalized ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
            )
            .setTagForUnderAgeOfConsent(
                isAgeRestricted ? RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE : RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE
            )
            .build());
    }

    /**
     * Detaches the banner from its parent and destroys it on the UI thread, then clears the view
     * and its ready flag so that IsBannerReady and IsBannerVisible report false.
     */
    public void DestroyBanner() {
        if (bannerView != null) {
            // On the UI thread, runOnUiThread runs the block immediately. This is what lets
            // LoadBanner call this method and then assign a new view straight after.
            activity.runOnUiThread(() -> {
                ViewGroup parent = (ViewGroup) bannerView.getParent();
                if (parent != null) parent.removeView(bannerView);

                bannerView.destroy();
                bannerView = null;

                bIsBannerReady = false;
            });
        }
    }

    /**
     * Returns getConsentStatus from the object that f_2.a gives for this activity, passing the
     * integer through unchanged.
     */
    public int GetConsentStatus(Activity activity) {
        c_2 consentInformation = f_2.a(activity);
        return consentInformation.getConsentStatus();
    }

    public void HideBanner() {
        if (bannerView == null) return;

        // Uses GONE rather than removing the view, so it takes no layout space; ShowBanner later
        // re-attaches it and sets it back to VISIBLE.
        activity.runOnUiThread(() -> bannerView.setVisibility(View.GONE));
    }

    /**
     * Records the activity, then initializes the SDK. After a successful initialization, a repeat
     * call fires nativeInitComplete at once, so every call gets a completion. A call made while
     * the first initialization is still pending calls initialize again with its own listener.
     */
    public void InitializeAdMob(Activity activity) {
        this.activity = activity;

        if (bIsAdMobReady) {
            nativeInitComplete();
            return;
        }

        // The listener ignores initializationStatus; every completion counts as ready, whatever
        // state each adapter reports.
        MobileAds.initialize(activity, initializationStatus -> {
            bIsAdMobReady = true;
            nativeInitComplete();
        });
    }

    public boolean IsAdMobReady() {
        return bIsAdMobReady;
    }

    public boolean IsAppOpenReady() {
        return bIsAppOpenAdReady;
    }

    public boolean IsBannerReady() {
        return bIsBannerReady;
    }

    public boolean IsBannerVisible() {
        // False when no banner exists. Otherwise only the view's visibility flag is checked, not
        // whether the view is attached, so a loaded banner that was never passed to ShowBanner
        // keeps the default VISIBLE value.
        return bannerView == null ? false : bannerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Compares the status that GetConsentStatus returns against one fixed value; any other status
     * gives false.
     */
    public boolean IsConsentGiven(Activity activity) {
        c_2 consentInformation = f_2.a(activity);
        // 3 = consent obtained
        return consentInformation.getConsentStatus() == 3;
    }

    public boolean IsInterstitialReady() {
        return bIsInterstitialReady;
    }

    public boolean IsRewardedInterstitialReady() {
        return bIsRewardedInterstitialReady;
    }

    public boolean IsRewardedReady() {
        return bIsRewardedReady;
    }

    /**
     * Checks the ID and remembers it for reloads, then on the UI thread drops any previous ad and
     * requests a new one. Results arrive only through the native callbacks.
     */
    public void LoadAppOpen(Activity activity, String adUnitId) {
        this.activity = activity;
        // A null or empty ID fails at once on the caller's thread with code 1, and the remembered
        // ID stays unchanged.
        if (adUnitId == null || adUnitId.isEmpty()) {
            nativeOnAppOpenLoadFailed(1, "Ad Unit ID missing.");
            return;
        }

        lastAppOpenAdUnitId = adUnitId;
        activity.runOnUiThread(() -> {
            // Clearing first keeps IsAppOpenReady false for the whole load and drops any loaded ad
            // that was never shown.
            appOpenAd = null;
            bIsAppOpenAdReady = false;
            AppOpenAd.load(
                    activity,
                    adUnitId,
                    new AdRequest.Builder().build(),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            bIsAppOpenAdReady = true;
                            // The content callback is attached before nativeOnAppOpenLoaded fires,
                            // so native code may call ShowAppOpen straight from that notification.
                            appOpenAd.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Each ad is shown at most once: the reference and
                                            // flag are cleared as soon as it appears, so another
                                            // show needs a new load.
                                            bIsAppOpenAdReady = false;
                                            appOpenAd = null;
                                            nativeOnAppOpenStarted();
                                        }
                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            bIsAppOpenAdReady = false;
                                            appOpenAd = null;
                                            nativeOnAppOpenShowFailed(adError.getCode(), adError.getMessage());
                                        }
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            nativeOnAppOpenCompleted();

                                            // The reload happens after completion is reported.
                                            // autoReloadAppOpen is read at dismissal time, so the
                                            // value set by the latest Show call applies.
                                            if (autoReloadAppOpen && lastAppOpenAdUnitId != null) {
                                                // activity here is the parameter captured from
                                                // LoadAppOpen, which is the activity that loaded
                                                // this ad, not the field that later calls may have
                                                // changed.
                                                activity.runOnUiThread(() -> LoadAppOpen(activity, lastAppOpenAdUnitId));
                                            }
                                        }
                                        @Override
                                        public void onAdImpression() {
                                            nativeOnAppOpenEvent(1);
                                        }
                                        @Override
                                        public void onAdClicked() {
                                            nativeOnAppOpenEvent(0);
                                        }
                                    });
                            nativeOnAppOpenLoaded();
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load leaves nothing to show, and no retry is made here.
                            appOpenAd = null;
                            bIsAppOpenAdReady = false;
                            nativeOnAppOpenLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
                        }
                    });
        });
    }

    /**
     * Builds a new AdView on every call, replacing any existing banner, and starts its load. The
     * view is not attached to a layout until ShowBanner is called.
     */
    public void LoadBanner(Activity activity, String adUnitId, int adSizeInt) {
        this.activity = activity;
        // A missing ID fails with code 1 before any view is touched, so an existing banner
        // survives.
        if (adUnitId == null || adUnitId.isEmpty()) {
            nativeOnBannerLoadFailed(1, "Ad Unit ID missing.");
            return;
        }

        activity.runOnUiThread(() -> {
            // DestroyBanner runs synchronously because this block is already on the UI thread, so
            // the old view is removed before bannerView points at the new one.
            if (bannerView != null) {
                DestroyBanner();
            }

            // adSizeInt goes through two mappings: 5 becomes ANCHORED_ADAPTIVE and then an
            // adaptive size for this.activity, while 42 becomes BANNER and then AdSize.BANNER.
            AdSize adSize = ConvertToAdSize(BannerAdSize.fromInt(adSizeInt));

            bannerView = new AdView(this.activity);
            bannerView.setAdUnitId(adUnitId);
            bannerView.setAdSize(adSize);
            bannerView.setAdListener(
                    new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // ShowBanner refuses the view until this flag has been set here.
                            bIsBannerReady = true;
                            nativeOnBannerLoaded();
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            bIsBannerReady = false;
                            nativeOnBannerLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
                        }
                        @Override
                        public void onAdOpened() {
                            nativeOnBannerEvent(1);
                        }
                        @Override
                        public void onAdClosed() {
                            nativeOnBannerEvent(3);
                        }
                        @Override
                        public void onAdImpression() {
                            nativeOnBannerEvent(4);
                        }
                        @Override
                        public void onAdClicked() {
                            nativeOnBannerEvent(2);
                        }
                    });

            // The load starts only after the listener is attached, so no result can be missed.
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerView.loadAd(adRequest);
        });
    }

    /**
     * Same cycle as LoadAppOpen for interstitials: check the ID, remember it, clear the old ad,
     * load, and attach the show callbacks in onAdLoaded.
     */
    public void LoadInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        if (adUnitId == null || adUnitId.isEmpty()) {
            nativeOnInterstitialLoadFailed(1, "Ad Unit ID missing.");
            return;
        }

        lastInterstitialAdUnitId = adUnitId;
        activity.runOnUiThread(() -> {
            // Clearing first keeps IsInterstitialReady false during the load and drops any ad that
            // was never shown.
            interstitialAd = null;
            bIsInterstitialReady = false;
            InterstitialAd.load(
                    activity,
                    adUnitId,
                    new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                            bIsInterstitialReady = true;
                            interstitialAd.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Clearing as soon as the ad appears means it cannot
                                            // be shown twice; ShowInterstitial then reports "not
                                            // ready" until a new load succeeds.
                                            bIsInterstitialReady = false;
                                            interstitialAd = null;
                                            nativeOnInterstitialStarted();
                                        }
                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            bIsInterstitialReady = false;
                                            interstitialAd = null;
                                            nativeOnInterstitialShowFailed(adError.getCode(), adError.getMessage());
                                        }
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            nativeOnInterstitialCompleted();

                                            // Uses the activity that loaded this ad and the
                                            // remembered ID, and only does so when the latest
                                            // ShowInterstitial asked for auto-reload.
                                            if (autoReloadInterstitial && lastInterstitialAdUnitId != null) {
                                                activity.runOnUiThread(() -> LoadInterstitial(activity, lastInterstitialAdUnitId));
                                            }
                                        }
                                        @Override
                                        public void onAdImpression() {
                                            nativeOnInterstitialEvent(1);
                                        }
                                        @Override
                                        public void onAdClicked() {
                                            nativeOnInterstitialEvent(0);
                                        }
                                    });
                            nativeOnInterstitialLoaded();
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                            bIsInterstitialReady = false;
                            nativeOnInterstitialLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
                        }
                    });
        });
    }

    /**
     * Same load cycle as LoadInterstitial for rewarded ads; the reward itself is reported from
     * ShowRewarded's listener, not here.
     */
    public void LoadRewarded(Activity activity, String adUnitId) {
        this.activity = activity;
        if (adUnitId == null || adUnitId.isEmpty()) {
            nativeOnRewardedLoadFailed(1, "Ad Unit ID missing.");
            return;
        }

        lastRewardedAdUnitId = adUnitId;
        activity.runOnUiThread(() -> {
            rewardedAd = null;
            bIsRewardedReady = false;
            RewardedAd.load(
                    activity,
                    adUnitId,
                    new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            rewardedAd = ad;
                            bIsRewardedReady = true;
                            rewardedAd.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // The ad is used up when it appears, so a new load is
                                            // needed before the next ShowRewarded.
                                            bIsRewardedReady = false;
                                            rewardedAd = null;
                                            nativeOnRewardedStarted();
                                        }
                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            bIsRewardedReady = false;
                                            rewardedAd = null;
                                            nativeOnRewardedShowFailed(adError.getCode(), adError.getMessage());
                                        }
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            nativeOnRewardedCompleted();

                                            // The reload comes after nativeOnRewardedCompleted, so
                                            // native code sees completion before the next loaded
                                            // notification.
                                            if (autoReloadRewarded && lastRewardedAdUnitId != null) {
                                                activity.runOnUiThread(() -> LoadRewarded(activity, lastRewardedAdUnitId));
                                            }
                                        }
                                        @Override
                                        public void onAdImpression() {
                                            nativeOnRewardedEvent(1);
                                        }
                                        @Override
                                        public void onAdClicked() {
                                            nativeOnRewardedEvent(0);
                                        }
                                    });
                            nativeOnRewardedLoaded();
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            rewardedAd = null;
                            bIsRewardedReady = false;
                            nativeOnRewardedLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
                        }
                    });
        });
    }

    /**
     * Same load cycle for rewarded interstitials, with its own flag, ad field and remembered ID.
     */
    public void LoadRewardedInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        if (adUnitId == null || adUnitId.isEmpty()) {
            nativeOnRewardedInterstitialLoadFailed(1, "Ad Unit ID missing.");
            return;
        }

        lastRewardedInterstitialAdUnitId = adUnitId;
        activity.runOnUiThread(() -> {
            rewardedInterstitialAd = null;
            bIsRewardedInterstitialReady = false;
            RewardedInterstitialAd.load(
                    activity,
                    adUnitId,
                    new AdRequest.Builder().build(),
                    new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedInterstitialAd ad) {
                            rewardedInterstitialAd = ad;
                            bIsRewardedInterstitialReady = true;
                            rewardedInterstitialAd.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {
                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Cleared on display, as with the other full-screen
                                            // formats, so each ad is shown at most once.
                                            bIsRewardedInterstitialReady = false;
                                            rewardedInterstitialAd = null;
                                            nativeOnRewardedInterstitialStarted();
                                        }
                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            bIsRewardedInterstitialReady = false;
                                            rewardedInterstitialAd = null;
                                            nativeOnRewardedInterstitialShowFailed(adError.getCode(), adError.getMessage());
                                        }
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            nativeOnRewardedInterstitialCompleted();

                                            // Reads autoReloadRewardedInterstitial, which only
                                            // ShowRewardedInterstitial or its setter changes.
                                            if (autoReloadRewardedInterstitial && lastRewardedInterstitialAdUnitId != null) {
                                                activity.runOnUiThread(() -> LoadRewardedInterstitial(activity, lastRewardedInterstitialAdUnitId));
                                            }
                                        }
                                        @Override
                                        public void onAdImpression() {
                                            nativeOnRewardedInterstitialEvent(1);
                                        }
                                        @Override
                                        public void onAdClicked() {
                                            nativeOnRewardedInterstitialEvent(0);
                                        }
                                    });
                            nativeOnRewardedInterstitialLoaded();
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            rewardedInterstitialAd = null;
                            bIsRewardedInterstitialReady = false;
                            nativeOnRewardedInterstitialLoadFailed(loadAdError.getCode(), loadAdError.getMessage());
                        }
                    });
        });
    }

    /**
     * Refreshes consent information for this activity and, once that succeeds, hands off to f_2.b
     * with a listener. The outcome reaches native code either as nativeOnConsentFormCompleted with
     * the current status or as nativeOnConsentError. justTestDevice is the argument to the
     * builder's b call.
     */
    public void RequestConsentForm(Activity activity, boolean justTestDevice) {
        c_2 consentInfo = f_2.a(activity);
        consentInfo.requestConsentInfoUpdate(activity, 
            new d_2.a_2()
                .b(justTestDevice)
                .a(), 
                () -> f_2.b(activity, consentError -> {
                    // A non-null argument means failure, and its a() and b() values are forwarded
                    // as code and message; a null argument reports the status read after the flow.
                    if (consentError != null) {
                        nativeOnConsentError(consentError.a(), consentError.b());
                    } else {
                        nativeOnConsentFormCompleted(consentInfo.getConsentStatus());
                    }
                }),
                consentError -> nativeOnConsentError(consentError.a(), consentError.b()));
    }

    /**
     * Only calls reset on the consent object; no request follows and no native callback fires.
     */
    public void ResetConsentState(Activity activity) {
        c_2 consentInformation = f_2.a(activity);
        consentInformation.reset();
    }

    /**
     * Same flow as RequestConsentForm, but it resets first and always passes false to b.
     */
    public void ForceConsentForm(Activity activity) {
        c_2 consentInfo = f_2.a(activity);

        // Reset runs before the update request, so the request starts from the cleared state.
        consentInfo.reset();

        consentInfo.requestConsentInfoUpdate(activity, 
            new d_2.a_2()
                .b(false)
                .a(), 
                () -> f_2.b(activity, consentError -> {
                    if (consentError != null) {
                        nativeOnConsentError(consentError.a(), consentError.b());
                    } else {
                        nativeOnConsentFormCompleted(consentInfo.getConsentStatus());
                    }
                }),
                consentError -> nativeOnConsentError(consentError.a(), consentError.b()));
    }

    /**
     * The auto-reload setters only store the flag; it is read at the next dismissal of that
     * format.
     */
    public void SetAutoReloadAppOpen(boolean enable) {
        autoReloadAppOpen = enable;
    }

    public void SetAutoReloadInterstitial(boolean enable) {
        autoReloadInterstitial = enable;
    }

    public void SetAutoReloadRewarded(boolean enable) {
        autoReloadRewarded = enable;
    }

    public void SetAutoReloadRewardedInterstitial(boolean enable) {
        autoReloadRewardedInterstitial = enable;
    }

    /**
     * Sets auto-reload before posting the show, so the choice applies to the ad about to be shown.
     * On the UI thread it either shows the ad or reports a failure with code 0; success is
     * reported later by onAdShowedFullScreenContent.
     */
    public void ShowAppOpen(Activity activity, boolean autoReload, boolean showImmersiveMode) {
        this.activity = activity;

        SetAutoReloadAppOpen(autoReload);

        activity.runOnUiThread(() -> {
            // Both the flag and the object must be present. If either is missing, both are cleared
            // so they agree, and the show-failed callback is called.
            if (!bIsAppOpenAdReady || appOpenAd == null) {
                bIsAppOpenAdReady = false;
                appOpenAd = null;
                nativeOnAppOpenShowFailed(0, "App Open Ad not ready or null.");
                return;
            }

            // Any exception from the SDK is caught and reported with code 0, using a fixed message
            // when getMessage returns null, and the ad is dropped.
            try {
                appOpenAd.setImmersiveMode(showImmersiveMode);
                appOpenAd.show(activity);
            } catch (Exception e) {
                bIsAppOpenAdReady = false;
                appOpenAd = null;
                String errorMessage = e.getMessage();
                nativeOnAppOpenShowFailed(0, errorMessage != null ? errorMessage : "Unknown error");
            }
        });
    }

    /**
     * Checks readiness on the calling thread, then on the UI thread attaches the loaded banner to
     * the activity's content frame at the chosen gravity and margins and makes it visible.
     */
    public void ShowBanner(Activity activity, int gravityInt, int marginX, int marginY) {
        this.activity = activity;

        // Refuses with code 1 until onAdLoaded has fired; exceptions while attaching report code 0
        // instead.
        if (bannerView == null || !bIsBannerReady) {
            nativeOnBannerShowFailed(1, "Banner not loaded or null.");
            return;
        }

        BannerGravity gravity = BannerGravity.fromInt(gravityInt);

        activity.runOnUiThread(() -> {
            try {
                // A view can have only one parent, so an earlier attachment, for example from a
                // previous ShowBanner, is removed before adding it again.
                if (bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

                params.gravity = ConvertToAndroidGravity(gravity);

                // marginY is applied by anchor: bottom anchors get bottomMargin = marginY and all
                // others get topMargin = -marginY. With marginY 40, BOTTOM_CENTER sits 40 px above
                // the bottom edge, while TOP_CENTER gets topMargin -40.
                switch (gravity) {
                    case BOTTOM_LEFT:
                    case BOTTOM_RIGHT:
                    case BOTTOM_CENTER:
                        params.bottomMargin = marginY;
                        break;
                    case TOP_LEFT:
                    case TOP_RIGHT:
                    case TOP_CENTER:
                    case MIDDLE_LEFT:
                    case MIDDLE_RIGHT:
                    case MIDDLE_CENTER:
                        params.topMargin = -marginY;
                        break;
                }

                // marginX always goes to leftMargin, whatever the horizontal gravity.
                params.leftMargin = marginX;

                // android.R.id.content is the activity's content root, and this.activity is the
                // activity just passed in.
                FrameLayout contentLayout = this.activity.findViewById(android.R.id.content);
                contentLayout.addView(bannerView, params);
                // Moves the banner in front of the other children of the content frame.
                contentLayout.bringChildToFront(bannerView);

                // Needed because HideBanner may have left the view GONE.
                bannerView.setVisibility(View.VISIBLE);
                nativeOnBannerShown();
            } catch (Exception e) {
                nativeOnBannerShowFailed(0, e.getMessage());
            }
        });
    }

    /**
     * Same show flow as ShowAppOpen for interstitials, including the auto-reload flag being set
     * before the ad is shown.
     */
    public void ShowInterstitial(Activity activity, boolean autoReload, boolean showImmersiveMode) {
        this.activity = activity;

        SetAutoReloadInterstitial(autoReload);

        activity.runOnUiThread(() -> {
            // A failed check clears both fields so IsInterstitialReady and the stored ad agree.
            if (!bIsInterstitialReady || interstitialAd == null) {
                bIsInterstitialReady = false;
                interstitialAd = null;
                nativeOnInterstitialShowFailed(0, "Interstitial not ready or null.");
                return;
            }
            
            try {
                interstitialAd.setImmersiveMode(showImmersiveMode);
                interstitialAd.show(activity);
            } catch (Exception e) {
                bIsInterstitialReady = false;
                interstitialAd = null;
                String errorMessage = e.getMessage();
                nativeOnInterstitialShowFailed(0, errorMessage != null ? errorMessage : "Unknown error");
            }
        });
    }

    /**
     * Same show flow for rewarded ads, with a reward listener passed to show.
     */
    public void ShowRewarded(Activity activity, boolean autoReload, boolean showImmersiveMode) {
        this.activity = activity;

        SetAutoReloadRewarded(autoReload);

        activity.runOnUiThread(() -> {
            if (!bIsRewardedReady || rewardedAd == null) {
                bIsRewardedReady = false;
                rewardedAd = null;
                nativeOnRewardedShowFailed(0, "Rewarded not ready or null.");
                return;
            }

            try {
                rewardedAd.setImmersiveMode(showImmersiveMode);
                // Amount and type come from the SDK's RewardItem and are forwarded when the reward
                // is earned, separately from nativeOnRewardedCompleted at dismissal.
                rewardedAd.show(activity, rewardItem -> nativeOnRewardEarned(rewardItem.getAmount(), rewardItem.getType()));
            } catch (Exception e) {
                bIsRewardedReady = false;
                rewardedAd = null;
                String errorMessage = e.getMessage();
                nativeOnRewardedShowFailed(0, errorMessage != null ? errorMessage : "Unknown error");
            }
        });
    }

    /**
     * Same show flow for rewarded interstitials.
     */
    public void ShowRewardedInterstitial(Activity activity, boolean autoReload, boolean showImmersiveMode) {
        this.activity = activity;

        SetAutoReloadRewardedInterstitial(autoReload);

        activity.runOnUiThread(() -> {
            if (!bIsRewardedInterstitialReady || rewardedInterstitialAd == null) {
                bIsRewardedInterstitialReady = false;
                rewardedInterstitialAd = null;
                nativeOnRewardedInterstitialShowFailed(0, "Rewarded interstitial not ready or null.");
                return;
            }

            try {
                rewardedInterstitialAd.setImmersiveMode(showImmersiveMode);
                // Rewards from this format go through nativeOnInterstitialRewardEarned, not
                // nativeOnRewardEarned.
                rewardedInterstitialAd.show(activity, rewardItem -> nativeOnInterstitialRewardEarned(rewardItem.getAmount(), rewardItem.getType()));
            } catch (Exception e) {
                bIsRewardedInterstitialReady = false;
                rewardedInterstitialAd = null;
                String errorMessage = e.getMessage();
                nativeOnRewardedInterstitialShowFailed(0, errorMessage != null ? errorMessage : "Unknown error");
            }
        });
    }
}
