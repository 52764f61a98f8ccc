/*
 * Stand-in for the ad SDK (an ad service that is not rebuilt here): the banner. It loads when made,
 * answers later on the main thread, and a tap on its view closes it.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdStub;

public class VivoBannerAd {
    private static final String TAG = "VivoBannerAd";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;

    public VivoBannerAd(Activity activity, BannerAdParams params, final IAdListener listener) {
        Log.i(TAG, "load " + params.posId + ", refresh every " + params.refreshIntervalSeconds + " s");
        view = AdStub.hasId(params.posId) ? AdStub.placeholder(activity, 0xff15803d) : null;
        handler.post(() -> {
            if (view == null) {
                listener.onAdFailed(new VivoAdError(AdStub.NO_AD, "no banner ad"));
                return;
            }
            listener.onAdReady();
            if (view.isShown()) listener.onAdShow();
        });
        if (view != null) {
            view.setOnClickListener(v -> {
                AdStub.remove(view);
                listener.onAdClosed();
            });
        }
    }

    public View getAdView() {
        return view;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        AdStub.remove(view);
    }
}
