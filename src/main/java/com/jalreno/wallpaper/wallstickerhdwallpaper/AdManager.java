/*
 * Keeps one interstitial from AdMob, Facebook Audience Network or ironSource in static fields that
 * every caller shares. setAdNetwork must run before loadAd, isAdReady, showAd and destroyAd,
 * because each of them switches on the stored network name. loadAd stores the calling activity and
 * starts a load, and each network's close or dismiss callback starts another load so that a fresh
 * ad is waiting. showLoadingOrAd either shows the ad at once or goes through AdLoadingActivity and
 * back through handleActivityResult. AdMob and Facebook clicks are counted per calendar day in the
 * "luckily" preferences, and getTodayCount reads that count back.
 */
package com.jalreno.wallpaper.wallstickerhdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.sql.Date;

public class AdManager {

    /**
     * Both hold the activity last passed to loadAd, and the callbacks and showLoadingOrAd use
     * them, so a loadAd call must come first.
     */
    private static Context context;
    private static Activity activity;

    private static String adNetwork;

    private static InterstitialAd adMobAd;
    private static AdRequest adRequest;
    private static com.facebook.ads.InterstitialAd facebookAd;
    /**
     * Counts loadAd calls since start or since the last resetLoadCount; 0 means nothing was
     * requested, and 1 triggers ironSource init.
     */
    private static int loadCount;

    public static void setAdNetwork(String adNetworkValue) {
        // Lowercasing lets names such as "AdMob" match the lowercase switch cases.
        adNetwork = adNetworkValue.toLowerCase();
    }

    /**
     * After this, the next ironsource loadAd repeats init and listener setup, and isAdReady
     * returns false until loadAd runs again.
     */
    public static void resetLoadCount() {
        loadCount = 0;
    }

    public static long getTodayCount(Activity activity) {
        // java.sql.Date.toString gives yyyy-mm-dd, so removing the dashes leaves eight digits and
        // each day gets its own key; both click callbacks build the same key, and a missing key
        // reads as 0.
        String todayKey = "tango" + new Date(System.currentTimeMillis()).toString().replace("-", "");
        SharedPreferences prefs = activity.getSharedPreferences("luckily", Context.MODE_PRIVATE);
        return prefs.getLong(todayKey, 0);
    }

