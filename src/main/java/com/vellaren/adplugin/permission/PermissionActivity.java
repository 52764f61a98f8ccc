/*
 * Hosts permission requests and activity results and hands each one to PermissionTool, so that
 * class receives callbacks that only an Activity gets.
 */
package com.vellaren.adplugin.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

public class PermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The super call runs first; this activity always passes false as the last argument.
        PermissionTool.onRequestPermissionsResult(this, requestCode, permissions, grantResults, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionTool.onActivityResult(this, requestCode, resultCode, data);
    }
}
