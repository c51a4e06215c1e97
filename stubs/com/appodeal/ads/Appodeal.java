/*
 * Stand-in for the Appodeal ad SDK, which no registry here serves. No ad network is reached, so no
 * ad loads by itself: isLoaded is false and show shows nothing unless a test marks a type loaded.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class Appodeal {

    private static final int INTERSTITIAL = 3;

    static boolean testing;
    static boolean locationPermissionCheck = true;
    static boolean writeExternalStoragePermissionCheck = true;
    static final Set<String> disabledNetworks = new HashSet<>();
    static int mrecViewId;
    static int autoCacheTypes;
    static String appKey;
    static int initializedTypes;
    static int loadedTypes;
    private static InterstitialCallbacks interstitialCallbacks;

    public static void setTesting(boolean testing) {
        Appodeal.testing = testing;
    }

    public static void disableLocationPermissionCheck() {
        locationPermissionCheck = false;
    }

    public static void disableWriteExternalStoragePermissionCheck() {
        writeExternalStoragePermissionCheck = false;
    }

    public static synchronized void disableNetwork(Context context, String network) {
        disabledNetworks.add(network);
    }

    public static void setMrecViewId(int viewId) {
        mrecViewId = viewId;
    }

    public static synchronized void setAutoCache(int adTypes, boolean autoCache) {
        autoCacheTypes = autoCache ? autoCacheTypes | adTypes : autoCacheTypes & ~adTypes;
    }

    public static synchronized void initialize(Activity activity, String appKey, int adTypes, boolean hasConsent) {
        Appodeal.appKey = appKey;
        initializedTypes |= adTypes;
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
