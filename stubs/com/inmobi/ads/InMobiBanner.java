// Stand-in for the InMobi ads SDK, an ad service that no registry serves with this API: answers locally, fetches no ads.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Map;

/** A banner placeholder: one solid green strip with the word "Ad". */
public class InMobiBanner extends TextView {
    private final long placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerAdListener listener;
    private boolean autoRefresh = false;
    private int refreshInterval;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setPadding(0, 40, 0, 40);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF2E7D32);
        setOnClickListener(v -> listener.onUserLeftApplication(this));
    }

    public void setEnableAutoRefresh(boolean enabled) {
        autoRefresh = enabled;
    }

    /** Seconds between loads while auto refresh is on. */
    public void setRefreshInterval(int seconds) {
        refreshInterval = seconds;
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub answers on the main looper without any network request, succeeding whenever the
     * SDK is initialised and the placement ID is positive, unlike the InMobi SDK, which fetches an
     * ad from its servers.
     */
    public void load(Context context) {
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> {
            InMobiAdRequestStatus failure = InMobiAdRequestStatus.forLoad(placementId);
            if (failure != null) {
                listener.onAdLoadFailed(this, failure);
                return;
            }
            listener.onAdLoadSucceeded(this);
            if (autoRefresh) handler.postDelayed(() -> load(context), refreshInterval * 1000L);
        });
    }

    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdDismissed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onUserLeftApplication(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
    }
}
