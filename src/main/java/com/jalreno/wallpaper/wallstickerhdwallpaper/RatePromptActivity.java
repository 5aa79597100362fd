/*
 * Shows a prompt screen whose buttons lead to a Play Store page, another activity or an
 * interstitial, depending on counters and settings stored in the preferences file named by
 * R.string.ojas. onCreate copies those values into fields and AppSettings, picks the image and
 * layout, and asks AdManager to load an ad when the ad settings allow it. The inner click
 * listeners read the same fields and preferences and write counters back. onResume closes the
 * screen once the user returns from wherever a button sent them, and onActivityResult passes
 * AdLoadingActivity's result on to AdManager.
 */
package com.jalreno.wallpaper.wallstickerhdwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

public class RatePromptActivity extends Activity {
    /**
     * Counters copied from preferences in onCreate; the listeners test them, and some are updated
     * as buttons are pressed.
     */
    long galleryAdCount;
    long unlockCount;
    long totalAdCount;
    long totalUnlockCount;
    long setCount;
    long downloadCount;
    long resumeCount;
    /**
     * Set from the "reits" preference by the unlock button; onResume reads it to decide how many
     * resumes to allow.
     */
    long delayMillis;


    long reducedPromptCount;
    long totalSetCount;
    long totalDownloadCount;
    long approvingCount;
    long storeOpenCount;

    String label,statusText;

    Button primaryButton;

    AppSettings settings;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Button secondaryButton;

    private InterstitialAd interstitialAd;
    public Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount=0;
        settings= new AppSettings();

        prefs = getSharedPreferences(getString(R.string.ojas), Context.MODE_PRIVATE);

        settings.setAdNetwork(prefs.getString("pole", null));
        settings.setAdUnitId(prefs.getString("lifts", null));
        settings.setWishes(prefs.getLong("wishes",0));
        settings.setMaximal(prefs.getLong("maximal", 0));
        settings.setCages( prefs.getLong("cages",0));

        settings.setSons(prefs.getLong("sons",0));
        settings.setRiches(prefs.getLong("riches",0));

        settings.setMode(prefs.getString("maheshwar", null));
        settings.setLinkType(prefs.getString("tripod", null));
        settings.setDeveloperId(prefs.getString("replica", null));

        galleryAdCount=prefs.getLong("milford",0);
        unlockCount=prefs.getLong("socio",0);
        totalAdCount=prefs.getLong("aiman",0);
        totalUnlockCount=prefs.getLong("proud",0);

        setCount=prefs.getLong("proceeds",0);

        downloadCount=prefs.getLong("insurance",0);

        totalSetCount=prefs.getLong("cnet",0);
        totalDownloadCount=prefs.getLong("qays",0);
        approvingCount=prefs.getLong("approving",0);
        storeOpenCount=prefs.getLong("enemies",0);
        reducedPromptCount=prefs.getLong("monterey",0);

        setContentView(R.layout.sudhamay);
        primaryButton = findViewById(R.id.creme);
        secondaryButton = findViewById(R.id.medication);


        primaryButton.setOnClickListener(new MainClickListener(this));
        secondaryButton.setOnClickListener(new UnlockClickListener(this));

        ImageView rateImage = findViewById(R.id.rate_5star_img);

