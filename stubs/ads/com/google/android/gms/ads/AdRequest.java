// Stand-in for the Google Mobile Ads SDK: an ad request, and the ad unit ID rule that every load applies.
package com.google.android.gms.ads;

import java.util.regex.Pattern;

public class AdRequest {
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    /**
     * Gives null when adUnitId has the form ca-app-pub-digits/digits, else the error that the
     * load reports.
     */
    static LoadAdError check(String adUnitId) {
        if (adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches()) {
            return null;
        }
        return new LoadAdError(1, "Invalid ad unit ID: " + adUnitId);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
