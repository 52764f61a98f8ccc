/*
 * Stand-in for the ad SDK (an ad service that is not rebuilt here): its init. It answers later on the main
 * thread: without a media id it fails; else it logs what the app's controller lets it use.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.AdStub;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final String TAG = "VivoAdManager";
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, final VAdConfig config, final VInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!AdStub.hasId(config.mediaId)) {
                callback.failed(new VivoAdError(AdStub.NO_AD, "mediaId is empty"));
                return;
            }
            VCustomController c = config.controller;
            Log.i(TAG, "init " + config.mediaId + " location " + (c.isCanUseLocation() ? c.getLocation() : "off")
                    + " imei " + (c.isCanUsePhoneState() ? c.getImei() : "off") + " wifi " + c.isCanUseWifiState()
                    + " storage " + c.isCanUseWriteExternal());
            callback.suceess();
        });
    }

    public void repairNavigationBar(boolean repair) {
        Log.i(TAG, "repairNavigationBar " + repair);
    }
}
