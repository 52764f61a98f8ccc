/*
 * Singleton front end that starts the vivo ad SDK and shows or closes each ad type for the Unity
 * side. InitSdk records the current activity and context, checks the configured ids, posts SDK
 * setup to the UI thread and prepares the reward video. The show and close methods hand off to the
 * per-type singletons, most of them posted to the UI thread through the activity recorded by
 * InitSdk, so InitSdk has to run first. The SDK init outcome goes back to Unity through
 * AndroidToUnity and is kept in isInit.
 */
package com.vellaren.adplugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.vellaren.adplugin.ads.BannerAd;
import com.vellaren.adplugin.ads.IconAd;
import com.vellaren.adplugin.ads.InterstitialAd;
import com.vellaren.adplugin.ads.RewardVideoAd;
import com.vellaren.adplugin.ads.SplashAd;
import com.vellaren.adplugin.config.AdServiceConfigure;
import com.vellaren.adplugin.config.Config;
import com.vellaren.adplugin.permission.PermissionTool;
import com.vellaren.adplugin.util.AndroidToUnity;
import com.vellaren.adplugin.util.Utils;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;

public class AdService {
    private Activity currentActivity;
    private Context currentContext;
    private static final String TAG = "AdService";
    /**
     * Permissions checked before a reward video loads; CheckPermissions also copies this array
     * into PermissionTool.currentNeedPermissions on each call.
     */
    private static String[] NeedPermission = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    private static AdService Instance;
    /**
     * isPlaySplash lets the splash run once for this instance; isInit is set only by the SDK init
     * callback.
     */
    public boolean isPlaySplash = false,isInit=false;
    /**
     * Created on the first call and reused for every later call.
     */
    public static AdService getInstance() {
        if (Instance == null) Instance = new AdService();
        return Instance;
    }
    /**
     * Only null counts as missing. mediaId is required and at least one of the six listed ad ids
     * must be set; for example mediaId plus only bannerId passes. iconId is not part of the check.
     */
    private boolean CheckAdParams() {
        if (AdServiceConfigure.mediaId == null) {
            Log.e(TAG, "CheckAdParams failed! mediaId is empty!");
            return false;
        } else if (AdServiceConfigure.bannerId == null && AdServiceConfigure.interstitialImageId == null && AdServiceConfigure.interstitialVideoId == null && AdServiceConfigure.splashId == null && AdServiceConfigure.rewardVideoId == null && AdServiceConfigure.nativeId == null) {
            Log.e(TAG, "CheckAdParams failed! all ad-id is empty!");
            return false;
        }
        return true;
    }
    /**
     * Entry point; every show or close method relies on the activity and context recorded here.
     */
    public void InitSdk() {
        Log.d(TAG, "start:");
        // Recorded once here; later calls reuse these references instead of asking Utils again.
        currentActivity=Utils.getCurrentActivity();
        currentContext=Utils.getCurrentContext();
        if (!CheckAdParams()) {
            Log.e(TAG, "InitSdk failed! CheckAdParams failed");
            return;
        }

        // SDK setup is posted to the UI thread, but InitAds runs right away on the calling thread,
        // so reward video setup can begin before the init callback arrives.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InitServer();
            }
        });
        InitAds();
        Log.d("InitSdk", "end:");
    }
    private void InitServer() {
        // Read once here and captured by the controller below, so later changes in Config are not
        // seen by getImei or getLocation.
        final String imei=Config.getImei(Utils.getCurrentContext());
        final String locationLng=Config.getLocationLng(Utils.getCurrentContext());
        final String locationLat=Config.getLocationLat(Utils.getCurrentContext());
        // The custom controller leaves each privacy decision (location, phone state, wifi,
        // external write) to Config.
        VAdConfig config = new VAdConfig.Builder()
                .setMediaId(AdServiceConfigure.mediaId)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return Config.isCanUseLocation();
                    }


                    @Override
                    public VLocation getLocation() {
                        // Any parse error gives a null location: a non-numeric string such as
                        // "abc" throws NumberFormatException, and a null string throws
                        // NullPointerException; both are caught.
                        VLocation vLocation;
                        try {
                            vLocation=new VLocation(Double.parseDouble(locationLng),Double.parseDouble(locationLat));
                        }catch (Exception e){
                            vLocation=null;
                        }
                        return vLocation;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return Config.isCanUsePhoneState();
                    }

                    @Override
                    public String getImei() {
                        return imei;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return Config.isCanUseWifiState();
                    }


                    @Override
                    public boolean isCanUseWriteExternal() {
                        return Config.isCanUseWriteExternal();
                    }
                }).build();

        // Uses the application of the recorded activity. Success sets isInit and sends
        // OnAdSdkInitSuccess; failure clears it and sends OnAdSdkInitFailed with the error text.
        VivoAdManager.getInstance().init(currentActivity.getApplication(), config, new VInitCallback() {
            @Override
            public void suceess() {
                Log.d(TAG, "sdk init success");
                isInit=true;
                AndroidToUnity.ADCallBack("OnAdSdkInitSuccess","");
            }
            @Override
            public void failed(@NonNull VivoAdError e) {
                Log.e(TAG, "sdk init failed: "+e.toString());
                isInit=false;
                AndroidToUnity.ADCallBack("OnAdSdkInitFailed",e.toString());
            }
        });


        VivoAdManager.getInstance().repairNavigationBar(false);

    }

    /**
     * Only the reward video is prepared ahead of time; the other types set themselves up when
     * shown.
     */
    private void InitAds() {
        LoadRewardVideo();
    }
    /**
     * When every permission is already granted, Success and then Completed run at once on this
     * thread; otherwise PermissionTool.Request takes the callback.
     */
    private void CheckPermissions(final PermissionTool.PermissionCallBack back){
        PermissionTool.currentNeedPermissions=NeedPermission;//权限
        final Activity activity=Utils.getCurrentActivity();
        if (!PermissionTool.hasNecessaryPMSGranted(activity, AdService.NeedPermission)) {
            PermissionTool.Request(activity, back);
        } else {
            back.Success();
            back.Completed();
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void ShowSplashAd() {
        Log.i("AdService", "ShowSplashAd enter");
        // Posted to the UI thread because the splash builds views.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doShowSplashAd();
            }
        });
    }

    private void doShowSplashAd() {
        // The flag is set after the load starts, so a second call only logs, whatever the first
        // load's outcome.
        if (!isPlaySplash) {
            SplashAd.getInstance().Init(currentActivity,currentContext, Utils.isPortrait(currentActivity));
            SplashAd.getInstance().LoadAd(currentActivity);
            isPlaySplash = true;
        } else {
            Log.i(TAG, "ShowSplashAd already show once");
        }
        Log.i("AdService", "ShowSplashAd exit");
    }


    private void LoadRewardVideo() {
        Log.d(TAG, "VideoRewardAd enter");
        RewardVideoAd.getInstance().Init(currentActivity);
    }

    /**
     * Success and Failure only log; the load itself happens in Completed. Below API level DONUT
     * the method only logs.
     */
    public void ShowRewardVideoAd() {
        Log.d(TAG, "VideoRewardAd enter");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
            CheckPermissions(new PermissionTool.PermissionCallBack() {
                @Override
                public void Success() {
                    Log.i(TAG,"Success: ");
                }

                @Override
                public void Failure() {
                    Log.i(TAG,"Failure: ");
                }

                @Override
                public void Completed() {
                    Log.i(TAG,"Completed: ");
                    RewardVideoAd.getInstance().LoadAd();
                }
            });
        }
        Log.d(TAG, "VideoRewardAd exit");
    }


    /**
     * Both parameter sets are rebuilt on every call before loading; InterstitialAd shows the ad
     * itself once it is ready.
     */
    public void ShowInterstitialAd() {
        Log.i(TAG, "Interstitial enter");
        InterstitialAd.getInstance().Init();
        InterstitialAd.getInstance().LoadAd(currentActivity);
    }

    /**
     * Native ads are not supported; the call only logs an error.
     */
    public void ShowNativeAd() {
        Log.e(TAG, "not support native ads!");
    }

    public void ShowBannerAd(final int reFlushTime, final boolean isBottom) {
        Log.i(TAG, "ShowBannerAd enter");
        // Posted to the UI thread because BannerAd creates and adds views.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doShowBannerAd(reFlushTime,isBottom);
            }
        });
        Log.i(TAG, "ShowBannerAd exit");
    }

    private void doShowBannerAd(int reFlushTime, boolean isBottom) {
        BannerAd.getInstance().Init(currentActivity,currentContext,reFlushTime,isBottom);
        BannerAd.getInstance().LoadAd(currentActivity);
    }

    public void CloseBannerAd() {
        Log.i(TAG, "CloseBannerAd enter");
        // Closing hides the container and destroys the current banner.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doCloseBannerAd();
            }
        });
        Log.i(TAG, "CloseBannerAd exit");
    }

    private void doCloseBannerAd() {
        Log.i(TAG, "CloseBannerAd: banner close");
        BannerAd.getInstance().CloseAd();
    }
    public void ShowIconAd() {
        Log.i(TAG, "ShowIconAd enter");
        // Starts a load; IconAd shows the icon from its own ready callback.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doShowIconAd();
            }
        });
        Log.i(TAG, "ShowIconAd exit");
    }

    private void doShowIconAd() {
        Log.i(TAG, "ShowIconAd: icon show");
        IconAd.getInstance().LoadAd(currentActivity);
    }

    public void CloseIconAd() {
        Log.i(TAG, "CloseIconAd: enter");
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doCloseIconAd();
            }
        });
        Log.i(TAG, "CloseIconAd: exit");
    }

    private void doCloseIconAd() {
        Log.i(TAG, "doCloseIconAd: icon close");
        IconAd.getInstance().CloseAd();
    }
}
