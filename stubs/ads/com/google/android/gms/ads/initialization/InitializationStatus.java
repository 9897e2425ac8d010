// Stand-in for the Google Mobile Ads SDK: the status handed to the initialization listener; it holds nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