    /**
     * Any exception, including a null network name reaching the switch, is caught and printed, so
     * a failed load leaves isAdReady false.
     */
    public static void loadAd(String adUnitId, Activity activityValue) {
        try {
            activity = activityValue;
            context = activityValue;
            // The increment comes before the switch, so loadCount is already 1 on the first call
            // when the ironsource case checks it.
            loadCount++;

            switch (adNetwork) {
                case "admob":
                    // Each call replaces any earlier AdMob interstitial with a new one.
                    adMobAd = new InterstitialAd(activity);
                    adMobAd.setAdUnitId(adUnitId);
                    adRequest = new AdRequest.Builder().build();
                    adMobAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }
                        @Override
                        public void onAdOpened() {
                        }
                        // AdMob reports a click here; today's count goes up by one, for example
                        // from 2 to 3, and that blocks the unlock path in RatePromptActivity.
                        @Override
                        public void onAdLeftApplication() {
                            SharedPreferences prefs = context.getSharedPreferences("luckily", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            String todayKey =  "tango" + new Date(System.currentTimeMillis()).toString().replace("-", "");
                            long count = 1 + prefs.getLong(todayKey, 0);
                            editor.putLong(todayKey, count);
                            editor.apply();
                        }
                        @Override
                        public void onAdClosed() {
                            // Reloading on close lets isAdReady turn true again once the next ad
                            // arrives.
                            adRequest = new AdRequest.Builder().build();
                            adMobAd.loadAd(adRequest);
                        }
                    });
                    adMobAd.loadAd(adRequest);
                    break;

                case "facebook":
                    facebookAd = new com.facebook.ads.InterstitialAd(activity, adUnitId);
                    facebookAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Toast.makeText(context, "caldwell: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Same daily tally as the AdMob branch, taken from Facebook's click
                            // callback.
                            SharedPreferences prefs = context.getSharedPreferences("luckily", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            String todayKey =  "tango" + new Date(System.currentTimeMillis()).toString().replace("-", "");
                            long count = 1 + prefs.getLong(todayKey, 0);
                            editor.putLong(todayKey, count);
                            editor.apply();
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial displayed callback
                        }

                        // Dismissal reloads the same Facebook ad object so the next show has
                        // content.
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            facebookAd.loadAd();
                        }
                    });

                    facebookAd.loadAd();
                    break;

                case "ironsource":
                    // init and the listener run only on the first load after start or
                    // resetLoadCount; later calls just request another interstitial.
                    if (loadCount == 1) {
                        IronSource.init(activity, adUnitId);
                        IronSource.setInterstitialListener(new InterstitialListener() {
                            /**
                             Invoked when Interstitial Ad is ready to be shown after load function was called
                             **/
                            @Override
                            public void onInterstitialAdReady() {

                            }

                            /**
                             * invoked when there is no Interstitial Ad available after calling load function.
                             *
                             * @param error - A IronSourceError Object which represents the reason of 'loadInterstitial' failure
                             */
                            @Override
                            public void onInterstitialAdLoadFailed(IronSourceError error) {

                            }

                            /**
                             * Invoked when the Interstitial Ad Unit is opened
                             */
                            @Override
                            public void onInterstitialAdOpened() {

                            }

                            /*
                             * Invoked when the ad is closed and the user is about to return to the application.
                             */
                            @Override
                            public void onInterstitialAdClosed() {
                                // Requests the next interstitial as soon as this one closes.
                                IronSource.loadInterstitial();
                            }

                            /**
                             * Invoked when Interstitial ad failed to show
                             * @param error - A IronSourceError which represents the reason of showInterstitial failure.
                             */
                            @Override
                            public void onInterstitialAdShowFailed(IronSourceError error) {

                            }

                            /*
                             * Invoked when the end user clicked on the interstitial ad, for supported networks only.
                             */
                            @Override
                            public void onInterstitialAdClicked() {

                            }

                            @Override
                            public void onInterstitialAdShowSucceeded(){

                            }
                        });
                    }
                    // Runs on every call, including the first one, right after init.
                    IronSource.loadInterstitial();
                    break;

                default:
                    // Reached when setAdNetwork was given a name outside the three cases; no ad is
                    // requested, but loadCount has already gone up.
                    System.out.println("canal cowboys TYPE. CHECK IF cowboys TYPE IS SET BY setADType");
                    break;
            }
        } catch (Exception e) {
            System.out.println("Exception occurred: " + e);
        }
    }



    /**
     * Returns false until loadAd has run at least once, and also on any exception such as a null
     * ad object, so callers can take false to mean "do not show".
     */
    public static boolean isAdReady() {
        try {
            boolean flag = false;
            if (loadCount == 0) return false;

            switch (adNetwork) {
                case "admob":
                    flag = adMobAd.isLoaded();
                    break;

                case "facebook":
                    flag = facebookAd.isAdLoaded();
                    break;

                case "ironsource":
                    flag = IronSource.isInterstitialReady();
                    break;

                default:
                    System.out.println("canal cowboys TYPE. CHECK IF cowboys TYPE IS SET BY setADType");
                    break;
            }
            return flag;
        } catch (Exception e) {
            System.out.println("Exception occurred");
            return false;
        }

    }

    /**
     * A nonzero delay opens AdLoadingActivity with request code 789, and the caller's
     * onActivityResult must pass that result to handleActivityResult; zero shows the ad at once.
     * Both paths use the context and activity stored by an earlier loadAd.
     */
    public static void showLoadingOrAd(long delayMillis) {
        try {
            if (delayMillis != 0) {
                Intent intent = new Intent(context, AdLoadingActivity.class);
                intent.putExtra("delayMillis", delayMillis);
                activity.startActivityForResult(intent, 789);
            } else showAd();
        } catch (Exception e) {
            System.out.println("Exception occurred");
        }
    }

    /**
     * Returns early if no network was ever set; only the Facebook branch releases an ad object,
     * and admob does nothing.
     */
    public static void destroyAd() {
        if (adNetwork == null) return;

        switch (adNetwork) {
            case "admob":
                break;

            case "facebook":
                if (facebookAd != null) facebookAd.destroy();
                break;

            case "ironsource":
                IronSource.showInterstitial();
                break;

            default:
                System.out.println("bukka cowboys TYPE. CHECK IF cowboys TYPE IS SET BY setADType");
                break;
        }
    }

    /**
     * Only request 789 with RESULT_OK, which AdLoadingActivity returns after its countdown, leads
     * to showAd; any other result is ignored.
     */
    static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 789) && (resultCode == Activity.RESULT_OK)) {
            showAd();
        }
    }

    /**
     * Shows whatever the last loadAd prepared; a null AdMob or Facebook object is skipped without
     * showing anything.
     */
    static void showAd() {
        switch (adNetwork) {
            case "admob":
                if (adMobAd != null) adMobAd.show();
                break;

            case "facebook":
                if (facebookAd != null) facebookAd.show();
                break;

            case "ironsource":
                IronSource.showInterstitial();
                break;

            default:
                System.out.println("canal cowboys TYPE. CHECK IF cowboys TYPE IS SET BY setADType");
                break;
        }
    }
}
