/*
 * Unity player activity that starts the vivo union SDK and records privacy agreement before the
 * Unity player is created. It then forwards permission results and activity results to
 * PermissionTool.
 */
package com.vellaren.adplugin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.vellaren.adplugin.permission.PermissionTool;
import com.vellaren.adplugin.util.UnionHelper;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class GameActivity extends UnityPlayerActivity {
    private static final String TAG = "GameActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logged both before and after super.onCreate to show whether mUnityPlayer exists yet.
        Log.e(TAG, "onCreate: "+mUnityPlayer );
        // Union SDK setup and the privacy call run before super.onCreate.
        UnionHelper.initSdk(GameActivity.this, false);
        VivoUnionSDK.onPrivacyAgreed(GameActivity.this);
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: "+mUnityPlayer );
    }
    @Override
    protected void onResume() {
        super.onResume();
        // After the base resume, the player is resumed and told it has window focus.
        mUnityPlayer.resume();
        mUnityPlayer.windowFocusChanged(true);
    }



    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base handler runs first, then PermissionTool gets the same results.
        PermissionTool.onRequestPermissionsResult(this, requestCode, permissions, grantResults, false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionTool.onActivityResult(this, requestCode, resultCode, data);
    }
}
