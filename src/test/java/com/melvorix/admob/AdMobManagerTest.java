/*
 * Drives AdMobManager under Robolectric the way the engine does, then checks the callback strings
 * gathered in the shared calls list, the ready and visible flags, the banner view placed in the
 * activity's content frame, and the SDK's request configuration. Loads and shows finish before
 * each call returns, so every test can assert right after its calls. Each test gets a newly set-up
 * activity and an empty list. State kept by GetInstance's object, such as a loaded app-open ad,
 * can outlast a test, and some tests guard against that. The four full-screen formats are reached
 * by name through reflection, so one loop covers all four.
 */
package com.melvorix.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdMobManagerTest {
    /**
     * Matches the ca-app-pub-digits/digits form that AdRequest.check accepts, so loads with it
     * succeed.
     */
    private static final String ID = "ca-app-pub-1234567890/1111";
    /**
     * Each name is spliced into method names ("Load" + name, "Is" + name + "Ready", "Show" + name)
     * and into the expected callbacks ("nativeOn" + name + ...).
     */
    private static final String[] FORMATS = {"AppOpen", "Interstitial", "Rewarded", "RewardedInterstitial"};
    /**
     * Only the two rewarded formats report a reward. It comes between the impression event and
     * completion, with the amount 1 and type "reward" that the show path grants.
     */
    private static final Map<String, String> REWARDS = Map.of(
            "Rewarded", "nativeOnRewardEarned(1, reward)",
            "RewardedInterstitial", "nativeOnInterstitialRewardEarned(1, reward)");

    /**
     * A second activity type, used to check that the resume hook ignores resumes of other activity
     * classes.
     */
    public static class OtherActivity extends Activity {}

    private final AdMobManager admob = AdMobManager.GetInstance();
    /**
     * The static list itself, not a copy, so clearing it here empties what later callbacks append
     * to.
     */
    private final List<String> calls = ShadowAdMobManager.calls;
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the content frame exists and is attached
        // before a banner is added to it.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // Without this, callbacks from the previous test would sit at the head of every compared
        // list.
        calls.clear();
    }

    /**
     * Calls a public method of AdMobManager by name, as the engine does through JNI.
     */
    private Object call(String name, Object... args) throws Exception {
        // getMethods returns public methods only, and the first one with a matching name is
        // invoked, so overloads are not told apart. Boxed arguments such as false are unboxed by
        // invoke.
        for (Method method : AdMobManager.class.getMethods()) {
            if (method.getName().equals(name)) return method.invoke(admob, args);
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Takes the content frame's last child, which relies on ShowBanner adding the banner after the
     * activity's own views.
     */
    private View banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void initializeCompletesEveryCall() {
        // Repeats are not collapsed: each call reports completion again, giving two entries.
        admob.InitializeAdMob(activity);
        admob.InitializeAdMob(activity);
        assertEquals(List.of("nativeInitComplete()", "nativeInitComplete()"), calls);
        assertTrue(admob.IsAdMobReady());
    }

    @Test
    public void privacySetsBothTags() {
        // Each call sets both tags, so the second call flips both values rather than leaving one
        // as it was.
        admob.ConfigureAdMobPrivacy(true, false);
        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, configuration.getTagForChildDirectedTreatment());
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE, configuration.getTagForUnderAgeOfConsent());
        admob.ConfigureAdMobPrivacy(false, true);
        configuration = MobileAds.getRequestConfiguration();
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE, configuration.getTagForChildDirectedTreatment());
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE, configuration.getTagForUnderAgeOfConsent());
    }

    @Test
    public void loadBannerReportsLoaded() {
        admob.LoadBanner(activity, ID, 0);
        assertEquals(List.of("nativeOnBannerLoaded()"), calls);
        assertTrue(admob.IsBannerReady());
    }

    /**
     * At mdpi the density is 1, so the measured pixels equal dp. Code 5 spans the full 400 dp
     * width at 50 high, and the unknown code 42 falls back to 320x50.
     */
    @Test
    @Config(qualifiers = "w400dp-h800dp-mdpi")
    public void bannerSizeCodesFallBackToBanner() {
        int[] codes = {0, 1, 2, 3, 4, 5, 42};
        String[] sizes = {"320x50", "320x100", "300x250", "468x60", "728x90", "400x50", "320x50"};
        for (int i = 0; i < codes.length; i++) {
            admob.LoadBanner(activity, ID, codes[i]);
            admob.ShowBanner(activity, 7, 0, 0);
            View banner = banner();
            // Specs of 0 are UNSPECIFIED. The size comes from the AdSize in dp times the density.
            banner.measure(0, 0);
            assertEquals("code " + codes[i], sizes[i], banner.getMeasuredWidth() + "x" + banner.getMeasuredHeight());
        }
    }

    @Test
    public void showBannerAttachesItAndReportsEvents() {
        admob.LoadBanner(activity, ID, 0);
        // Gravity code 7 is bottom centre. The x offset of 10 becomes the left margin and the y
        // offset of 40 the bottom margin.
        admob.ShowBanner(activity, 7, 10, 40);
        View banner = banner();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(40, params.bottomMargin);
        assertEquals(10, params.leftMargin);
        assertTrue(admob.IsBannerVisible());
        // Attaching the loaded view fired onAdImpression, which shows up as event 4 before the
        // shown report. The click's onAdClicked, onAdOpened and onAdClosed then arrive as events
        // 2, 1 and 3.
        banner.performClick();
        assertEquals(List.of("nativeOnBannerLoaded()", "nativeOnBannerEvent(4)", "nativeOnBannerShown()",
                "nativeOnBannerEvent(2)", "nativeOnBannerEvent(1)", "nativeOnBannerEvent(3)"), calls);
    }

    @Test
    public void bannerGravityCodesAndMargins() {
        // Codes 0 to 8 walk a 3x3 grid from top to bottom and left to right. Code 9, past the
        // grid, gives bottom centre, like 7.
        int[] gravities = {
                Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.RIGHT,
                Gravity.CENTER_VERTICAL | Gravity.LEFT, Gravity.CENTER, Gravity.CENTER_VERTICAL | Gravity.RIGHT,
                Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.RIGHT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL};
        // One load serves the whole loop; each ShowBanner repositions the same view, and banner()
        // reads its new layout params.
        admob.LoadBanner(activity, ID, 0);
        for (int code = 0; code < gravities.length; code++) {
            admob.ShowBanner(activity, code, 10, 40);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner().getLayoutParams();
            // In bottom rows (code 6 and up, including 9) the y offset becomes bottomMargin 40.
            // Elsewhere it becomes topMargin -40, for example code 3, so a positive y moves the
            // banner up in every row.
            boolean bottom = code >= 6;
            assertEquals("code " + code, gravities[code], params.gravity);
            assertEquals("code " + code, bottom ? 40 : 0, params.bottomMargin);
            assertEquals("code " + code, bottom ? 0 : -40, params.topMargin);
            assertEquals("code " + code, 10, params.leftMargin);
        }
    }

    @Test
    public void hideAndDestroyBanner() {
        admob.LoadBanner(activity, ID, 0);
        admob.ShowBanner(activity, 0, 0, 0);
        View banner = banner();
        // Hiding sets GONE and keeps the view attached.
        admob.HideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(admob.IsBannerVisible());
        // So a second ShowBanner shows it again without a new load.
        admob.ShowBanner(activity, 0, 0, 0);
        assertTrue(admob.IsBannerVisible());
        // Destroy detaches the view and clears both flags.
        admob.DestroyBanner();
        assertNull(banner.getParent());
        assertFalse(admob.IsBannerReady());
        assertFalse(admob.IsBannerVisible());
    }

    @Test
    public void bannerFailures() {
        // "banner-1" fails the ad unit pattern, so the load fails with code 1 and the ID in the
        // message.
        admob.LoadBanner(activity, "banner-1", 0);
        assertFalse(admob.IsBannerReady());
        // Showing with no loaded banner, either here or after DestroyBanner, reports show failure
        // 1. The destroy itself reports nothing.
        admob.ShowBanner(activity, 0, 0, 0);
        admob.DestroyBanner();
        admob.ShowBanner(activity, 0, 0, 0);
        // An empty ID is reported as missing, not as invalid, so it is caught before any load is
        // made.
        admob.LoadBanner(activity, "", 0);
        assertEquals(List.of("nativeOnBannerLoadFailed(1, Invalid ad unit ID: banner-1)",
                "nativeOnBannerShowFailed(1, Banner not loaded or null.)",
                "nativeOnBannerShowFailed(1, Banner not loaded or null.)",
                "nativeOnBannerLoadFailed(1, Ad Unit ID missing.)"), calls);
    }

    @Test
    public void fullScreenLoadAndShow() throws Exception {
        for (String format : FORMATS) {
            calls.clear();
            // All four formats report in the same order: Loaded; Started and Event(1) from showing
            // and the impression; the reward if any; then Completed on dismissal.
            call("Load" + format, activity, ID);
            // true is boxed to compare with the Boolean that invoke returns.
            assertEquals(format, true, call("Is" + format + "Ready"));
            call("Show" + format, activity, false, false);
            List<String> expected = new ArrayList<>(List.of("nativeOn" + format + "Loaded()",
                    "nativeOn" + format + "Started()", "nativeOn" + format + "Event(1)"));
            if (REWARDS.containsKey(format)) expected.add(REWARDS.get(format));
            expected.add("nativeOn" + format + "Completed()");
            assertEquals(expected, calls);
            // A shown ad is used up, so the format is no longer ready.
            assertEquals(format, false, call("Is" + format + "Ready"));
        }
    }

    @Test
    public void fullScreenAutoReload() throws Exception {
        for (String format : FORMATS) {
            call("Load" + format, activity, ID);
            // With auto-reload on, a new load follows completion, so Loaded is the last callback
            // and the format is ready again.
            call("Show" + format, activity, true, false);
            assertEquals("nativeOn" + format + "Loaded()", calls.get(calls.size() - 1));
            assertEquals(format, true, call("Is" + format + "Ready"));
            // Without auto-reload the format ends not ready, even after an auto-reloaded ad.
            call("Show" + format, activity, false, false);
            assertEquals("nativeOn" + format + "Completed()", calls.get(calls.size() - 1));
            assertEquals(format, false, call("Is" + format + "Ready"));
        }
    }

    @Test
    public void fullScreenFailures() throws Exception {
        // finish() makes isFinishing true, so a show over this activity fails with code 3.
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        for (String format : FORMATS) {
            calls.clear();
            // Empty and null IDs both give "Ad Unit ID missing." before any load is made.
            call("Load" + format, activity, "");
            call("Load" + format, activity, null);
            // This ID reaches the SDK and fails its pattern check, reporting code 1 with the ID in
            // the message.
            call("Load" + format, activity, "ca-app-pub-1/x");
            assertEquals(format, false, call("Is" + format + "Ready"));
            // With nothing loaded, only the 0 code is asserted, not the message.
            call("Show" + format, activity, false, false);
            call("Load" + format, activity, ID);
            // The load before this succeeded, yet the failed show leaves the format not ready.
            call("Show" + format, finishing, false, false);
            assertEquals(format, false, call("Is" + format + "Ready"));
            assertEquals(List.of("nativeOn" + format + "LoadFailed(1, Ad Unit ID missing.)",
                    "nativeOn" + format + "LoadFailed(1, Ad Unit ID missing.)",
                    "nativeOn" + format + "LoadFailed(1, Invalid ad unit ID: ca-app-pub-1/x)"), calls.subList(0, 3));
            assertTrue(calls.get(3), calls.get(3).startsWith("nativeOn" + format + "ShowFailed(0, "));
            assertEquals(List.of("nativeOn" + format + "Loaded()",
                    "nativeOn" + format + "ShowFailed(3, The activity is finishing.)"), calls.subList(4, 6));
        }
    }

    /**
     * The resume hook reads the wall clock, not Robolectric's, and no other test shows an ad through
     * it, so the first resume here passes the interval.
     */
    @Test
    public void autoShowAppOpenOnResume() {
        // Uses up any app-open ad left ready by an earlier test, such as disableAutoShowAppOpen;
        // the failure it may report is cleared next.
        admob.ShowAppOpen(activity, false, false);
        calls.clear();
        // Enabling loads an ad at once, giving the first Loaded. The show on the next line uses
        // it, leaving no ad for the first resume.
        admob.EnableAutoShowAppOpen(activity, ID, 60);
        admob.ShowAppOpen(activity, false, false);
        // With no ad ready a resume only loads one; another activity class is ignored.
        controller.pause().resume();
        Robolectric.buildActivity(OtherActivity.class).setup();
        assertEquals(5, calls.size());
        // This resume finds an ad ready and shows it through the hook, which then loads the next
        // one, giving the second group of four.
        controller.pause().resume();
        // Within the interval a resume does nothing, even with an ad ready.
        controller.pause().resume();
        assertEquals(List.of("nativeOnAppOpenLoaded()", "nativeOnAppOpenStarted()", "nativeOnAppOpenEvent(1)",
                "nativeOnAppOpenCompleted()", "nativeOnAppOpenLoaded()", "nativeOnAppOpenStarted()",
                "nativeOnAppOpenEvent(1)", "nativeOnAppOpenCompleted()", "nativeOnAppOpenLoaded()"), calls);
        assertTrue(admob.IsAppOpenReady());
        // Enabling again replaces the hook, so a resume shows the ad only once.
        admob.EnableAutoShowAppOpen(activity, ID, 0);
        calls.clear();
        controller.pause().resume();
        assertEquals(List.of("nativeOnAppOpenStarted()", "nativeOnAppOpenEvent(1)", "nativeOnAppOpenCompleted()",
                "nativeOnAppOpenLoaded()"), calls);
    }

    @Test
    public void disableAutoShowAppOpen() {
        // Enabling loads an ad at once, which later tests can still find ready.
        admob.EnableAutoShowAppOpen(activity, ID, 0);
        admob.DisableAutoShowAppOpen();
        calls.clear();
        controller.pause().resume();
        assertTrue(calls.isEmpty());
        // Disabling removes the hook but keeps the loaded ad.
        assertTrue(admob.IsAppOpenReady());
    }

    @Test
    public void requestConsentFormObtainsConsent() {
        // Unknown status 0 becomes required (2) on the info request, and the form then reports 3,
        // obtained.
        admob.RequestConsentForm(activity, true);
        // Once consent is obtained no form is needed, so even a finishing activity completes.
        activity.finish();
        admob.RequestConsentForm(activity, true);
        assertEquals(List.of("nativeOnConsentFormCompleted(3)", "nativeOnConsentFormCompleted(3)"), calls);
    }

    @Test
    public void forceConsentFormRunsTheFormAgain() {
        // ForceConsentForm runs the form even when consent is already obtained, so over a
        // finishing activity it errors, unlike RequestConsentForm.
        admob.RequestConsentForm(activity, false);
        admob.ForceConsentForm(activity);
        activity.finish();
        admob.ForceConsentForm(activity);
        assertEquals(List.of("nativeOnConsentFormCompleted(3)", "nativeOnConsentFormCompleted(3)",
                "nativeOnConsentError(1, The consent form can't show over a finishing activity.)"), calls);
    }

    @Test
    public void readAndResetConsent() {
        // Before any request the status is 0 and consent does not count as given.
        assertEquals(0, admob.GetConsentStatus(activity));
        assertFalse(admob.IsConsentGiven(activity));
        admob.RequestConsentForm(activity, false);
        assertEquals(3, admob.GetConsentStatus(activity));
        assertTrue(admob.IsConsentGiven(activity));
        calls.clear();
        // Reset returns the status to 0 without sending any callback.
        admob.ResetConsentState(activity);
        assertEquals(0, admob.GetConsentStatus(activity));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void consentFormOnFinishingActivityReportsError() {
        activity.finish();
        // Here consent is not yet obtained, so the form is needed and can't show: error code 1,
        // and consent stays not given.
        admob.RequestConsentForm(activity, false);
        assertEquals(List.of("nativeOnConsentError(1, The consent form can't show over a finishing activity.)"), calls);
        assertFalse(admob.IsConsentGiven(activity));
    }
}
