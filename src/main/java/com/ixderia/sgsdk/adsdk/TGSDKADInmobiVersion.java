/*
 * Declares the contract that an InMobi ad adapter fulfils for the SDK core, as abstract methods
 * with no state or bodies. It covers checks of the adapter's SGPROMO parameters and SDK,
 * preloading an ad type given in a TGSDKADConfig, price and readiness checks, showing, closing
 * banners, cleaning the cache, and forwarding the host activity's lifecycle, result and permission
 * callbacks. The ad, reward-video, monitor and banner listeners come through their own setters
 * rather than per call, so they must be set before any preload or show can report to them.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGBannerADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

/**
 * The adapter's supertype: what the SDK core calls on an InMobi plug-in.
 */
public abstract class TGSDKADInmobiVersion {
    public abstract void init(TGSDKAD tgsdk);

    public abstract boolean checkParams(TGSDKAD tgsdk);

    public abstract boolean checkADSDK(TGSDKAD tgsdk);

    public abstract String name();

    public abstract String platformId();

    /**
     * The preload listener is the only listener passed per call; every other listener comes from
     * its setter.
     */
    public abstract void preload(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig config, ITGPreloadListener preloadListener);

    public abstract void reloadAd(Activity activity, TGSDKAD tgsdkad);

    public abstract TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config);

    public abstract boolean couldShow(TGSDKADConfig config);

    public abstract void setADListener(ITGADListener listener);

    public abstract void setRewardVideoADListener(ITGRewardVideoADListener listener);

    public abstract void setADMonitorListener(ITGADMonitorListener listener);

    public abstract void show(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig config);

    public abstract void back(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void cleanCache();

    public abstract void setBannerADListener(ITGBannerADListener listener);

    public abstract void closeBanner();
}
