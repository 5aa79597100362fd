// Stand-in for the ironSource mediation SDK, which no registry here serves: a load fills at once, a
// show uses the ad up and tells the listener that it opened, succeeded and closed. It never clicks:
// clicks come only from a person.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static String appKey;
    private static InterstitialListener listener;
    private static boolean ready;

    public static void init(Activity activity, String appKeyValue) {
        appKey = appKeyValue;
    }

    public static void setInterstitialListener(InterstitialListener listenerValue) {
        listener = listenerValue;
    }

    public static void loadInterstitial() {
        ready = true;
        if (listener != null) listener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void showInterstitial() {
        if (!ready) return;
        ready = false;
        Log.i("IronSource", "interstitial shown: " + appKey);
        if (listener == null) return;
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdShowSucceeded();
        listener.onInterstitialAdClosed();
    }
}
