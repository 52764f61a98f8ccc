/*
 * Shows one vivo banner inside a LinearLayout added on top of the activity's content. Init creates
 * the hidden container and the request parameters. LoadAd replaces any previous banner and puts
 * its view into the container, and the listener's onAdReady makes the container visible. CloseAd
 * hides it and destroys the banner, and the SDK's close event is reported to Unity.
 */
package com.vellaren.adplugin.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vellaren.adplugin.config.AdServiceConfigure;
import com.vellaren.adplugin.util.AndroidToUnity;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

/**
 * Singleton banner. Init must run before LoadAd, ShowAd or CloseAd, since it builds bannerContainer
 * and adParams.
 */
public class BannerAd {
    private static final String TAG = "BannerAd";
    private static BannerAd instance;
    private Activity currentActivity;
    private Context currentContext;
    private VivoBannerAd vivoBannerAd;
    private BannerAdParams adParams;
    private int reFlushTime;
    private LinearLayout bannerContainer;
    private boolean isBottom;

    /**
     * Only onAdReady changes state (it shows the container); a failed load only logs, so the
     * container stays hidden.
     */
    private IAdListener adListener = new IAdListener() {
        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError e) {
            Log.d(TAG, "onAdFailed：" + e.toString());
        }

        @Override
        public void onAdReady() {
            Log.d(TAG, "onAdReady");
            ShowAd();
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onAdClosed() {
            Log.d(TAG, "onAdClosed");
            // Tells Unity the user closed the banner.
            AndroidToUnity.ADCallBack("OnBannerCloseAction", "");
        }
    };

    public static BannerAd getInstance() {
        if (instance == null) {
            instance = new BannerAd();
        }
        return instance;
    }

    private void createContainer(Activity activity, Context context, boolean isBottom) {
        // The container of an earlier show leaves before its replacement is added.
        if (bannerContainer != null) {
            ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
        }
        bannerContainer = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams;
        // At the bottom the container fills the content area and its BOTTOM gravity pushes the
        // banner to the lower edge; otherwise the container is a strip 170 pixels tall.
        if (isBottom) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 170);
        }
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        bannerContainer.setGravity(Gravity.BOTTOM);
        bannerContainer.setOrientation(LinearLayout.HORIZONTAL);
        bannerContainer.setLayoutParams(layoutParams);
        activity.addContentView(bannerContainer, layoutParams);
        // Stays hidden until the ad reports ready.
        bannerContainer.setVisibility(View.GONE);
    }

    private void initParams(int reFlushTime) {
        // Values outside 15 to 120 seconds fall back to 15: 10 becomes 15, 200 becomes 15, 60
        // stays 60.
        if (reFlushTime < 15 || reFlushTime > 120) {
            Log.w(TAG, "initParams: reFlushTime over 15~120, use default 15s");
            reFlushTime = 15;
        }
        BannerAdParams.Builder builder = new BannerAdParams.Builder(AdServiceConfigure.bannerId);
        builder.setRefreshIntervalSeconds(reFlushTime);
        adParams = builder.build();
    }

    public void Init(Activity activity, Context context, int reFlushTime, boolean isBottom) {
        currentActivity = activity;
        currentContext = context;
        this.reFlushTime = reFlushTime;
        this.isBottom = isBottom;
        createContainer(activity, context, isBottom);
        initParams(reFlushTime);
    }

    public void LoadAd(Activity activity) {
        // Any earlier banner is destroyed before its replacement is created.
        if (vivoBannerAd != null) {
            vivoBannerAd.destroy();
        }
        vivoBannerAd = new VivoBannerAd(activity, adParams, adListener);
        // Old views are cleared and the container hidden, so a new ad stays invisible until
        // onAdReady; a null ad view is skipped.
        bannerContainer.removeAllViews();
        bannerContainer.setVisibility(View.GONE);
        View view = vivoBannerAd.getAdView();
        if (view != null) {
            bannerContainer.addView(view);
        }
    }

    /**
     * Called from onAdReady; needs the container created by Init.
     */
    public void ShowAd() {
        bannerContainer.setVisibility(View.VISIBLE);
    }

    public void CloseAd() {
        // Hidden first so nothing stays on screen while the banner is torn down.
        bannerContainer.setVisibility(View.GONE);
        if(vivoBannerAd!=null){vivoBannerAd.destroy();}
    }
}
