/*
 * Stand-in for the ad SDK (an ad service that is not rebuilt here): the splash. A load answers
 * later on the main thread; once its view shows, a tap skips it, else it times over.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStub;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {
    public static final long SHOW_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        handler.post(() -> {
            if (!AdStub.hasId(params.posId)) {
                listener.onAdFailed(new VivoAdError(AdStub.NO_AD, "no splash ad"));
                return;
            }
            View view = AdStub.placeholder(activity, 0xff1e3a8a);
            view.setOnClickListener(v -> {
                handler.removeCallbacksAndMessages(null);
                listener.onAdSkip();
            });
            listener.onAdReady(view);
            if (view.isShown()) {
                listener.onAdShow();
                handler.postDelayed(listener::onAdTimeOver, SHOW_MILLIS);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
