/*
 * The start: does the game engine's part and no more. Under Robolectric it builds the game's activity and calls
 * AdMobManager as the engine's native code would; the engine stand-in prints each callback as it arrives.
 * Run it with: mvn -B test -Dtest=AdMobExample
 */
package com.melvorix.admob;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdMobExample {
    private static final String AD_UNIT_ID = "ca-app-pub-1234567890/1111";

    @Test
    public void run() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        AdMobManager admob = AdMobManager.GetInstance();

        admob.InitializeAdMob(activity);
        admob.ConfigureAdMobPrivacy(false, false);
        admob.RequestConsentForm(activity, false);

        admob.LoadBanner(activity, AD_UNIT_ID, AdMobManager.BannerAdSize.ANCHORED_ADAPTIVE.getValue());
        admob.ShowBanner(activity, AdMobManager.BannerGravity.BOTTOM_CENTER.getValue(), 0, 0);
        admob.HideBanner();
        admob.DestroyBanner();

        admob.LoadInterstitial(activity, AD_UNIT_ID);
        admob.ShowInterstitial(activity, false, true);
        admob.LoadRewarded(activity, AD_UNIT_ID);
        admob.ShowRewarded(activity, false, true);
        admob.LoadRewardedInterstitial(activity, AD_UNIT_ID);
        admob.ShowRewardedInterstitial(activity, false, true);
        admob.LoadAppOpen(activity, AD_UNIT_ID);
        admob.ShowAppOpen(activity, false, false);

        admob.EnableAutoShowAppOpen(activity, AD_UNIT_ID, 0);
        controller.pause().resume();
    }
}