        Button skipButton = findViewById(R.id.string);
        skipButton.setVisibility(View.GONE);
        skipButton.setOnClickListener(new ExitClickListener(this));
        // The rate image and the possible rate-only layout apply only while the "milford" and
        // "socio" counts are zero, the store was never opened from here, and "monterey" is below
        // 3; MainClickListener repeats this test on the same fields.
        if (galleryAdCount+unlockCount==0 && storeOpenCount<1 && reducedPromptCount<3) {
            rateImage.setImageResource(R.drawable.inuyasha);
            // Worked case for the second half: totals of 8 sets and 4 downloads give 12 > 10, and
            // 1 set plus 1 download give 2 > 1, so the secondary button is hidden, the primary
            // button is centred and skip appears.
            if (((settings.getMaximal()==0 || settings.getAdUnitId().equals("")) && setCount > settings.getRiches() && settings.getMode().equals("RATE"))||
                    (totalSetCount+totalDownloadCount > 10 && setCount+downloadCount > 1)) {
                secondaryButton = findViewById(R.id.medication);
                secondaryButton.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) primaryButton.getLayoutParams();
                // Passing 0 removes the right-alignment rule so the button can be centred.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                primaryButton.setLayoutParams(params);

                skipButton.setVisibility(View.VISIBLE);
                editor = prefs.edit();

                // Once monterey is above 0, the ad loads below and the unlock path becomes
                // available. reducedPromptCount keeps the count that this screen was chosen by, so
                // MainClickListener's test agrees with the image shown.
                editor.putLong("monterey", 1+reducedPromptCount);
                editor.apply();
            }
        }else {
            rateImage.setImageResource(R.drawable.porsche);
        }


        TextView ratePromptText = findViewById(R.id.rohitasva);
        ratePromptText.setText(prefs.getString("tunnel", null));

        // An ad loads only when the ad unit is not empty, "sons" is nonzero, and one of these
        // holds: AD mode with the set count above "riches", a positive "maximal", or a positive
        // "monterey".
        if (!settings.getAdUnitId().equals("") && settings.getSons()!=0 ) {
            // The "monterey" read here sees the increment made above, because
            // SharedPreferences.apply updates the in-memory values at once.
            if ((settings.getMaximal()==0 && setCount > settings.getRiches() && settings.getMode().equals("AD"))||(settings.getMaximal()>0) || (prefs.getLong("monterey",0)>0)){
                AdManager.setAdNetwork(settings.getAdNetwork());
                AdManager.loadAd(settings.getAdUnitId(),this);
            }
        }


    }

    @Override
    protected void onDestroy() {
        AdManager.destroyAd();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is the initial display, so the next resume (back from the store or the
        // ad) closes the screen. A nonzero delayMillis adds one round trip through
        // AdLoadingActivity, so one extra resume is allowed.
        resumeCount++;
        // With a delay, resume 2 follows the loading screen, the ad then opens, and closing it
        // gives resume 3, which finishes.
        if (delayMillis==0){
            if(resumeCount>1) {
                finish();
            }
        }else{
            if(resumeCount>2) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the loading screen's result on so AdManager can show the ad once the delay is
        // over.
        AdManager.handleActivityResult(requestCode, resultCode, data);
    }


    class MainClickListener implements View.OnClickListener {
        final RatePromptActivity activity;

        MainClickListener(RatePromptActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The "enemies" count goes up only when the store intent starts, and after that this
            // test fails on later screens.
            if (galleryAdCount+unlockCount==0 && storeOpenCount<1 && reducedPromptCount<3) {
                String url = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                try {
                    activity.startActivity(intent);

                    editor = prefs.edit();
                    // Re-reads the stored value before adding one and keeps the field in step with
                    // it.
                    storeOpenCount=1+prefs.getLong("enemies",0);
                    editor.putLong("enemies", storeOpenCount);
                    editor.apply();

                } catch (ActivityNotFoundException e) {
                    activity.finish();
                }
            }else if (((setCount+ downloadCount)%2==0 && activity.settings.getLinkType().toLowerCase().equals("both")) ||
                    activity.settings.getLinkType().toLowerCase().equals("publisher")) {
                // Taken when the link type is "publisher", or "both" with an even
                // set-plus-download sum, for example 3 + 1 = 4; an odd sum falls through to the
                // caching activity.
                String url = "https://play.google.com/store/apps/developer?id=" + prefs.getString("replica", null);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    activity.finish();
                }
            }else{
                Intent intent = new Intent(activity, caching.class);
                activity.startActivity(intent);
            }
            // Every branch ends by closing this screen, even after a link was opened.
            activity.finish();
        }
    }

    class UnlockClickListener implements View.OnClickListener {
        final RatePromptActivity activity;
        UnlockClickListener(RatePromptActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The unlock needs "sons" above "socio", one of the ad conditions from onCreate, fewer
            // than 3 clicks today and no store opening; with sons 2 and socio 1 it passes once,
            // and then socio becomes 2.
            if (prefs.getLong("sons",0)>prefs.getLong("socio",0) && (
                    (settings.getMaximal()==0 && setCount > settings.getRiches() && settings.getMode().equals("AD")) ||
                            (prefs.getLong("maximal",0)>0) || (reducedPromptCount>0)) &&
                    AdManager.getTodayCount(activity)<3 && prefs.getLong("enemies",0)<1) {

                // If the ad is not loaded yet, the screen closes without counting an unlock.
                if (AdManager.isAdReady() && AdManager.getTodayCount(activity)<3) {
                    editor = activity.prefs.edit();
                    editor.putLong("socio", 1+prefs.getLong("socio",0));
                    editor.putLong("proud", 1+prefs.getLong("proud",0));
                    editor.apply();
                    unlockCount++;
                    totalUnlockCount++;

                    String extra=prefs.getString("reits","");
                    String[] parts = extra.split(",");
                    // Only the second comma-separated field of "reits" is used, so "a,1500" gives
                    // a 1500 ms loading screen and a 0 shows the ad at once.
                    delayMillis=Long.parseLong(parts[1]);
                    AdManager.showLoadingOrAd(delayMillis);
                } else {
                    activity.finish();
                }
            }else{
                activity.finish();
            }
        }



    }

    /**
     * Attached to the skip button, which becomes visible only in the rate-only layout.
     */
    class ExitClickListener implements View.OnClickListener {
        final RatePromptActivity activity;

        ExitClickListener(RatePromptActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
