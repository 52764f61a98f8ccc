/*
 * Entry activity that routes on the stored policy flag: if the policy was accepted it starts
 * GameActivity and finishes itself, otherwise it shows the policy dialog.
 */
package com.vellaren.adplugin;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.vellaren.adplugin.config.StorageKey;
import com.vellaren.adplugin.permission.PermissionActivity;
import com.vellaren.adplugin.policy.PolicyTool;
import com.vellaren.adplugin.util.SpUtil;
import com.vellaren.adplugin.util.Utils;

public class MainActivity extends PermissionActivity {
    private static final String TAG="MainActivity";
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so a first launch with no stored value shows the dialog.
        if(SpUtil.getInstance().getBoolean(StorageKey.policy,false)){
            Log.i(TAG, "onCreate: already agree policy");
            Utils.startActivity(this, GameActivity.class);
            // Finishing here keeps this activity off the back stack.
            this.finish();
        }else{
            Log.i(TAG, "onCreate: showPolicyDialog");
            PolicyTool.showPolicyDialog(this,MainActivity.this);
        }
    }
}
