/*
 * Drives AdService under Robolectric the way the Unity scripts would. It checks the views each ad
 * type puts into GameActivity, the messages Unity receives and the ad SDK's log lines. Each test
 * starts from a fresh process state with every ad permission granted and all ids set, so no
 * permission request interrupts it. A test that needs a missing id clears that id before init.
 * idle runs the main looper for simulated time, which is how splash and video timers get to
 * finish.
 */
package com.vellaren.adplugin;

import static com.vellaren.adplugin.PluginFixture.ad;
import static com.vellaren.adplugin.PluginFixture.idle;
import static com.vellaren.adplugin.PluginFixture.log;
import static com.vellaren.adplugin.PluginFixture.logged;
import static com.vellaren.adplugin.PluginFixture.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.vellaren.adplugin.config.AdServiceConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
    private AdService ads;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        launch();
        // Ids are set after launch because newProcess clears them.
        PluginFixture.setAllIds();
    }

    private void launch() throws Exception {
        PluginFixture.newProcess();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // With every permission granted up front, show calls go straight to the ad without a
        // permission request.
        shadowOf(game.getApplication()).grantPermissions(PluginFixture.AD_PERMISSIONS);
        ads = AdService.getInstance();
    }

    private void init() {
        ads = AdService.getInstance();
        // Runs whatever InitSdk left on the main looper before the outcome is checked.
        ads.InitSdk();
        idle(Duration.ZERO);
    }

    private static long heard(String message) {
        // Counts exact matches, so a test can assert that a callback arrived once and no more.
        return unity().stream().filter(message::equals).count();
    }

    @Test
    public void initSdkInitsTheAdSdkAndReportsTheOutcome() {
        init();
        assertEquals(Arrays.asList("AdService.OnAdSdkInitSuccess()"), unity());
        assertTrue(ads.isInit);

        AdServiceConfigure.mediaId = "";
        init();
        // The Unity log still holds the first success, so the failure is message index 1, and
        // isInit drops back to false.
        assertTrue(unity().get(1).startsWith("AdService.OnAdSdkInitFailed(VivoAdError"));
        assertFalse(ads.isInit);
    }

    @Test
    public void initSdkStopsWithoutMediaIdOrWithoutAnyAdId() throws Exception {
        AdServiceConfigure.mediaId = null;
        init();
        assertTrue(logged("AdService", "CheckAdParams failed! mediaId is empty!", "InitSdk failed! CheckAdParams failed"));

        // launch starts a fresh process and clears the earlier ids. Only the icon id is then set,
        // and the check does not count it as an ad id.
        launch();
        AdServiceConfigure.mediaId = "media-1";
        AdServiceConfigure.iconId = "icon-1";
        init();
        assertTrue(logged("AdService", "CheckAdParams failed! all ad-id is empty!", "InitSdk failed! CheckAdParams failed"));
        // A failed check stops before the ad SDK is touched and before Unity hears anything.
        assertEquals(Collections.emptyList(), unity());
        assertTrue(log("VivoAdManager").isEmpty());
    }

    @Test
    public void splashShowsFullScreenUntilItTimesOverAndOnlyOnce() {
        init();
        ads.ShowSplashAd();
        idle(Duration.ZERO);
        View splash = ad(game);
        ViewGroup.LayoutParams container = ((View) splash.getParent()).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.height);
        assertEquals(0, heard("AdService.OnSplashAdCloseCallBack()"));

        // Five seconds of looper time lets the splash end on its own and report exactly one close.
        idle(Duration.ofSeconds(5));
        assertNull(ad(game));
        assertEquals(1, heard("AdService.OnSplashAdCloseCallBack()"));

        // The splash shows only once per process; the second call is only logged.
        ads.ShowSplashAd();
        idle(Duration.ofSeconds(5));
        assertTrue(log("AdService").contains("ShowSplashAd already show once"));
        assertEquals(1, heard("AdService.OnSplashAdCloseCallBack()"));
    }

    @Test
    public void splashSkipOrFailureClosesIt() throws Exception {
        init();
        ads.ShowSplashAd();
        idle(Duration.ZERO);
        ad(game).performClick();
        assertNull(ad(game));
        assertEquals(1, heard("AdService.OnSplashAdCloseCallBack()"));

        // setUp gives fresh singletons, so the splash may show again. The Unity log is not
        // cleared, so this failure's close brings the count to 2.
        setUp();
        AdServiceConfigure.splashId = null;
        init();
        ads.ShowSplashAd();
        idle(Duration.ZERO);
        assertNull(ad(game));
        assertEquals(2, heard("AdService.OnSplashAdCloseCallBack()"));
    }

    @Test
    public void rewardVideoShowsThenRewardsAndCloses() {
        init();
        ads.ShowRewardVideoAd();
        idle(Duration.ZERO);
        assertTrue(ad(game).isShown());
        // Fifteen seconds plays the video out; the reward arrives before the close, and no tip
        // toast appears.
        idle(Duration.ofSeconds(15));
        assertNull(ad(game));
        assertEquals(Arrays.asList("AdService.OnAdSdkInitSuccess()", "AdService.OnRewardVideoAdComplete()",
                "AdService.OnRewardVideoAdClose()"), unity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void rewardFailureTipsOnlyWhileTheVideoShows() {
        // With no reward id, the failure reaches Unity but shows no toast.
        AdServiceConfigure.rewardVideoId = null;
        init();
        ads.ShowRewardVideoAd();
        idle(Duration.ZERO);
        assertEquals(1, heard("AdService.OnRewardVideoAdFailure()"));
        assertNull(ShadowToast.getLatestToast());

        AdServiceConfigure.rewardVideoId = "reward-1";
        init();
        ads.ShowRewardVideoAd();
        // Finishing the activity while a video is requested also fails, and this failure does show
        // the tip toast.
        game.finish();
        idle(Duration.ZERO);
        assertEquals(2, heard("AdService.OnRewardVideoAdFailure()"));
        assertEquals("暂时没有广告, 请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialShowsTheVideoElseFallsBackToTheImage() {
        init();
        ads.ShowInterstitialAd();
        idle(Duration.ZERO);
        // The video ad is tried first, and a click on the shown ad closes it.
        assertTrue(logged("InterstitialAd", "onAdReady", "showVideoAd: "));
        ad(game).performClick();
        assertNull(ad(game));

        // Without a video id, the image ad is shown instead.
        AdServiceConfigure.interstitialVideoId = null;
        ads.ShowInterstitialAd();
        idle(Duration.ZERO);
        assertTrue(logged("InterstitialAd", "onAdReady", "showImgAd: "));
        assertTrue(ad(game).isShown());
    }

    @Test
    public void bannerShowsAtTheBottomOrInAStripUntilClosed() {
        init();
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        // With true, the banner's parent fills the content height. With false, the parent is a
        // 170-pixel strip added as one more child of the content view.
        ads.ShowBannerAd(60, true);
        idle(Duration.ZERO);
        View banner = ad(game);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ((View) banner.getParent()).getLayoutParams().height);
        ads.CloseBannerAd();
        idle(Duration.ZERO);
        assertNull(ad(game));

        ads.ShowBannerAd(60, false);
        idle(Duration.ZERO);
        banner = ad(game);
        assertEquals(170, ((View) banner.getParent()).getLayoutParams().height);
        assertEquals(views + 1, content.getChildCount());
        // Tapping the banner reports the close action to Unity once.
        banner.performClick();
        assertEquals(1, heard("AdService.OnBannerCloseAction()"));
    }

    @Test
    public void bannerIntervalOutside15To120Becomes15() {
        init();
        // 14 and 121 fall outside 15 to 120 and are logged as 15, while 120 is kept.
        for (int interval : new int[]{14, 121, 120}) {
            ads.ShowBannerAd(interval, true);
        }
        idle(Duration.ZERO);
        assertEquals(Arrays.asList("load banner-1, refresh every 15 s", "load banner-1, refresh every 15 s",
                "load banner-1, refresh every 120 s"), log("VivoBannerAd"));
    }

    @Test
    public void iconFloatsAt200UntilClosed() {
        init();
        ads.ShowIconAd();
        idle(Duration.ZERO);
        View icon = ad(game);
        assertEquals(200f, icon.getX(), 0);
        assertEquals(200f, icon.getY(), 0);
        ads.CloseIconAd();
        idle(Duration.ZERO);
        assertNull(ad(game));
    }

    @Test
    public void nativeAdsAreNotSupported() {
        init();
        ads.ShowNativeAd();
        idle(Duration.ZERO);
        // Native ads only log and send nothing beyond the init success.
        assertTrue(log("AdService").contains("not support native ads!"));
        assertNull(ad(game));
        assertEquals(Arrays.asList("AdService.OnAdSdkInitSuccess()"), unity());
    }
}
