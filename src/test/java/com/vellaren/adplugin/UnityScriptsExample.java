/*
 * Plays a whole session in one test and prints each step, followed by the Unity messages heard
 * since the step before. It passes the consent gate twice: first disagreeing, which ends the
 * process, then agreeing in a fresh process. It then covers the policy pages, GameActivity's
 * start, InitSdk without and with ids, and every show and close call of AdService. print and log
 * keep counters into the Unity and ShadowLog lists, so each printed line covers only what is new.
 */
package com.vellaren.adplugin;

import static com.vellaren.adplugin.PluginFixture.ad;
import static com.vellaren.adplugin.PluginFixture.find;
import static com.vellaren.adplugin.PluginFixture.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.vellaren.adplugin.config.AdServiceConfigure;
import com.vellaren.adplugin.config.StorageKey;
import com.vellaren.adplugin.policy.PolicyActivity;
import com.vellaren.adplugin.policy.PolicyView;
import com.vellaren.adplugin.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The program's start: Android launches MainActivity, and this plays the part of the game's Unity
 * scripts, which set the ids and call AdService. It prints what the user sees and what Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptsExample {
    /**
     * Sizes of the Unity message list and of the whole log at the last print; log and print read
     * only past them.
     */
    private int heard, logged;

    @Test
    public void play() throws Exception {
        PluginFixture.newProcess();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        print("launch gate: dialog '" + shadowOf(dialog).getTitle() + "' with '" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                + "' and '" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "'");

        TextView policy = (TextView) shadowOf(dialog).getView();
        Spanned text = (Spanned) policy.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        // The intent this records in MainActivity is used below to build PolicyActivity.
        link.onClick(policy);
        Intent policyIntent = shadowOf(main).getNextStartedActivity();
        Activity policyActivity = Robolectric.buildActivity(PolicyActivity.class, policyIntent).setup().get();
        WebView web = find(policyActivity.getWindow().getDecorView(), WebView.class);
        print("policy link '" + text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)) + "': started "
                + policyIntent.getComponent().getShortClassName() + ", which loads " + shadowOf(web).getLastLoadedUrl());
        policyActivity.onBackPressed();
        print("Back: PolicyActivity finishing " + policyActivity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ZERO);
        // killedWithin runs the looper for a full second, which covers the exit delay.
        print("disagree: toast '" + ShadowToast.getTextOfLatestToast() + "'; process ended 1 s later: "
                + PluginFixture.killedWithin(Duration.ofMillis(1000)));

        // A fresh process after the exit clears singletons, ids and the Unity activity. The logs
        // are not cleared, so heard and logged still point at the last step.
        PluginFixture.newProcess();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        Intent game = shadowOf(main).getNextStartedActivity();
        print("agree: consent stored " + SpUtil.getInstance().getBoolean(StorageKey.policy, false) + ", started "
                + game.getComponent().getShortClassName() + ", MainActivity finishing " + main.isFinishing());
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Prints true only if a new dialog appeared; with consent stored, no new one is expected,
        // so it prints false.
        print("next launch: dialog shown " + (ShadowAlertDialog.getLatestAlertDialog() != dialog) + ", started "
                + shadowOf(again).getNextStartedActivity().getComponent().getShortClassName() + ", finishing " + again.isFinishing());

        PolicyView policyView = Robolectric.buildActivity(PolicyView.class).setup().get();
        print("PolicyView loads " + shadowOf((WebView) policyView.findViewById(R.id.idWebView)).getLastLoadedUrl());
        policyView.onBackPressed();
        print("Back: PolicyView finishing " + policyView.isFinishing());

        print("launch GameActivity");
        // GameActivity is built from the intent MainActivity started, as Android would build it.
        GameActivity gameActivity = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        print("GameActivity: union SDK " + log("VivoUnionSDK") + ", then Unity " + log("Unity"));

        AdService ads = AdService.getInstance();
        // The first InitSdk runs before any id is set and only logs the failed parameter check;
        // the second, after setAllIds, reaches the ad SDK.
        ads.InitSdk();
        print("InitSdk without ids: " + log("AdService"));
        PluginFixture.setAllIds();
        ads.InitSdk();
        idle(Duration.ZERO);
        print("InitSdk with ids: " + log("VivoAdManager"));

        ads.ShowSplashAd();
        idle(Duration.ZERO);
        print("ShowSplashAd: full-screen ad shown " + (ad(gameActivity) != null));
        idle(Duration.ofSeconds(5));
        print("splash timed over: ad shown " + (ad(gameActivity) != null));
        // The second splash only logs that it has already been shown once.
        ads.ShowSplashAd();
        idle(Duration.ZERO);
        print("ShowSplashAd again: " + log("AdService"));

        // No permission was granted in this run, so the reward video first asks for all of them.
        ads.ShowRewardVideoAd();
        print("permissions asked: " + String.join(", ", shadowOf(gameActivity).getLastRequestedPermission().requestedPermissions));
        ShadowActivity.PermissionsRequest request = shadowOf(gameActivity).getLastRequestedPermission();
        shadowOf(gameActivity.getApplication()).grantPermissions(request.requestedPermissions);
        // The answer goes through GameActivity as the system would send it; zero-filled results
        // mean every permission was granted.
        gameActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        print("all granted: " + log("AdService"));
        idle(Duration.ZERO);
        print("ShowRewardVideoAd: video shown " + (ad(gameActivity) != null));
        // Fifteen seconds of looper time lets the video play out and close.
        idle(Duration.ofSeconds(15));
        print("video played out: shown " + (ad(gameActivity) != null));

        ads.ShowInterstitialAd();
        idle(Duration.ZERO);
        print("ShowInterstitialAd: " + log("InterstitialAd"));
        // Each interstitial is closed by a click before the next call.
        ad(gameActivity).performClick();
        // Without the video id, the second interstitial falls back to the image ad.
        AdServiceConfigure.interstitialVideoId = null;
        ads.ShowInterstitialAd();
        idle(Duration.ZERO);
        print("no video ad: " + log("InterstitialAd"));
        ad(gameActivity).performClick();

        // An interval of 10 is below 15, so the banner log shows a 15-second refresh.
        ads.ShowBannerAd(10, true);
        idle(Duration.ZERO);
        View banner = ad(gameActivity);
        print("ShowBannerAd(10, true): " + log("VivoBannerAd") + "; shown " + banner.isShown());
        banner.performClick();
        print("banner tapped");
        ads.CloseBannerAd();
        ads.ShowBannerAd(60, false);
        idle(Duration.ZERO);
        banner = ad(gameActivity);
        // Prints the strip container's height, which AdServiceTest expects to be 170.
        print("ShowBannerAd(60, false): " + log("VivoBannerAd") + "; strip height " + ((View) banner.getParent()).getLayoutParams().height);
        ads.CloseBannerAd();
        idle(Duration.ZERO);
        // banner holds the strip banner's view, so this shows whether that view is still on
        // screen.
        print("CloseBannerAd: banner shown " + banner.isShown());

        ads.ShowIconAd();
        idle(Duration.ZERO);
        View icon = ad(gameActivity);
        print("ShowIconAd: icon at " + (int) icon.getX() + "," + (int) icon.getY());
        ads.CloseIconAd();
        idle(Duration.ZERO);
        print("CloseIconAd: icon shown " + (ad(gameActivity) != null));

        ads.ShowNativeAd();
        // Native ads are only logged as unsupported.
        print("ShowNativeAd: " + log("AdService"));
    }

    /** Prints a step, then each message Unity has received since the last step. */
    private void print(String step) {
        System.out.println(step);
        // Math.min keeps the start within the list should it be shorter than the stored count.
        java.util.List<String> unity = PluginFixture.unity();
        for (String message : unity.subList(Math.min(heard, unity.size()), unity.size())) {
            System.out.println("   Unity receives " + message);
        }
        heard = unity.size();
        // Every log line counts here, not only Unity's, so log reads only the lines after this
        // step.
        logged = ShadowLog.getLogs().size();
    }

    /** What was logged under this tag since the last step. */
    private String log(String tag) {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Slices before filtering by tag, so the single logged counter serves every tag.
        return logs.subList(Math.min(logged, logs.size()), logs.size()).stream().filter(item -> item.tag.equals(tag))
                .map(item -> item.msg).collect(java.util.stream.Collectors.joining("; "));
    }
}
