/*
 * Shows a full-screen splash ad inside a container view laid over the host activity, and tells the
 * game when the splash is gone. Init must run first: it adds the hidden container and builds the
 * AdParams that LoadAd and both display paths rely on. LoadAd replaces any previous SDK splash
 * object. When the SDK reports ready, the returned view is placed in the container and shown.
 * Failure, skip and countdown end all go through CloseAd, which empties and hides the container
 * and sends the close event.
 */
package com.vellaren.adplugin.ads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vellaren.adplugin.config.AdServiceConfigure;
import com.vellaren.adplugin.util.AndroidToUnity;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class SplashAd {

    private static SplashAd Instance;

    private static final String TAG = "SplashAd";

    /**
     * Fetch timeout in seconds; InitAdParams turns it into 3 * 1000 = 3000 ms for the SDK.
     */
    private static final int overTime = 3;

    private LinearLayout mContainerView;

    private View adView;

    private AdParams adParams;

    private UnifiedVivoSplashAd splashAd;

    private UnifiedVivoSplashAdListener unifiedVivoSplashAdListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdShow() {
            Log.i(TAG,"onAdShow");
        }
        @Override
        public void onAdReady(@NonNull View view) {
            Log.i(TAG,"onAdReady");
            // Kept so CloseAd can hide this exact view later.
            adView = view;
            ShowAd();
        }
        @Override
        public void onAdClick() {
            Log.i(TAG,"onAdClick");
        }
        @Override
        public void onAdFailed(@NonNull VivoAdError vivoAdError) {
            Log.e(TAG, "onAdFailed: " + vivoAdError.getMsg());
            // A failed load also ends in the close event, so the game gets the same signal whether
            // or not the splash was shown.
            CloseAd();
        }
        @Override
        public void onAdSkip() {
            Log.i(TAG,"onAdSkip");
            CloseAd();
        }
        @Override
        public void onAdTimeOver() {
            Log.i(TAG,"onAdTimeOver");
            CloseAd();
        }
    };

    public static SplashAd getInstance(){
        if (Instance == null){
            Instance = new SplashAd();
        }
        return Instance;
    }

    private void CreateContainer(Activity activity, Context context) {
        mContainerView = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        mContainerView.setGravity(Gravity.CENTER_VERTICAL);
        mContainerView.setOrientation(LinearLayout.VERTICAL);
        mContainerView.setLayoutParams(params);
        // Added on top of the activity's existing content at its full size; it stays GONE until an
        // ad view arrives.
        activity.addContentView(mContainerView, params);
        mContainerView.setVisibility(View.GONE);
    }

    private void InitAdParams(boolean isPortrait) {
        AdParams.Builder adParamsBuilder = new AdParams.Builder(AdServiceConfigure.splashId);
        adParamsBuilder.setFetchTimeout(overTime * 1000);
        adParamsBuilder.setAppTitle(AdServiceConfigure.appTitle);
        adParamsBuilder.setAppDesc(AdServiceConfigure.appDesc);
        adParamsBuilder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com?i=12", AdServiceConfigure.btnName));
        // Orientation code 1 is passed for portrait and 2 otherwise, both as given to the SDK.
        if (isPortrait){
            adParamsBuilder.setSplashOrientation(1);
        }else{
            adParamsBuilder.setSplashOrientation(2);
        }
        adParams = adParamsBuilder.build();
    }

    public void Init(Activity activity, Context context, boolean isPortrait){
        CreateContainer(activity, context);
        InitAdParams(isPortrait);
    }

    public void LoadAd(Activity activity){
        Log.i(TAG, "loadAd " + TAG);
        if (splashAd != null){
            // Calling LoadAd again releases the previous SDK splash object before creating the
            // next one with the params from Init.
            splashAd.destroy();
        }
        splashAd = new UnifiedVivoSplashAd(activity, unifiedVivoSplashAdListener, adParams);
        splashAd.loadAd();
    }

    private void CloseAd() {

        Log.i(TAG, "ShowSplashAd hidden");
        if (adView != null){
            adView.setVisibility(View.GONE);
            adView = null;
        }
        // Runs even when no ad view arrived, so the container always ends empty and hidden; each
        // call sends the close event again.
        mContainerView.removeAllViews();
        mContainerView.setVisibility(View.GONE);
        AndroidToUnity.ADCallBack("OnSplashAdCloseCallBack", "");
    }

    private void ShowAd() {
        if (adView != null){
            mContainerView.setVisibility(View.VISIBLE);
            // Any earlier ad view is removed so the container holds only the newest one.
            mContainerView.removeAllViews();
            mContainerView.addView(adView);
        }
    }

}
