/*
 * Small helpers around the Unity host: its activity, the application context, orientation checks,
 * toasts and starting activities.
 */
package com.vellaren.adplugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class Utils {
    /**
     * The activity that hosts the Unity player.
     */
    public static Activity getCurrentActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * The application context, taken from the running ActivityThread so that it is there before
     * the Unity player is.
     */
    public static Context getCurrentContext() {
        try {
            // Calls the hidden static ActivityThread.currentApplication by reflection. A
            // reflective failure becomes an IllegalStateException, so callers such as Config and
            // SpUtil get that exception rather than a checked one.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
    }

    public static boolean isPortrait(Activity activity) {
        // Only ORIENTATION_PORTRAIT counts, so an undefined orientation reads as not portrait.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void showTip(Context context, String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
