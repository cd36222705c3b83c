/*
 * Prints one run of the adapter under Robolectric. It checks parameters, preloads the video,
 * interstitial, reward and banner types, and reports which can show. It then plays the reward ad
 * to its end, closes it, shows the banner, and names the view now on the activity.
 */
package com.ixderia.sgsdk.adsdk;

import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdAward;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdBanner;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdCP;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdVideo;

import android.view.ViewGroup;

import com.inmobi.rendering.InMobiAdActivity;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The start: the SDK core's part, under Robolectric. Run it with `mvn -q test -Dtest=InmobiExample`. */
@RunWith(RobolectricTestRunner.class)
public class InmobiExample {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Host host = new Host(true, "yes");
        host.print = true;
        TGAdType[] types = {TGAdType3rdVideo, TGAdType3rdCP, TGAdType3rdAward, TGAdType3rdBanner};

        System.out.println("checkParams: " + host.adapter.checkParams(host.tgsdkad));
        for (TGAdType type : types) host.preload(type);
        // Loads are posted to the main looper, so couldShow is false for every type until this
        // call runs them.
        host.idle(0);
        for (TGAdType type : types) System.out.println("couldShow " + type + ": " + host.adapter.couldShow(Host.config(type)));

        System.out.println("show " + TGAdType3rdAward);
        host.show(TGAdType3rdAward);
        ActivityController<InMobiAdActivity> ad = host.openAd();
        // Playing the full PLAY_MILLIS lets the ad activity's reward timer fire before the close.
        host.idle(InMobiAdActivity.PLAY_MILLIS);
        Host.close(ad);
        host.idle(0);

        System.out.println("show " + TGAdType3rdBanner);
        host.show(TGAdType3rdBanner);
        host.idle(0);
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        System.out.println("activity shows " + content.getChildAt(0).getClass().getName());
    }
}
