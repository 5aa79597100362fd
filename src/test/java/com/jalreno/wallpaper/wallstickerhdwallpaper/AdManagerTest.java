/*
 * Tests AdManager through the gallery activity that AppTest starts. Each test calls launch()
 * first, which sets the shared gallery controller and settings. The tests check, in turn, that
 * each ad network is ready only after a load, that click callbacks raise the daily count and that
 * a stored limit stops loading, and how long the wait screen stays open.
 */
package com.jalreno.wallpaper.wallstickerhdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class AdManagerTest extends AppTest {

    @Test
    public void eachNetworkInAnyCaseLoadsAnInterstitialReadyOnlyAfterALoad() {
        caching app = launch();
        // Each pair holds the name passed to setAdNetwork and the log tag that shown() counts for
        // that network.
        String[][] networks = {{"AdMob", "AdMob"}, {"facebook", "AudienceNetwork"}, {"IronSource", "IronSource"}};
        for (String[] network : networks) {
            AdManager.resetLoadCount();
            AdManager.setAdNetwork(network[0]);
            assertFalse(AdManager.isAdReady());
            AdManager.loadAd("unit", app);
            assertTrue(AdManager.isAdReady());
            AdManager.showLoadingOrAd(0);
            assertEquals(1, shown(network[1]));
        }
        AdManager.resetLoadCount();
        // An unrecognised name leaves no ad ready even after loadAd.
        AdManager.setAdNetwork("unknown");
        AdManager.loadAd("unit", app);
        assertFalse(AdManager.isAdReady());
    }

    @Test
    public void clicksRaiseTodaysCountAndAtThreeNoAdLoadsOrShows() throws Exception {
        caching app = launch();
        AdManager.setAdNetwork("admob");
        AdManager.loadAd("unit", app);
        // Calling the listener callbacks directly stands in for taps: two AdMob leaves plus one
        // Facebook click give the 3 asserted below.
        AdListener adMob = (AdListener) listenerHandedTo("adMobAd");
        adMob.onAdLeftApplication();
        adMob.onAdLeftApplication();
        AdManager.setAdNetwork("facebook");
        AdManager.loadAd("unit", app);
        ((InterstitialAdListener) listenerHandedTo("facebookAd")).onAdClicked(null);
        assertEquals(3, AdManager.getTodayCount(app));

        app = launch();
        // The value is stored before the pause and resume, so it is already in settings when the
        // activity resumes.
        put("maximal", 2);
        gallery.pause().resume();
        assertFalse(AdManager.isAdReady());
        AdManager.setAdNetwork("admob");
        AdManager.loadAd("unit", app);
        bindCagesThumbnails(app);
        // No wait screen was started for a result.
        assertNull(shadowOf(app).getNextStartedActivityForResult());
    }

    @Test
    public void waitScreenReturnsOkAfterTheGivenDelay() {
        Intent intent = new Intent(launch(), AdLoadingActivity.class).putExtra("delayMillis", 3000L);
        long started = SystemClock.uptimeMillis();
        Activity wait = Robolectric.buildActivity(AdLoadingActivity.class, intent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) wait.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Please wait, ad is loading...", ((TextView) screen.getChildAt(0)).getText().toString());
        assertTrue((wait.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // This idles to 1 ms before the 3000 ms delay, counting from started. If setup took 40 ms,
        // it idles 2959 ms; the idle(1) below then reaches exactly 3000.
        idle(started + 2999 - SystemClock.uptimeMillis());
        assertFalse(wait.isFinishing());
        idle(1);
        assertTrue(wait.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wait).getResultCode());

        // Without an intent there is no delayMillis extra, yet running pending tasks with idle(0)
        // still finishes the screen.
        Activity noDelay = Robolectric.buildActivity(AdLoadingActivity.class).setup().get();
        idle(0);
        assertTrue(noDelay.isFinishing());
    }

    /** The listener that AdManager handed to its ad of that field, as a person's tap reaches it. */
    private static Object listenerHandedTo(String adField) throws Exception {
        // get(null) needs a static field. If that field holds null, ad.getClass() throws
        // NullPointerException, so each caller runs loadAd for that network first.
        Field field = AdManager.class.getDeclaredField(adField);
        field.setAccessible(true);
        Object ad = field.get(null);
        Field listener = ad.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        return listener.get(ad);
    }
}
