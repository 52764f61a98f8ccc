/*
 * Stand-in for the ad SDK (an ad service that is not rebuilt here): the interstitial, image or video.
 * A load answers later on the main thread; a shown one covers the activity until a tap closes it.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStub;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        AdStub.load(handler, params.posId, "no image ad", listener::onAdReady, listener::onAdFailed);
    }

    public void loadVideoAd() {
        AdStub.load(handler, params.posId, "no video ad", listener::onAdReady, listener::onAdFailed);
    }

    public void showAd() {
        show(activity);
    }

    public void showVideoAd(Activity activity) {
        show(activity);
        mediaListener.onVideoStart();
    }

    private void show(Activity activity) {
        View view = AdStub.placeholder(activity, 0xff6d28d9);
        view.setOnClickListener(v -> {
            AdStub.remove(view);
            listener.onAdClose();
        });
        AdStub.cover(activity, view);
        listener.onAdShow();
    }
}
