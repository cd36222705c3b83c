// Stand-in for the InMobi ads SDK, an ad service that no registry serves with this API: answers locally, fetches no ads.
package com.inmobi.rendering;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.inmobi.ads.InMobiInterstitial;

import java.util.HashMap;

/** Shows a full-screen ad placeholder: one solid blue view with the word "Ad". */
public class InMobiAdActivity extends Activity {
    /** How long the ad plays before its reward action completes. */
    public static final long PLAY_MILLIS = 3000;

    private static InMobiInterstitial pendingAd;
    private static InMobiInterstitial.InterstitialAdListener2 pendingListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InMobiInterstitial ad;
    private InMobiInterstitial.InterstitialAdListener2 listener;
    private boolean displayed = false;

    public static void open(Context context, InMobiInterstitial ad, InMobiInterstitial.InterstitialAdListener2 listener) {
        pendingAd = ad;
        pendingListener = listener;
        Intent intent = new Intent(context, InMobiAdActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pendingAd;
        listener = pendingListener;

        TextView view = new TextView(this);
        view.setText("Ad");
        view.setTextSize(48);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF1565C0);
        view.setOnClickListener(v -> {
            listener.onAdInteraction(ad, new HashMap<>());
            listener.onUserLeftApplication(ad);
        });
        setContentView(view);

        // The reward action completes on a fixed PLAY_MILLIS timer for every ad in this stub,
        // unlike the InMobi SDK, which reports it from the ad that actually plays.
        handler.postDelayed(() -> listener.onAdRewardActionCompleted(ad, new HashMap<>()), PLAY_MILLIS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!displayed) {
            displayed = true;
            listener.onAdDisplayed(ad);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (isFinishing()) listener.onAdDismissed(ad);
        super.onDestroy();
    }
}
