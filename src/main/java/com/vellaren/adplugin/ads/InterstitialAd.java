/*
 * Loads an interstitial, trying video first and image second. Init builds both parameter sets and
 * must run before LoadAd. A video ready event shows the video in the recorded activity, and a
 * video failure starts an image load whose ready event shows the image. One interstitialAd field
 * holds whichever ad is current; the image fallback overwrites it.
 */
package com.vellaren.adplugin.ads;

import android.app.Activity;
import android.util.Log;

import com.vellaren.adplugin.config.AdServiceConfigure;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private static InterstitialAd Instance;
    private Activity currentActivity;
    private UnifiedVivoInterstitialAd interstitialAd;
    private AdParams adImageParams, adVideoParams;
    /**
     * Only logs the video's playback events; it does not change any state.
     */
    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.d(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.d(TAG, "onVideoPause");
        }

        @Override
        public void onVideoPlay() {
            Log.d(TAG, "onVideoPlay");
        }

        @Override
        public void onVideoError(VivoAdError e) {
            Log.d(TAG, "onVideoError: " + e.toString());
        }

        @Override
        public void onVideoCompletion() {
            Log.d(TAG, "onVideoCompletion");
        }

        @Override
        public void onVideoCached() {
            Log.d(TAG, "onVideoCached");
        }
    };
    /**
     * An image ready event shows the ad; an image failure only logs, so there is no further
     * fallback.
     */
    private UnifiedVivoInterstitialAdListener interstitialImageAdListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady() {
            Log.d(TAG, "onAdReady");
            showImgAd();
        }

        @Override
        public void onAdFailed(VivoAdError e) {
            Log.d(TAG, "onAdFailed: " + e.toString());

        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdClose() {
            Log.d(TAG, "onAdClose");
        }
    };
    /**
     * A video failure goes to onLoadVideoAdFailed, which starts the image load.
     */
    private UnifiedVivoInterstitialAdListener interstitialVideoAdListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady() {
            Log.d(TAG, "onAdReady");
            showVideoAd();
        }

        @Override
        public void onAdFailed(VivoAdError e) {
            Log.d(TAG, "onAdFailed: " + e.toString());
            onLoadVideoAdFailed();
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdClose() {
            Log.d(TAG, "onAdClose");
        }
    };

    public static InterstitialAd getInstance() {
        if (Instance == null) {
            Instance = new InterstitialAd();
        }
        return Instance;
    }

    private void initAdParamsForImage() {
        AdParams.Builder builder = new AdParams.Builder(AdServiceConfigure.interstitialImageId);
        // The image ad's back-link label comes from AdServiceConfigure.btnName; the video ad's
        // label is a fixed string.
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", AdServiceConfigure.btnName));
        adImageParams = builder.build();
    }

    private void initAdParamsForVideo() {
        AdParams.Builder builder = new AdParams.Builder(AdServiceConfigure.interstitialVideoId);
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst"));
        adVideoParams = builder.build();
    }

    /**
     * 插屏参数初始化
     */
    public void Init() {

        initAdParamsForImage();
        initAdParamsForVideo();

    }

    /**
     * 优先加载video广告
     */
    public void LoadAd(Activity activity) {
        // The activity is recorded after the video load starts; the ready and failure callbacks
        // read it later.
        LoadVideoAd(activity);
        currentActivity = activity;
    }

    /**
     * 加载并展示插屏图片广告
     */
    private void LoadImageAd(Activity activity) {

        // Replaces the failed video ad in the shared field with the image ad.
        interstitialAd = new UnifiedVivoInterstitialAd(activity, adImageParams, interstitialImageAdListener);
        interstitialAd.loadAd();
    }

    private void LoadVideoAd(Activity activity) {
        interstitialAd = new UnifiedVivoInterstitialAd(activity, adVideoParams, interstitialVideoAdListener);
        //注册mediaListener监听视频广告素材播放
        interstitialAd.setMediaListener(mediaListener);
        // Video ads load through loadVideoAd and are shown with showVideoAd, while image ads use
        // loadAd and showAd.
        interstitialAd.loadVideoAd();
    }

    private void showImgAd() {
        // Skips the show when no ad has been created.
        if (interstitialAd != null) {
            Log.i(TAG, "showImgAd: ");
            interstitialAd.showAd();
        }
    }

    private void showVideoAd() {
        if (interstitialAd != null) {
            Log.i(TAG, "showVideoAd: ");
            // Needs the activity recorded by LoadAd.
            interstitialAd.showVideoAd(currentActivity);
        }
    }

    /**
     * 视频广告拉取失败
     */
    private void onLoadVideoAdFailed() {
        // Reuses the activity recorded by LoadAd for the image fallback.
        LoadImageAd(currentActivity);
    }

}
