package com.vellaren.adplugin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;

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
import java.util.List;
import java.util.stream.Collectors;

/**
 * What the runs under Robolectric share: the plug-in's singletons made anew as in a new process,
 * the messages Unity receives, and the main looper run with System.exit kept from ending the JVM.
 */
final class PluginFixture {
    static void newProcess() throws IllegalAccessException {
        for (Class<?> c : new Class<?>[]{AdService.class, SplashAd.class, BannerAd.class, IconAd.class,
                InterstitialAd.class, RewardVideoAd.class, SpUtil.class, PermissionTool.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && (f.getType() == c || f.getType() == PermissionTool.PermissionCallBack.class)) {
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
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).filter(msg -> msg.startsWith("AdService."))
                .collect(Collectors.toList());
    }

    /** Runs the main looper for the given time, with System.exit refused; true once this process is killed. */
    static boolean killedWithin(Duration duration) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            shadowOf(getMainLooper()).idleFor(duration);
        } catch (SecurityException refused) {
            // the process has ended here
        } finally {
            System.setSecurityManager(previous);
        }
        return ShadowProcess.wasKilled(Process.myPid());
    }
}
