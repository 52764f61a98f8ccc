/*
 * Starts the union SDK for the given activity with the configured app id and the given debug flag.
 */
package com.vellaren.adplugin.util;

import android.app.Activity;

import com.vellaren.adplugin.config.AdServiceConfigure;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class UnionHelper {
    public static void initSdk(Activity activity, boolean isDebug) {
        VivoUnionSDK.initSdk(activity, AdServiceConfigure.APP_ID, isDebug);
    }
}
