/*
 * Adapts InMobi interstitial, video, rewarded and banner ads to the TGSDKAD plugin interface.
 * preload initialises InMobiSdk once per instance, creates one InMobiInterstitial per ad kind from
 * placement ids read through getFromSGPROMO, and queues each new one. loadQueue then loads them
 * one at a time, and each load callback starts the next. show either displays a ready ad or
 * reports onShowFailed, and the InMobi callbacks turn display, dismiss, click and reward events
 * into TGSDK listener calls. Banners are built on their first show, and a handler thread posts a
 * five-second timeout that either banner load callback cancels.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGBannerADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both InMobi listener interfaces, so this one object gets callbacks from all three
 * interstitials and the banner. whichAd tells the interstitials apart by reference.
 */
public class TGSDKADInmobi extends TGSDKADInmobiVersion implements InMobiInterstitial.InterstitialAdListener2, InMobiBanner.BannerAdListener {
    private Activity activity;
    private TGSDKAD tgsdkad;
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;
    /**
     * Cleared at the start of every show and set by onAdRewardActionCompleted. onAdDismissed reads
     * it to decide between award success and award failure.
     */
    private boolean couldReward = false;

    /**
     * Per-instance guard, so InMobiSdk.init runs on the first preload only, whichever consent path
     * it takes.
     */
    private boolean hasInit = false;
    /**
     * These three stay null until a preload of the matching type finds a non-empty placement id.
     * Once set, they are never replaced, and every later load and show reuses the same object.
     */
    private InMobiInterstitial inmobiInterstitial = null;
    private InMobiInterstitial inmobiVideo = null;
    private InMobiInterstitial inmobiReward = null;
    /**
     * Ads waiting to load. Entries are not deduplicated, so an ad offered twice before it is
     * polled is loaded twice.
     */
    private LinkedList<InMobiInterstitial> queue = new LinkedList<>();
    /**
     * True from ad.load() until onAdLoadSucceeded or onAdLoadFailed for an interstitial. Banner
     * loads never touch it.
     */
    private boolean isLoading = false;

    private ITGBannerADListener bannerADListener;
    /**
     * Runs on its own HandlerThread. Message 1 is the banner load timeout.
     */
    private Handler mHandler;
    /**
     * Set only by a banner show, and passed to every bannerADListener call.
     */
    private String bannerScene;
    private String inmobiBannerPlacementId;
    /**
     * Created in show. The success callback replaces it with the banner it reports, and the
     * failure callback clears it so the next show builds a fresh one.
     */
    private InMobiBanner inMobiBanner;

    @Override
    public void init(TGSDKAD tgsdk) {

    }

    @Override
    public boolean checkParams (TGSDKAD tgsdk) {
        // Both checks must pass: the InmobiAccountId parameter and the declared InMobi activity.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "InmobiAccountId") && checkADSDK(tgsdk);
    }

    @Override
    public boolean checkADSDK(TGSDKAD tgsdk) {
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.inmobi.rendering.InMobiAdActivity");
    }

    @Override
    public String name() {
        return "inmobi";
    }

    @Override
    public String platformId() {
        return "13";
    }

