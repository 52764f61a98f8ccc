/*
 * Stand-in for the ad SDK (an ad service that is not rebuilt here): the reward video. A load answers
 * later on the main thread; a shown video plays to its end, verifies the reward and closes. It
 * fails to show in an activity that is finishing.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStub;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    /**
     * Every video here lasts this fixed 15 s and then completes, while real reward videos run as
     * long as the served ad.
     */
    public static final long VIDEO_MILLIS = 15000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        AdStub.load(handler, params.posId, "no reward video ad", listener::onAdReady, listener::onAdFailed);
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            listener.onAdFailed(new VivoAdError(AdStub.NO_ACTIVITY, "no activity to play in"));
            return;
        }
        View view = AdStub.placeholder(activity, 0xffb91c1c);
        AdStub.cover(activity, view);
        listener.onAdShow();
        mediaListener.onVideoStart();
        handler.postDelayed(() -> {
            mediaListener.onVideoCompletion();
            listener.onRewardVerify();
            AdStub.remove(view);
            listener.onAdClose();
        }, VIDEO_MILLIS);
    }
}
