/*
 * Covers the prompt opened after a wallpaper is set: its message and image, the reduced layout,
 * where the main button leads, the unlock path through the wait screen to an ad, and closing. Each
 * case sets a wallpaper in a fresh gallery to capture the prompt's intent, adjusts settings, then
 * builds the prompt with open(). The prompt therefore reads whatever was written before open().
 * Each further open() builds a new prompt from the same intent and replaces prompt.
 */
package com.jalreno.wallpaper.wallstickerhdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class RatePromptTest extends AppTest {
    ActivityController<RatePromptActivity> prompt;
    Intent promptIntent;

    /** Sets a wallpaper from the gallery; the prompt that this starts is opened by open(). */
    private void setWallpaper(long maximal) {
        caching app = launch();
        app.findViewById(R.id.renting).performClick();
        promptIntent = next(app);
        put("maximal", maximal);
    }

    private RatePromptActivity open() {
        prompt = Robolectric.buildActivity(RatePromptActivity.class, promptIntent).setup();
        return prompt.get();
    }

    private int image(RatePromptActivity p) {
        // Returns the resource id the rate image's drawable was created from.
        return shadowOf(((ImageView) p.findViewById(R.id.rate_5star_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void promptShowsTheMessageAndTheRateImageUntilAnAdWasSeen() {
        setWallpaper(2);
        RatePromptActivity p = open();
        assertEquals("Your wallpaper is set successfully.", ((TextView) p.findViewById(R.id.rohitasva)).getText().toString());
        // With milford at 0 the image is inuyasha, the unlock button shows and skip is hidden. A
        // full prompt leaves monterey at 0.
        assertEquals(R.drawable.inuyasha, image(p));
        assertEquals(View.VISIBLE, p.findViewById(R.id.medication).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.string).getVisibility());
        assertEquals(0, settings.getLong("monterey", 0));

        put("milford", 1);
        // Once milford is 1, a new prompt shows porsche instead.
        assertEquals(R.drawable.porsche, image(open()));
    }

    @Test
    public void eitherConditionReducesThePromptToItsMainButtonAndSkipWhichStillRates() {
        // Either maximal 0 with riches 0, or cnet 11 with proceeds 2, should produce the reduced
        // prompt.
        setWallpaper(0);
        put("riches", 0);
        assertReduced(open());

        setWallpaper(2);
        put("cnet", 11);
        put("proceeds", 2);
        assertReduced(open());

        put("monterey", 2);
        RatePromptActivity p = open();
        // Starting from 2, opening a reduced prompt raises monterey to 3, one per reduced open.
        assertEquals(3, settings.getLong("monterey", 0));
        p.findViewById(R.id.creme).performClick();
        // In the reduced prompt, the main button still opens the app's store page.
        assertEquals("http://play.google.com/store/apps/details?id=" + p.getPackageName(), next(p).getDataString());
    }

    private void assertReduced(RatePromptActivity p) {
        assertEquals(View.VISIBLE, p.findViewById(R.id.string).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.medication).getVisibility());
        // The main button should lose its right alignment and be centred.
        int[] rules = ((RelativeLayout.LayoutParams) p.findViewById(R.id.creme).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, settings.getLong("monterey", 0));
    }

    @Test
    public void mainButtonOpensTheAppsStorePageThenTheDevelopersOrTheGallery() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // With link type "both", proceeds 1 and enemies 0, the button opens the app's page and
        // raises enemies to 1. "publisher", or "Both" with proceeds 2 and enemies 1, opens the
        // developer page. "both" with enemies already 1 returns to the gallery.
        assertEquals("http://play.google.com/store/apps/details?id=" + pkg, mainButton("both", 1, 0).getDataString());
        assertEquals(1, settings.getLong("enemies", 0));
        assertEquals("https://play.google.com/store/apps/developer?id=Jalreno", mainButton("publisher", 1, 1).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=Jalreno", mainButton("Both", 2, 1).getDataString());
        assertEquals(caching.class.getName(), mainButton("both", 1, 1).getComponent().getClassName());
    }

    private Intent mainButton(String linkType, long proceeds, long enemies) {
        setWallpaper(2);
        settings.edit().putString("tripod", linkType).apply();
        put("proceeds", proceeds);
        put("enemies", enemies);
        RatePromptActivity p = open();
        p.findViewById(R.id.creme).performClick();
        assertTrue(p.isFinishing());
        return next(p);
    }

    @Test
    public void mainButtonWithNoAppForTheLinkClosesThePrompt() {
        // checkActivities(true) makes starting an intent that nothing resolves fail. The prompt
        // should still finish and leave enemies at 0.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        setWallpaper(2);
        RatePromptActivity p = open();
        p.findViewById(R.id.creme).performClick();
        assertTrue(p.isFinishing());
        assertEquals(0, settings.getLong("enemies", 0));
    }

    @Test
    public void unlockShowsTheWaitScreenThenTheAd() {
        setWallpaper(2);
        RatePromptActivity p = open();
        // Unlock should raise socio and proud to 1 and start a 3000 ms wait screen, which leads to
        // one AdMob show. The first resume after it keeps the prompt open, and the second finishes
        // it.
        p.findViewById(R.id.medication).performClick();
        assertEquals(1, settings.getLong("socio", 0));
        assertEquals(1, settings.getLong("proud", 0));
        assertEquals(3000, runWaitScreen(p));
        assertEquals(1, shown("AdMob"));
        prompt.pause().resume();
        assertFalse(p.isFinishing());
        prompt.pause().resume();
        assertTrue(p.isFinishing());
    }

    @Test
    public void unlockWithItsConditionsUnmetClosesThePrompt() {
        setWallpaper(2);
        // With enemies at 1, unlock should just close the prompt without counting socio.
        put("enemies", 1);
        RatePromptActivity p = open();
        p.findViewById(R.id.medication).performClick();
        assertTrue(p.isFinishing());
        assertEquals(0, settings.getLong("socio", 0));
    }

    @Test
    public void skipOrComingBackClosesThePrompt() {
        setWallpaper(2);
        RatePromptActivity p = open();
        // Skip finishes the prompt. A reopened prompt stays open until its first pause and resume.
        p.findViewById(R.id.string).performClick();
        assertTrue(p.isFinishing());

        p = open();
        assertFalse(p.isFinishing());
        prompt.pause().resume();
        assertTrue(p.isFinishing());
    }
}
