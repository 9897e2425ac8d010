// Stand-in for the game engine's native library: a Robolectric shadow that receives each of AdMobManager's static
// native callbacks, records it with its arguments in order, and prints it as one line.
package com.melvorix.admob;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Replaces each static native callback of AdMobManager under Robolectric with a body that does
 * nothing but log it. record turns the method name and its arguments into one string, adds it to
 * the shared static list and prints it to standard output. Calls are kept in the order they
 * arrive.
 */
@Implements(AdMobManager.class)
public class ShadowAdMobManager {
    /**
     * The callbacks received so far, such as "nativeOnRewardEarned(1, reward)"; tests read and clear it.
     */
    public static final List<String> calls = new ArrayList<>();

    /**
     * Arguments are joined with ", " through StringBuilder.append(Object), so strings appear
     * unquoted and a null appears as null. For example, record("nativeOnBannerLoadFailed", 3, "No
     * fill") gives "nativeOnBannerLoadFailed(3, No fill)", and a call with no arguments gives
     * "name()".
     */
    private static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        calls.add(call.append(')').toString());
        System.out.println(call);
    }

    @Implementation
    protected static void nativeInitComplete() {
        record("nativeInitComplete");
    }

    @Implementation
    protected static void nativeOnAppOpenLoaded() {
        record("nativeOnAppOpenLoaded");
    }

    @Implementation
    protected static void nativeOnAppOpenLoadFailed(int errorCode, String errorMessage) {
        record("nativeOnAppOpenLoadFailed", errorCode, errorMessage);
    }

    @Implementation
    protected static void nativeOnAppOpenStarted() {
        record("nativeOnAppOpenStarted");
    }

    @Implementation
    protected static void nativeOnAppOpenEvent(int eventType) {
        record("nativeOnAppOpenEvent", eventType);
    }

    @Implementation
    protected static void nativeOnAppOpenShowFailed(int errorCode, String errorMessage) {
        record("nativeOnAppOpenShowFailed", errorCode, errorMessage);
    }

    @Implementation
    protected static void nativeOnAppOpenCompleted() {
        record("nativeOnAppOpenCompleted");
    }

    @Implementation
    protected static void nativeOnBannerLoaded() {
        record("nativeOnBannerLoaded");
    }

    @Implementation
    protected static void nativeOnBannerLoadFailed(int errorCode, String errorMessage) {
        record("nativeOnBannerLoadFailed", errorCode, errorMessage);
    }

    @Implementation
    protected static void nativeOnBannerShown() {
        record("nativeOnBannerShown");
    }

    @Implementation
    protected static void nativeOnBannerEvent(int eventType) {
        record("nativeOnBannerEvent", eventType);
    }

    @Implementation
    protected static void nativeOnBannerShowFailed(int errorCode, String errorMessage) {
        record("nativeOnBannerShowFailed", errorCode, errorMessage);
    }

    @Implementation
    protected static void nativeOnInterstitialLoaded() {
        record("nativeOnInterstitialLoaded");
    }

    @Implementation
    protected static void nativeOnInterstitialLoadFailed(int errorCode, String errorMessage) {
        record("nativeOnInterstitialLoadFailed", errorCode, errorMessage);
    }

    @Implementation
    protected static void nativeOnInterstitialStarted() {
        record("nativeOnInterstitialStarted");
    }

    @Implementation
    protected static void nativeOnInterstitialEvent(int eventType) {
        record("nativeOnInterstitialEvent", eventType);
    }

    @Implementation
    protected static void nativeOnInterstitialShowFailed(int errorCode, String errorMessage) {
        record("nativeOnInterstitialShowFailed", errorCode, errorMessage);
    }

    @Implementation
    protected static void nativeOnInterstitialCompleted() {
        record("nativeOnInterstitialCompleted");
    }

    @Implementation
    protected static void nativeOnInterstitialRewardEarned(int amount, String type) {
        record("nativeOnInterstitialRewardEarned", amount, type);
    }

    @Implementation
    protected static void nativeOnRewardedLoaded() {
        record("nativeOnRewardedLoaded");
    }

    @Implementation
    protected static void nativeOnRewardedLoadFailed(int errorCode, String errorMessage) {
        record("nativeOnRewardedLoadFailed", errorCode, errorMessage);
    }

    @Implementation
    protected static void nativeOnRewardedStarted() {
        record("nativeOnRewardedStarted");
    }

    @Implementation
    protected static void nativeOnRewardedEvent(int eventType) {
        record("nativeOnRewardedEvent", eventType);
    }

    @Implementation
    protected static void nativeOnRewardedShowFailed(int errorCode, String errorMessage) {
        record("nativeOnRewardedShowFailed", errorCode, errorMessage);
    }

    @Implementation
    protected static void nativeOnRewardedCompleted() {
        record("nativeOnRewardedCompleted");
    }

    @Implementation
    protected static void nativeOnRewardEarned(int amount, String type) {
        record("nativeOnRewardEarned", amount, type);
    }

    @Implementation
    protected static void nativeOnRewardedInterstitialLoaded() {
        record("nativeOnRewardedInterstitialLoaded");
    }

    @Implementation
    protected static void nativeOnRewardedInterstitialLoadFailed(int errorCode, String errorMessage) {
        record("nativeOnRewardedInterstitialLoadFailed", errorCode, errorMessage);
    }

    @Implementation
    protected static void nativeOnRewardedInterstitialStarted() {
        record("nativeOnRewardedInterstitialStarted");
    }

    @Implementation
    protected static void nativeOnRewardedInterstitialEvent(int eventType) {
        record("nativeOnRewardedInterstitialEvent", eventType);
    }

    @Implementation
    protected static void nativeOnRewardedInterstitialShowFailed(int errorCode, String errorMessage) {
        record("nativeOnRewardedInterstitialShowFailed", errorCode, errorMessage);
    }

    @Implementation
    protected static void nativeOnRewardedInterstitialCompleted() {
        record("nativeOnRewardedInterstitialCompleted");
    }

    @Implementation
    protected static void nativeOnConsentFormCompleted(int consentStatus) {
        record("nativeOnConsentFormCompleted", consentStatus);
    }

    @Implementation
    protected static void nativeOnConsentError(int errorCode, String message) {
        record("nativeOnConsentError", errorCode, message);
    }
}
