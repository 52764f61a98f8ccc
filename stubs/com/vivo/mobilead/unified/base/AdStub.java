/*
 * Stand-in for the ad SDK (an ad service that is not rebuilt here): what its ads share. Each ad
 * shows as a plain coloured box with the word "AD"; a load is ready when its slot has an id.
 */
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Consumer;

public class AdStub {
    public static final int NO_AD = 40218;
    public static final int NO_ACTIVITY = 40219;

    public static boolean hasId(String posId) {
        return !TextUtils.isEmpty(posId);
    }

    /** Answers a load later through the handler: ready when the slot has an id, else failed. */
    public static void load(Handler handler, String posId, String noAd, Runnable ready, Consumer<VivoAdError> failed) {
        handler.post(() -> {
            if (hasId(posId)) {
                ready.run();
            } else {
                failed.accept(new VivoAdError(NO_AD, noAd));
            }
        });
    }

    public static TextView placeholder(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    public static void cover(Activity activity, View view) {
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
