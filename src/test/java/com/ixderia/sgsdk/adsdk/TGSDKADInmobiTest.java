/*
 * Tests TGSDKADInmobi through a Host. Each test preloads and shows ad types, runs the main looper
 * for a set time, and then asserts either the exact ordered list of recorded callbacks or that a
 * Log line under the TGSDK or InMobiSdk tag contains some text.
 */
package com.ixderia.sgsdk.adsdk;

import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdAward;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdBanner;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdCP;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdPop;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.rendering.InMobiAdActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TGSDKADInmobiTest {
    /**
     * JUnit builds a new instance per test, so every test starts with a fresh Host in the debug
     * environment with an empty consent string.
     */
    private final Host host = new Host(true, "");

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void checkParamsNeedsTheAccountId() {
        assertTrue(host.adapter.checkParams(host.tgsdkad));

        host.settings.remove("InmobiAccountId");
        assertFalse(host.adapter.checkParams(host.tgsdkad));
        assertTrue(logged("TGSDK", "InmobiAccountId"));
    }

    /**
     * Banner preload reports nothing, while video and reward both report onVideoADLoaded. The
     * single InMobiSdk log line shows the SDK is initialised only once across four preloads.
     */
    @Test
    public void preloadInitsOnceAndLoadsOneAdAtATime() {
        host.preload(TGAdType3rdBanner);
        host.preload(TGAdType3rdVideo);
        host.preload(TGAdType3rdCP);
        host.preload(TGAdType3rdAward);
        host.idle(0);

        assertEquals(List.of("onVideoADLoaded(inmobi)", "onCPADLoaded(inmobi)", "onVideoADLoaded(inmobi)"), host.events);
        assertEquals(1, ShadowLog.getLogsForTag("InMobiSdk").size());
        // An empty consent string gives a null consent object, and the debug environment gives log
        // level DEBUG.
        assertTrue(logged("InMobiSdk", "account 4028cb8b2c3a0b45012c406824e800a6, consent null, log level DEBUG"));
    }

    @Test
    public void consentStatusSetsGdpr() {
        // Consent "YES" gives gdpr_consent_available true and "no" gives false, both with gdpr
        // "1".
        new Host(false, "YES").preload(TGAdType3rdVideo);
        assertTrue(logged("InMobiSdk", "consent {\"gdpr_consent_available\":true,\"gdpr\":\"1\"}"));

        new Host(false, "no").preload(TGAdType3rdVideo);
        assertTrue(logged("InMobiSdk", "consent {\"gdpr_consent_available\":false,\"gdpr\":\"1\"}"));
    }

    @Test
    public void aFailedLoadMovesTheQueueOnAndReloadRetriesIt() {
        // "none" is read as placement 0, so the video load fails. The CP load still succeeds after
        // it, and reloadAd then tries only the failed video again.
        host.settings.put("InmobiVideoPlacementId", "none");
        host.preload(TGAdType3rdVideo);
        host.preload(TGAdType3rdCP);
        host.idle(0);
        String failed = "onADFetchFailed(inmobi, Inmobi onAdLoadFailed : video : Invalid placement ID 0)";
        assertEquals(List.of(failed, "onCPADLoaded(inmobi)"), host.events);

        host.events.clear();
        host.adapter.reloadAd(host.activity, host.tgsdkad);
        host.idle(0);
        assertEquals(List.of(failed), host.events);
    }

    @Test
    public void couldShowOnlyALoadedAdAndPopSharesCP() {
        // Pop is refused with a warning before any load. couldShow stays false until idle runs the
        // posted load; after that, Pop can show once CP has loaded, and showing Pop uses up the CP
        // ad.
        assertFalse(host.adapter.couldShow(Host.config(TGAdType3rdPop)));
        assertTrue(logged("TGSDK", "inmobi not support [TGAdType3rdPop] AD type"));

        host.preload(TGAdType3rdCP);
        host.preload(TGAdType3rdBanner);
        assertFalse(host.adapter.couldShow(Host.config(TGAdType3rdCP)));
        host.idle(0);
        assertTrue(host.adapter.couldShow(Host.config(TGAdType3rdPop)));
        assertTrue(host.adapter.couldShow(Host.config(TGAdType3rdBanner)));

        host.show(TGAdType3rdPop);
        assertFalse(host.adapter.couldShow(Host.config(TGAdType3rdCP)));
    }

    @Test
    public void rewardAdAwardsOnlyWhenPlayedToItsEndInThatShow() {
        host.preload(TGAdType3rdAward);
        host.idle(0);
        host.events.clear();

        host.show(TGAdType3rdAward);
        ActivityController<InMobiAdActivity> ad = host.openAd();
        ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        host.idle(InMobiAdActivity.PLAY_MILLIS);
        Host.close(ad);
        // The idle after close runs the reload that reports onVideoADLoaded. The second show has
        // no such idle, so its list ends at onADClose.
        host.idle(0);
        assertEquals(List.of("onShowSuccess(inmobi)", "onADClick(inmobi)",
                "onADAwardSuccess(inmobi)", "onADAward(true, inmobi)", "onADComplete(inmobi)", "onADClose(inmobi)",
                "onVideoADLoaded(inmobi)"), host.events);

        host.events.clear();
        host.show(TGAdType3rdAward);
        ad = host.openAd();
        // Closing at half of PLAY_MILLIS destroys the activity first, which removes its pending
        // reward callback, so the award fails with an empty error.
        host.idle(InMobiAdActivity.PLAY_MILLIS / 2);
        Host.close(ad);
        assertEquals(List.of("onShowSuccess(inmobi)", "onADAwardFailed(inmobi, )", "onADAward(false, inmobi)",
                "onADComplete(inmobi)", "onADClose(inmobi)"), host.events);
    }

    @Test
    public void showFailsForAMissingOrUnreadyAd() {
        // Showing before any preload reports a null ad; showing right after preload, before the
        // looper runs the load, reports not ready.
        host.show(TGAdType3rdAward);
        host.preload(TGAdType3rdVideo);
        host.show(TGAdType3rdVideo);

        assertEquals(List.of("onShowFailed(inmobi, Inmobi Reward is null)", "onShowFailed(inmobi, Inmobi Video not ready)"), host.events);
    }

    @Test
    public void bannerLoadsOnceRefreshesAndIsPlacedOnTheActivity() {
        host.preload(TGAdType3rdBanner);
        host.show(TGAdType3rdBanner);
        host.idle(0);
        View banner = ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
        banner.performClick();
        // A second show while the banner exists fails. The 30-second idle matches bannerInterval
        // and produces the refresh's second onBannerLoaded.
        host.show(TGAdType3rdBanner);
        host.idle(30 * 1000);

        assertEquals(List.of("onBannerLoaded(TGAdType3rdBanner, inmobi)", "onBannerClick(TGAdType3rdBanner, inmobi)",
                "onShowFailed(inmobi, Inmobi banner not null)", "onBannerLoaded(TGAdType3rdBanner, inmobi)"), host.events);
    }

    @Test
    public void aFailedBannerIsCreatedAgainOnTheNextShow() {
        host.settings.put("InmobiBannerPlacementId", "0");
        host.preload(TGAdType3rdBanner);
        host.show(TGAdType3rdBanner);
        host.idle(0);
        // After a failed load, the next show builds the banner again, so the same failure is
        // reported twice.
        host.show(TGAdType3rdBanner);
        host.idle(0);

        String failed = "onBannerFailed(TGAdType3rdBanner, inmobi, Invalid placement ID 0)";
        assertEquals(List.of(failed, failed), host.events);
    }

    @Test
    public void bannerWithNoAnswerTimesOutAfterFiveSeconds() {
        host.preload(TGAdType3rdBanner);
        host.show(TGAdType3rdBanner);
        // Only the looper of the thread named inmobiRefresh advances. The main looper never runs
        // the banner's posted load, so after 5 seconds the adapter reports Time out.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("inmobiRefresh")) shadowOf(looper).idleFor(Duration.ofSeconds(5));
        }

        assertEquals(List.of("onBannerFailed(TGAdType3rdBanner, inmobi, Time out)"), host.events);
    }
}
