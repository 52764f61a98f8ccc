/*
 * Shared support for running the plug-in under Robolectric. newProcess nulls the static singletons
 * and any pending permission callback, and clears the Unity activity and all ad ids, so each test
 * starts like a fresh process. Readers over ShadowLog return Unity's received calls and other
 * tags' lines. find walks the shown view tree, and killedWithin runs the looper while System.exit
 * is turned into an exception.
 */
package com.vellaren.adplugin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.vellaren.adplugin.ads.BannerAd;
import com.vellaren.adplugin.ads.IconAd;
import com.vellaren.adplugin.ads.InterstitialAd;
import com.vellaren.adplugin.ads.RewardVideoAd;
import com.vellaren.adplugin.ads.SplashAd;
import com.vellaren.adplugin.config.AdServiceConfigure;
import com.vellaren.adplugin.permission.PermissionTool;
import com.vellaren.adplugin.util.SpUtil;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * What the runs under Robolectric share: the plug-in's singletons made anew as in a new process,
 * the messages Unity receives, and the main looper run with System.exit kept from ending the JVM.
 */
final class PluginFixture {
    /**
     * Kept in the order the plug-in requests them, because tests compare the requested array with
     * assertArrayEquals.
     */
    static final String[] AD_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    static void newProcess() throws ReflectiveOperationException {
        for (Class<?> c : new Class<?>[]{AdService.class, SplashAd.class, BannerAd.class, IconAd.class,
                InterstitialAd.class, RewardVideoAd.class, SpUtil.class, PermissionTool.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields typed as their own class (the lazy singletons) or as
                // PermissionCallBack are nulled, so the next getInstance builds a new instance.
                if (Modifier.isStatic(f.getModifiers()) && (f.getType() == c || f.getType() == PermissionTool.PermissionCallBack.class)) {
                    // Needed because these fields are private.
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        UnityPlayer.currentActivity = null;
        AdServiceConfigure.mediaId = AdServiceConfigure.splashId = AdServiceConfigure.bannerId = null;
        AdServiceConfigure.interstitialImageId = AdServiceConfigure.interstitialVideoId = null;
        AdServiceConfigure.rewardVideoId = AdServiceConfigure.nativeId = AdServiceConfigure.iconId = null;
    }

    /** The game objects' method calls that Unity has received, as "AdService.Method(message)". */
    static List<String> unity() {
        // Only lines addressed to the AdService game object count; other lines under the Unity
        // tag, such as player life-cycle events, are dropped.
        return log("Unity").stream().filter(msg -> msg.startsWith("AdService.")).collect(Collectors.toList());
    }

    static void setAllIds() {
        AdServiceConfigure.mediaId = "media-1";
        AdServiceConfigure.splashId = "splash-1";
        AdServiceConfigure.rewardVideoId = "reward-1";
        AdServiceConfigure.interstitialVideoId = "interstitial-video-1";
        AdServiceConfigure.interstitialImageId = "interstitial-image-1";
        AdServiceConfigure.bannerId = "banner-1";
        AdServiceConfigure.iconId = "icon-1";
    }

    static void idle(Duration duration) {
        // idleFor advances the looper clock by the duration and runs everything that falls due;
        // Duration.ZERO runs only what is already due.
        shadowOf(getMainLooper()).idleFor(duration);
    }

    /** The messages logged under this tag. */
    static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Whether these messages were logged under this tag one after another. */
    static boolean logged(String tag, String... run) {
        // indexOfSubList needs the run to appear contiguously and in order; other lines may come
        // before or after it.
        return Collections.indexOfSubList(log(tag), Arrays.asList(run)) >= 0;
    }

    /** The ad that shows in the activity, or null. */
    static View ad(Activity activity) {
        // An ad is found as a shown TextView whose text is AD, so a hidden or removed ad gives
        // null.
        return find(activity.getWindow().getDecorView(), TextView.class, "AD");
    }

    /** The first view of this type that shows under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, type, null));
    }

    private static View find(View view, Class<?> type, String text) {
        // Searches depth-first, a parent before its children. The text filter casts to TextView,
        // so it is only passed together with the TextView type.
        if (type.isInstance(view) && view.isShown() && (text == null || text.equals(((TextView) view).getText().toString()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper for the given time, with System.exit refused; true once this process is killed. */
    static boolean killedWithin(Duration duration) {
        SecurityManager previous = System.getSecurityManager();
        // Both checkPermission overloads are empty, so everything except exit is allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // The throw unwinds out of idleFor, so nothing queued after the exit runs in this
                // call.
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            shadowOf(getMainLooper()).idleFor(duration);
        } catch (SecurityException refused) {
            // the process has ended here
        } finally {
            // Restored in finally, so later tests run with the previous manager.
            System.setSecurityManager(previous);
        }
        // The answer comes from the shadow's record of a kill of this pid, not from whether
        // System.exit was attempted.
        return ShadowProcess.wasKilled(Process.myPid());
    }
}
