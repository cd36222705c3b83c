// Stand-in for the SDK core, the host that loads this adapter: not in this repo and served by no registry.
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGBannerADListener {
    void onBannerLoaded(String scene, String name);

    void onBannerFailed(String scene, String name, String error);

    void onBannerClick(String scene, String name);

    void onBannerClose(String scene, String name);
}
