/*
 * Stand-in for the Appodeal ad SDK, which no registry here serves. No ad network is reached, so the
 * set-up calls have nothing to configure and no ad loads by itself: isLoaded is false and show
 * shows nothing unless a test marks a type loaded.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

public class Appodeal {

    public static final int INTERSTITIAL = 3;
    public static final int BANNER_BOTTOM = 8;
    public static final int MREC = 256;

    private static int loadedTypes;
    private static InterstitialCallbacks interstitialCallbacks;

    public static void setTesting(boolean testing) {
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void disableWriteExternalStoragePermissionCheck() {
    }

    public static void disableNetwork(Context context, String network) {
    }

    public static void setMrecViewId(int viewId) {
    }

    public static void setAutoCache(int adTypes, boolean autoCache) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes, boolean hasConsent) {
    }

    /** Marks the given ad types loaded, as an ad network would; only tests call it. */
    public static synchronized void markLoaded(int adTypes) {
        loadedTypes |= adTypes;
    }

    public static synchronized boolean isLoaded(int adType) {
        return (loadedTypes & adType) == adType;
    }

    /**
     * Shows nothing unless the type is loaded. A shown interstitial is closed at once, as by a
     * person, and its callbacks are told so.
     */
    public static boolean show(Activity activity, int adType) {
        synchronized (Appodeal.class) {
            if (!isLoaded(adType)) {
                return false;
            }
            loadedTypes &= ~adType;
        }
        if (adType == INTERSTITIAL && interstitialCallbacks != null) {
            interstitialCallbacks.onInterstitialShown();
            interstitialCallbacks.onInterstitialClosed();
        }
        return true;
    }

    public static void onResume(Activity activity, int adTypes) {
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }
}
