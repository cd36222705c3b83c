/*
 * Builds one test fixture per construction. It sets the static TGSDK debug flag and GDPR consent,
 * fills the SGPROMO settings with an account and four placement IDs, registers them with
 * TGSDKADSDKFactory, and attaches itself as every listener of a new TGSDKADInmobi. Tests then call
 * preload and show, run the main looper with idle, open and close the ad activity that an
 * interstitial show starts, and compare the strings left in events. TGSDK and TGSDKADSDKFactory
 * keep their state in statics, so the latest Host built decides what every adapter reads.
 */
package com.ixderia.sgsdk.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.inmobi.rendering.InMobiAdActivity;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGBannerADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the SDK core's part for the example and the tests: an activity, the SGPROMO settings, the
 * adapter and its five listeners, which record (and, when print is set, print) each callback.
 */
class Host implements ITGADListener, ITGADMonitorListener, ITGBannerADListener, ITGPreloadListener, ITGRewardVideoADListener {
    final List<String> events = new ArrayList<>();
    /**
     * TGSDKADSDKFactory.setup keeps this same map, so a test that puts or removes a key after
     * construction changes what the adapter reads on its next call.
     */
    final Map<String, String> settings = new HashMap<>();
    /**
     * setup() takes the activity through create, start and resume; its content view is where the
     * banner gets placed.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final TGSDKAD tgsdkad = new TGSDKAD();
    final TGSDKADInmobi adapter = new TGSDKADInmobi();
    boolean print = false;

    Host(boolean debugEnv, String consent) {
        TGSDK.getInstance().debugEnv = debugEnv;
        TGSDK.setUserGDPRConsentStatus(consent);
        // Placement IDs are numeric strings. InMobiAdRequestStatus fails any load whose ID is 0 or
        // less, which tests trigger by overwriting a key with "0" or "none".
        settings.put("InmobiAccountId", "4028cb8b2c3a0b45012c406824e800a6");
        settings.put("InmobiVideoPlacementId", "1469999900001");
        settings.put("InmobiInterstitialPlacementId", "1469999900002");
        settings.put("InmobiRewardPlacementId", "1469999900003");
        settings.put("InmobiBannerPlacementId", "1469999900004");
        TGSDKADSDKFactory.setup(activity, settings);
        // The preload listener is not registered here; preload passes this object on each call.
        adapter.setADListener(this);
        adapter.setADMonitorListener(this);
        adapter.setRewardVideoADListener(this);
        adapter.setBannerADListener(this);
    }

    static TGSDKADConfig config(TGAdType type) {
        TGSDKADConfig config = new TGSDKADConfig();
        config.type = type;
        config.scene = type.name();
        // scene is the enum name, so banner callbacks read, for example,
        // onBannerLoaded(TGAdType3rdBanner, inmobi). bannerInterval is in seconds, so a loaded
        // banner reloads after idle(30 * 1000).
        config.bannerInterval = 30;
        return config;
    }

    void preload(TGAdType type) {
        adapter.preload(activity, tgsdkad, config(type), this);
    }

    void show(TGAdType type) {
        adapter.show(activity, tgsdkad, config(type));
    }

    /** Runs what is due on the main looper, after the clock moves on by millis. */
    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the ad activity that the ad's show asked for, as the system would. */
    ActivityController<InMobiAdActivity> openAd() {
        // setup() runs create and resume, and InMobiAdActivity reports onAdDisplayed on resume.
        // The intent comes from the show and is taken off the started-activity queue here, so call
        // this once per show.
        return Robolectric.buildActivity(InMobiAdActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    /** The user closes the ad. */
    static void close(ActivityController<InMobiAdActivity> ad) {
        // Calling finish() before destroy makes isFinishing() true, which InMobiAdActivity
        // requires before it reports onAdDismissed.
        ad.get().finish();
        ad.pause().stop().destroy();
    }

    private void record(String event) {
        events.add(event);
        if (print) System.out.println(event);
    }

    @Override public void onShowSuccess(String name) { record("onShowSuccess(" + name + ")"); }
    @Override public void onShowFailed(String name, String error) { record("onShowFailed(" + name + ", " + error + ")"); }
    @Override public void onADClick(String name) { record("onADClick(" + name + ")"); }
    @Override public void onADComplete(String name) { record("onADComplete(" + name + ")"); }
    @Override public void onADClose(String name) { record("onADClose(" + name + ")"); }
    @Override public void onADFetchFailed(String name, String error) { record("onADFetchFailed(" + name + ", " + error + ")"); }
    @Override public void onADAward(boolean couldReward, String name) { record("onADAward(" + couldReward + ", " + name + ")"); }
    @Override public void onBannerLoaded(String scene, String name) { record("onBannerLoaded(" + scene + ", " + name + ")"); }
    @Override public void onBannerFailed(String scene, String name, String error) { record("onBannerFailed(" + scene + ", " + name + ", " + error + ")"); }
    @Override public void onBannerClick(String scene, String name) { record("onBannerClick(" + scene + ", " + name + ")"); }
    @Override public void onBannerClose(String scene, String name) { record("onBannerClose(" + scene + ", " + name + ")"); }
    @Override public void onCPADLoaded(String name) { record("onCPADLoaded(" + name + ")"); }
    @Override public void onVideoADLoaded(String name) { record("onVideoADLoaded(" + name + ")"); }
    @Override public void onADAwardSuccess(String name) { record("onADAwardSuccess(" + name + ")"); }
    @Override public void onADAwardFailed(String name, String error) { record("onADAwardFailed(" + name + ", " + error + ")"); }
}