    @Override
    public void preload(final Activity activity, TGSDKAD tgsdkad, TGSDKADConfig config, ITGPreloadListener preloadListener) {
        // A null argument keeps the earlier listener. activity and tgsdkad are stored because the
        // banner success callback uses them later to attach the view.
        if (preloadListener != null) this.preloadListener = preloadListener;

        this.activity = activity;
        this.tgsdkad = tgsdkad;

        if (!hasInit) {

            // Read only on the first preload, because hasInit blocks this block afterwards.
            String inmobiAccountId = tgsdkad.getFromSGPROMO("InmobiAccountId");

            if (TGSDK.getInstance().debugEnv)
                InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

            // A non-empty status sends gdpr "1", with consent available only for "yes" (any case).
            // An empty status initialises without a consent object.
            String consent = TGSDK.getUserGDPRConsentStatus();
            if (!TextUtils.isEmpty(consent)) {

                JSONObject consentObject = new JSONObject();
                try {
                    consentObject.put("gdpr_consent_available", "yes".equalsIgnoreCase(consent));
                    consentObject.put("gdpr", "1");
                } catch (JSONException e) {}

                InMobiSdk.init(activity, inmobiAccountId, consentObject);
            } else {

                InMobiSdk.init(activity, inmobiAccountId);
            }

            hasInit = true;
        }

        switch (config.type) {
            case TGAdType3rdVideo:

                // The ad is queued only in the call that creates it, so later preloads of this
                // type add nothing. A shown ad is loaded again through onAdDismissed or reloadAd.
                if (inmobiVideo == null) {
                    String inmobiVideoPlacementId = tgsdkad.getFromSGPROMO("InmobiVideoPlacementId");
                    if (!TextUtils.isEmpty(inmobiVideoPlacementId)) {

                        // A non-numeric id such as "abc" is only logged, and the ad is still built
                        // with placement 0.
                        long placementId = 0;
                        try {
                            placementId = Long.parseLong(inmobiVideoPlacementId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        inmobiVideo = new InMobiInterstitial(activity, placementId, this);
                    }

                    // inmobiVideo can be non-null here only if it was just created. An empty
                    // placement id leaves it null, and couldShow then returns false with a
                    // warning.
                    if (inmobiVideo != null) {

                        queue.offer(inmobiVideo);
                    }
                }
                break;
            // Pop and CP share one interstitial object, its load state and its display.
            case TGAdType3rdPop:
            case TGAdType3rdCP:

                if (inmobiInterstitial == null) {
                    String inmobiInterstitialPlacementId = tgsdkad.getFromSGPROMO("InmobiInterstitialPlacementId");
                    if (!TextUtils.isEmpty(inmobiInterstitialPlacementId)) {

                        long placementId = 0;
                        try {
                            placementId = Long.parseLong(inmobiInterstitialPlacementId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        inmobiInterstitial = new InMobiInterstitial(activity, placementId, this);
                    }

                    if (inmobiInterstitial != null) {

                        queue.offer(inmobiInterstitial);
                    }
                }
                break;
            case TGAdType3rdAward:

                if (inmobiReward == null) {
                    String inmobiRewardPlacementId = tgsdkad.getFromSGPROMO("InmobiRewardPlacementId");
                    if (!TextUtils.isEmpty(inmobiRewardPlacementId)) {

                        long placementId = 0;
                        try {
                            placementId = Long.parseLong(inmobiRewardPlacementId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        inmobiReward = new InMobiInterstitial(activity, placementId, this);
                    }

                    if (inmobiReward != null) {

                        queue.offer(inmobiReward);
                    }
                }
                break;
            case TGAdType3rdBanner:

                // The id is fetched only while the field is null, so a null result is retried on
                // the next banner preload. The refresh thread is started once and kept for the
                // life of the instance.
                if (null == inmobiBannerPlacementId) {
                    inmobiBannerPlacementId = tgsdkad.getFromSGPROMO("InmobiBannerPlacementId");

                    if (mHandler == null) {
                        HandlerThread bannerRefreshThread = new HandlerThread(name() + "Refresh");
                        bannerRefreshThread.start();

                        mHandler = new Handler(bannerRefreshThread.getLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);

                                // Only show sends message 1, and either banner load callback
                                // removes it. So it fires only when neither callback arrives
                                // within the delay.
                                if (msg.what == 1) {
                                    if (null != bannerADListener) {
                                        bannerADListener.onBannerFailed(bannerScene, name(), "Time out");
                                    }
                                }
                            }
                        };
                    }
                }
                break;
        }

        // Every preload starts the queue unless a load is already running. Ads queued while a load
        // runs wait for it to finish.
        loadQueue();
    }

    @Override
    public void reloadAd(Activity activity,TGSDKAD tgsdkad) {

        if (inmobiReward != null && !inmobiReward.isReady())
            queue.offer(inmobiReward);
        if (inmobiVideo != null && !inmobiVideo.isReady())
            queue.offer(inmobiVideo);
        if (inmobiInterstitial != null && !inmobiInterstitial.isReady())
            queue.offer(inmobiInterstitial);

        loadQueue();
    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config) {
        return null;
    }

    /**
     * Starts at most one InMobi load at a time. isLoading is cleared only by onAdLoadSucceeded or
     * onAdLoadFailed, and both move on to the next queued ad. A failed ad is queued again by the
     * next reloadAd.
     */
    private void loadQueue() {

        if (!isLoading) {

            InMobiInterstitial ad = queue.poll();
            if (ad != null) {

                isLoading = true;
                ad.load();
            }
        }
    }

    @Override
    public boolean couldShow(TGSDKADConfig config) {

        switch (config.type) {
            case TGAdType3rdVideo:

                if (inmobiVideo != null) {
                    return inmobiVideo.isReady();
                }
                break;
            case TGAdType3rdPop:
            case TGAdType3rdCP:

                if(inmobiInterstitial != null) {
                    return inmobiInterstitial.isReady();
                }
                break;
            case TGAdType3rdAward:

                if (inmobiReward != null) {
                    return inmobiReward.isReady();
                }
                break;
            case TGAdType3rdBanner:

                return !TextUtils.isEmpty(inmobiBannerPlacementId);
            default:
                break;
        }

        TGSDKUtil.warning(name() + " not support [" + config.scene + "] AD type");
        return false;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        if (listener != null) this.listener = listener;
    }

    @Override
    public void setRewardVideoADListener (ITGRewardVideoADListener listener) {
        if (listener != null) rewardAdListener = listener;
    }

    @Override
    public void setADMonitorListener (ITGADMonitorListener listener) {
        if (listener != null) monitorListener = listener;
    }

    @Override
    public void show(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig config) {

        this.activity = activity;
        this.tgsdkad = tgsdkad;

        if (config.type == TGAdType.TGAdType3rdBanner) {

            bannerScene = config.scene;
        }

        // Reset before every type, so a reward earned in an earlier show cannot count for this
        // one.
        couldReward = false;
        String err = "";

        switch (config.type) {
            case TGAdType3rdVideo:

                if (inmobiVideo != null) {
                    if (inmobiVideo.isReady()) {

                        inmobiVideo.show();
                        return;
                    } else {
                        err = "Inmobi Video not ready";
                    }
                } else {
                    err = "Inmobi Video is null";
                }
                break;
            case TGAdType3rdPop:
            case TGAdType3rdCP:

                if (inmobiInterstitial != null) {
                    if (inmobiInterstitial.isReady()) {

                        inmobiInterstitial.show();
                        return;
                    } else {
                        err = "Inmobi Intersitital not ready";
                    }
                } else {
                    err = "Inmobi Interstitial is null";
                }
                break;
            case TGAdType3rdAward:

                if (inmobiReward != null) {
                    if (inmobiReward.isReady()) {

                        inmobiReward.show();
                        return;
                    } else {
                        err = "Inmobi Reward not ready";
                    }
                } else {
                    err = "Inmobi Reward is null";
                }
                break;
            case TGAdType3rdBanner:

                // Only the first banner show, or the first after a failed load, builds and loads a
                // banner. Any other show reports "not null". Unlike the interstitial paths, this
                // placement id is parsed without a catch, so a NumberFormatException reaches the
                // caller.
                if (inMobiBanner == null) {
                    inMobiBanner = new InMobiBanner(activity, Long.parseLong(inmobiBannerPlacementId));
                    inMobiBanner.setEnableAutoRefresh(true);
                    inMobiBanner.setRefreshInterval(config.bannerInterval);
                    inMobiBanner.setListener(this);
                    inMobiBanner.load(activity);

                    if (mHandler != null) mHandler.sendEmptyMessageDelayed(1, 5 * 1000);// 5秒超时
                    // The result of a banner show reaches bannerADListener through the load
                    // callbacks or the timeout, not through listener.
                    return;
                } else {
                    err = "Inmobi banner not null";
                }
                break;
            default:
                err = "unknow ad type";
                break;
        }

        // Reached only when nothing was shown, and err holds the reason chosen above.
        if (listener != null) {
            listener.onShowFailed(name(), err);
        }
    }

    @Override
    public void back(Activity activity) {}

    @Override
    public void onStart(Activity activity) {}

    @Override
    public void onStop(Activity activity) {}

    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onResume(Activity activity) {}

    @Override
    public void onDestroy(Activity activity) {}

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {}

    @Override
    public void cleanCache() {
        TGSDKUtil.debug(name() + " not support cleanCache");
    }

    @Override
    public void setBannerADListener(ITGBannerADListener listener) {
        bannerADListener = listener;
    }

    @Override
    public void closeBanner() {}

    /**
     * Compares by reference with the three fields. Any other object gives "unknow", which
     * onAdLoadSucceeded maps to no preload event.
     */
    private String whichAd(InMobiInterstitial ad) {
        if (ad == inmobiInterstitial) {
            return "interstitial";
        } else if (ad == inmobiVideo) {
            return "video";
        } else if (ad == inmobiReward) {
            return "reward";
        } else {
            return "unknow";
        }
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        String error = "Inmobi onAdLoadFailed : " + whichAd(inMobiInterstitial) + " : " + inMobiAdRequestStatus.getMessage();
        TGSDKUtil.debug(error);

        if (monitorListener != null) monitorListener.onADFetchFailed(name(), error);

        isLoading = false;
        loadQueue();
    }

    @Override
    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
        TGSDKUtil.debug("Inmobi onAdReceived : " + whichAd(inMobiInterstitial));
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        String which = whichAd(inMobiInterstitial);
        TGSDKUtil.debug("Inmobi onAdLoadSucceeded : " + which);

        if (preloadListener != null) {
            if (which.equalsIgnoreCase("interstitial")) {
                preloadListener.onCPADLoaded(name());
            } else if (which.equalsIgnoreCase("video")) {
                preloadListener.onVideoADLoaded(name());
            } else if (which.equalsIgnoreCase("reward")) {
                preloadListener.onVideoADLoaded(name());
            }
        }

        isLoading = false;
        loadQueue();
    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        TGSDKUtil.debug("Inmobi onAdRewardActionCompleted");
        couldReward = true;
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        TGSDKUtil.debug("Inmobi onAdDisplayFailed : " + whichAd(inMobiInterstitial));

        if (listener != null) listener.onShowFailed(name(), "onAdDisplayFailed");

        // This load bypasses the queue and isLoading, so it can run alongside a queued load.
        inMobiInterstitial.load();
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
        TGSDKUtil.debug("Inmobi onAdWillDisplay : " + whichAd(inMobiInterstitial));
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        TGSDKUtil.debug("Inmobi onAdDisplayed : " + whichAd(inMobiInterstitial));

        if (listener != null) listener.onShowSuccess(name());
    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        TGSDKUtil.debug("Inmobi onAdInteraction : " + whichAd(inMobiInterstitial));
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        TGSDKUtil.debug("Inmobi onAdDismissed : " + whichAd(inMobiInterstitial));

        // The award is decided only for the reward object and only when a reward listener is set.
        // It succeeds if the reward action completed between show and dismissal. For example,
        // closing the video early gives onADAwardFailed and onADAward(false).
        if (rewardAdListener != null && inMobiInterstitial == inmobiReward) {

            if (couldReward) {

                rewardAdListener.onADAwardSuccess(name());

                if (monitorListener != null) monitorListener.onADAward(true, name());
            } else {

                rewardAdListener.onADAwardFailed(name(), "");

                if (monitorListener != null) monitorListener.onADAward(false, name());
            }
        }

        // Every dismissal sends onADComplete before onADClose, whether or not a reward was earned.
        if (listener != null) {

            listener.onADComplete(name());
            listener.onADClose(name());
        }

        // A shown ad is normally no longer ready, so it is queued to fetch the next ad.
        if (!inMobiInterstitial.isReady()) {

            queue.offer(inMobiInterstitial);
            loadQueue();
        }
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
        TGSDKUtil.debug("Inmobi onUserLeftApplication : " + whichAd(inMobiInterstitial));

        // Leaving the app is reported as a click.
        if (listener != null) listener.onADClick(name());
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
        TGSDKUtil.debug("Inmobi Banner AD onAdLoadSucceeded");

        this.inMobiBanner = inMobiBanner;

        // The timeout is cancelled before onBannerLoaded is reported, so a pending timeout cannot
        // also report a failure for this load.
        if(mHandler != null) mHandler.removeCallbacksAndMessages(null);

        if (bannerADListener != null) {

            bannerADListener.onBannerLoaded(bannerScene, name());
        }

        // The view is attached through runAtUIThread, using the activity and tgsdkad last stored
        // by preload or show.
        TGSDK.getInstance().runAtUIThread(new Runnable() {
            @Override
            public void run() {

                tgsdkad.setBannerView(activity, inMobiBanner, bannerScene);
            }
        });
    }

    @Override
    public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        TGSDKUtil.warning("Inmobi Banner AD onAdLoadFailed: " + inMobiAdRequestStatus.getMessage());

        // The timeout is cancelled so the listener sees one failure, not two.
        if(mHandler != null) mHandler.removeCallbacksAndMessages(null);

        this.inMobiBanner = null;

        if (bannerADListener != null) {

            bannerADListener.onBannerFailed (bannerScene, name(), inMobiAdRequestStatus.getMessage());
        }
    }

    @Override
    public void onAdDisplayed(InMobiBanner inMobiBanner) {
        TGSDKUtil.debug("Inmobi Banner AD onAdDisplayed");
    }

    @Override
    public void onAdDismissed(InMobiBanner inMobiBanner) {
        TGSDKUtil.debug("Inmobi Banner AD onAdDismissed");

        if (bannerADListener != null) {

            // The banner's dismissal is reported as a banner close for the latest banner scene.
            bannerADListener.onBannerClose(bannerScene, name());
        }
    }

    @Override
    public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        TGSDKUtil.debug("Inmobi Banner AD onAdInteraction");
    }

    @Override
    public void onUserLeftApplication(InMobiBanner inMobiBanner) {
        TGSDKUtil.debug("Inmobi Banner AD onUserLeftApplication");

        if (bannerADListener != null) {

            // As with interstitials, leaving the app counts as a banner click.
            bannerADListener.onBannerClick(bannerScene, name());
        }
    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {

        TGSDKUtil.debug("Inmobi Banner AD onAdRewardActionCompleted");
    }
}
