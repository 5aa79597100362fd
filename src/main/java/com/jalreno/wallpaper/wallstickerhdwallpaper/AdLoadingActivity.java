/*
 * Shows a full-screen "ad is loading" message for the time given in the "delayMillis" extra, then
 * finishes with RESULT_OK. AdManager.showLoadingOrAd starts it for result with request code 789,
 * and AdManager.handleActivityResult shows the interstitial when that OK result comes back, so
 * this wait always comes before the ad.
 */
package com.jalreno.wallpaper.wallstickerhdwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdLoadingActivity extends Activity {
    Bundle extras;
    long delayMillis;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras the delay is 0, and getLong also returns 0 when the key is missing, so in
        // both cases the timer finishes at once.
        extras = getIntent().getExtras();
        if (extras == null) {
            delayMillis=0;
        } else {
            delayMillis=extras.getLong("delayMillis");
        }
        // requestWindowFeature has to run before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        TextView textView = new TextView(this);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        textView.setText("Please wait, ad is loading...");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(textView, params);
        setContentView(relativeLayout);
        // Countdown and interval are both delayMillis, so the empty onTick barely matters; a value
        // of 1500 closes the screen after about 1.5 seconds.
        new CountDownTimer(delayMillis, delayMillis) {
            public void onTick(long tick) {
            }
            public void onFinish() {
                Intent intent = new Intent();
                // handleActivityResult checks only the request and result codes, not this extra.
                intent.putExtra("result", "");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
