/*
 * Stand-in for the ad SDK (an ad service that is not rebuilt here): the float icon. A load answers
 * later on the main thread; a shown icon floats over the activity at the given place.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStub;

public class UnifiedVivoFloatIconAd {
    private static final int SIZE = 150;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    private View view;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdStub.load(handler, params.posId, "no icon ad", listener::onAdReady, listener::onAdFailed);
    }

    public void showAd(Activity activity, int x, int y) {
        view = AdStub.placeholder(activity, 0xffc2410c);
        activity.addContentView(view, new ViewGroup.LayoutParams(SIZE, SIZE));
        view.setX(x);
        view.setY(y);
        listener.onAdShow();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        AdStub.remove(view);
    }
}
