package com.jalreno.wallpaper.wallstickerhdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Gallery;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Starts the app from its launcher activity and reads its settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<caching> gallery;
    SharedPreferences settings;

    caching launch() {
        gallery = Robolectric.buildActivity(caching.class).setup();
        settings = gallery.get().getSharedPreferences(gallery.get().getString(R.string.ojas), Context.MODE_PRIVATE);
        return gallery.get();
    }

    void put(String key, long value) {
        settings.edit().putLong(key, value).apply();
    }

    /** Binds as many thumbnails as settings' cages, as the gallery does while it scrolls. */
    void bindCagesThumbnails(caching app) {
        Gallery thumbnails = app.findViewById(R.id.rising);
        for (int i = 0; i < settings.getLong("cages", 0); i++) thumbnails.getAdapter().getView(0, null, thumbnails);
    }

    /** Lets time pass on the main thread. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** How many interstitials the network with that log tag has shown. */
    static int shown(String tag) {
        return ShadowLog.getLogsForTag(tag).size();
    }

    /**
     * Runs the wait screen that the activity started for a result, for the delay it was given,
     * and hands its result back. Returns the delay.
     */
    static long runWaitScreen(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        long delay = started.intent.getLongExtra("delayMillis", -1);
        Activity wait = Robolectric.buildActivity(AdLoadingActivity.class, started.intent).setup().get();
        idle(delay);
        shadowOf(from).receiveResult(started.intent, shadowOf(wait).getResultCode(), shadowOf(wait).getResultIntent());
        return delay;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
