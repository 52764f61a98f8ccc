/*
 * Loads and immediately plays a reward video through the vivo ad SDK on one shared instance, and
 * reports failure, close and reward to the game by event name. Init must run before LoadAd,
 * because LoadAd reads the activity and AdParams that Init stored. The SDK listener calls showAd
 * as soon as the ad is ready, so each LoadAd call is also a request to show. The isShowTip flag
 * links the two steps: it is raised only when a show starts, so only a failure after that point
 * pops the retry toast.
 */
package com.vellaren.adplugin.ads;

import android.app.Activity;
import android.util.Log;

import com.vellaren.adplugin.config.AdServiceConfigure;
import com.vellaren.adplugin.util.AndroidToUnity;
import com.vellaren.adplugin.util.Utils;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public class RewardVideoAd {

    /**
     * Lazily created by getInstance; every caller shares this one object and its listener state.
     */
    private static RewardVideoAd Instance;

    private static final String TAG = RewardVideoAd.class.getSimpleName();

    private Activity currentActivity;

    private UnifiedVivoRewardVideoAd rewardVideoAd;

    private AdParams adParams;

    /**
     * True from the moment showAd hands the ad to the SDK until a failure, close or reward
     * callback clears it.
     */
    private boolean isShowTip = false;

    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {
        @Override
        public void onAdReady() {
            Log.d(TAG, "onAdReady");
            showAd();
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.d(TAG, "onAdFailed: " + vivoAdError.toString());
            // Sent on every failure, whether during loading or showing; the toast below appears
            // only for a failure after showAd ran.
            AndroidToUnity.ADCallBack("OnRewardVideoAdFailure", "");
            if (isShowTip) {
                Utils.showTip(Utils.getCurrentContext(), "暂时没有广告, 请稍后再试");
            }
            isShowTip = false;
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
            AndroidToUnity.ADCallBack("OnRewardVideoAdClose", "");
            isShowTip = false;
        }

        @Override
        public void onRewardVerify() {
            Log.d(TAG, "onRewardVerify");
            // Reward confirmation is reported as its own event, separate from close, and both
            // clear the toast flag.
            AndroidToUnity.ADCallBack("OnRewardVideoAdComplete", "");
            isShowTip = false;
        }
    };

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
        public void onVideoError(VivoAdError vivoAdError) {
            Log.d(TAG, "onVideoError: " + vivoAdError.toString());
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


    public static RewardVideoAd getInstance(){
        if (Instance == null){
            Instance = new RewardVideoAd();
        }
        return Instance;
    }

    private void InitAdParams() {
        AdParams.Builder adParamsBuilder = new AdParams.Builder(AdServiceConfigure.rewardVideoId);
        // Fixed back-link target paired with the configured button label. The ad id is read from
        // AdServiceConfigure at this moment, so a later change to it needs another Init.
        adParamsBuilder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", AdServiceConfigure.btnName));
        adParams = adParamsBuilder.build();
    }

    public void Init(Activity activity){
        InitAdParams();
        currentActivity = activity;
    }

    public void LoadAd(){
        // A fresh ad object is built on every call, bound to the activity and params stored by
        // Init.
        rewardVideoAd = new UnifiedVivoRewardVideoAd(currentActivity, adParams, rewardVideoAdListener);
        rewardVideoAd.setMediaListener(mediaListener);
        rewardVideoAd.loadAd();
    }

    private void showAd(){
        if (rewardVideoAd != null) {
            isShowTip = true;
            rewardVideoAd.showAd(currentActivity);
        }else{
            Log.e(TAG, "showAd: rewardVideoAd is null");
        }
    }
}
