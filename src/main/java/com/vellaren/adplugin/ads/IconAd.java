/*
 * Floating icon ad singleton. LoadAd builds the request parameters the first time, destroys any
 * earlier icon, then creates and loads a new one for the given activity. The listener's onAdReady
 * shows it in that activity, and CloseAd destroys it.
 */
package com.vellaren.adplugin.ads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.vellaren.adplugin.config.AdServiceConfigure;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class IconAd {
    private static final String TAG = "IconAd";
    private static IconAd instance;
    private Activity currentActivity;
    private UnifiedVivoFloatIconAd iconAd;
    private AdParams adParams;
    private UnifiedVivoFloatIconAdListener floatIconAdListener = new UnifiedVivoFloatIconAdListener() {
        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(@NonNull VivoAdError e) {
            Log.i(TAG, "onAdFailed: " + e.toString());
        }

        @Override
        public void onAdReady() {
            Log.i(TAG, "onAdReady");
            // Shows as soon as the load finishes; failures only log.
            ShowAd();
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Log.i(TAG, "onAdClose");
        }
    };

    public static IconAd getInstance() {
        if (instance == null) {
            instance = new IconAd();
        }
        return instance;
    }

    private void initParams() {
        adParams = new AdParams.Builder(AdServiceConfigure.iconId).build();
    }

    public void LoadAd(Activity activity) {
        // Parameters are built once and reused, so a later change to iconId is not picked up.
        if (adParams == null) {
            initParams();
        }
        if (iconAd != null) {
            iconAd.destroy();
        }
        // Kept for ShowAd, which shows the icon in this activity.
        currentActivity = activity;
        iconAd = new UnifiedVivoFloatIconAd(activity, adParams, floatIconAdListener);
        iconAd.loadAd();

    }

    public void ShowAd() {
        // Depends on an earlier LoadAd, which creates iconAd.
        iconAd.showAd(currentActivity, 200, 200);
    }

    public void CloseAd() {
        // Does nothing if no icon was ever loaded.
        if(iconAd!=null){iconAd.destroy();}
    }
}
