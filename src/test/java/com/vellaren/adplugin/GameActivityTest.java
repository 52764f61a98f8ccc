/*
 * Checks GameActivity's start order and how a permission answer travels through an activity into
 * PermissionTool and on to AdService. Unlike AdServiceTest, setup grants nothing, so
 * ShowRewardVideoAd first asks for AD_PERMISSIONS. The tests then grant those in the shadow
 * application and feed the answer through the activity's onRequestPermissionsResult, as the system
 * would.
 */
package com.vellaren.adplugin;

import static com.vellaren.adplugin.PluginFixture.AD_PERMISSIONS;
import static com.vellaren.adplugin.PluginFixture.idle;
import static com.vellaren.adplugin.PluginFixture.logged;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.vellaren.adplugin.permission.PermissionTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private GameActivity game;

    @Before
    public void launch() throws Exception {
        PluginFixture.newProcess();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        PluginFixture.setAllIds();
        AdService.getInstance().InitSdk();
        idle(Duration.ZERO);
    }

    @Test
    public void unionSdkAndPrivacyComeBeforeThePlayerWhichResumesWithFocus() {
        List<String> order = new ArrayList<>();
        // Lines from the union SDK and Unity tags are merged in log order, so their relative
        // sequence across both tags can be checked.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("VivoUnionSDK") || item.tag.equals("Unity")) order.add(item.msg);
        }
        // Only the first five lines are compared, so later lines under these tags do not affect
        // the check.
        assertEquals(Arrays.asList("initSdk YOUR_APP_ID debug false", "onPrivacyAgreed", "player created", "resume",
                "windowFocusChanged true"), order.subList(0, 5));
    }

    @Test
    public void grantedAnswerThroughGameActivitySucceedsAndLoadsTheRewardVideo() {
        AdService.getInstance().ShowRewardVideoAd();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // The request carries every ad permission, and no ad shows while the answer is pending.
        assertArrayEquals(AD_PERMISSIONS, request.requestedPermissions);
        assertNull(PluginFixture.ad(game));

        // The grant is recorded in the shadow as well, because later permission checks ask the
        // application rather than reading this answer. new int[n] is all zeros, and 0 is
        // PERMISSION_GRANTED, so this answer grants everything.
        shadowOf(game.getApplication()).grantPermissions(AD_PERMISSIONS);
        game.onRequestPermissionsResult(request.requestCode, AD_PERMISSIONS, new int[AD_PERMISSIONS.length]);
        assertTrue(logged("AdService", "Success: ", "Completed: "));
        idle(Duration.ZERO);
        assertTrue(PluginFixture.ad(game).isShown());
    }

    @Test
    public void deniedAnswerThroughPermissionActivityFailsThenCompletes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        PermissionTool.PermissionCallBack back = new PermissionTool.PermissionCallBack() {
            public void Success() { calls.add("Success"); }
            public void Failure() { calls.add("Failure"); }
            public void Completed() { calls.add("Completed"); }
        };
        PermissionTool.currentNeedPermissions = AD_PERMISSIONS;
        PermissionTool.Request(main, back);
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        // 0 is PERMISSION_GRANTED, so one denial stands among four grants, which is enough for
        // Failure.
        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, 0, 0, 0};
        // An answer carrying another request code is ignored and leaves the callback pending.
        main.onRequestPermissionsResult(code + 1, AD_PERMISSIONS, denied);
        assertEquals(Arrays.asList(), calls);
        main.onRequestPermissionsResult(code, AD_PERMISSIONS, denied);
        assertEquals(Arrays.asList("Failure", "Completed"), calls);
    }

    @Test
    public void alreadyGrantedSucceedsAtOnceWithoutAsking() {
        shadowOf(game.getApplication()).grantPermissions(AD_PERMISSIONS);
        AdService.getInstance().ShowRewardVideoAd();
        // With everything granted, no request is made, and Success and Completed run inside
        // ShowRewardVideoAd, between its enter and exit log lines.
        assertNull(shadowOf(game).getLastRequestedPermission());
        assertTrue(logged("AdService", "VideoRewardAd enter", "Success: ", "Completed: ", "VideoRewardAd exit"));
    }
}
