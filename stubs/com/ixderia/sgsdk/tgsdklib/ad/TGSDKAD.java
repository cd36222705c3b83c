// Stand-in for the SDK core, the host that loads this adapter: not in this repo and served by no registry.
package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixderia.sgsdk.adsdk.TGSDKADSDKFactory;

public class TGSDKAD {
    /** The SGPROMO setting for key, or null when the host handed in none. */
    public String getFromSGPROMO(String key) {
        return TGSDKADSDKFactory.getFromSGPROMO(key);
    }

    /** Puts the banner view at the bottom of the activity's content, off any earlier parent. */
    public void setBannerView(Activity activity, View view, String scene) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        activity.addContentView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
