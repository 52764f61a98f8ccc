/*
 * Global mutable ad settings that the ad classes read when they build their AdParams, so values
 * must be set before those classes' Init.
 */
package com.vellaren.adplugin.config;

public class AdServiceConfigure {
    // 开始广告位配置
    public static String CP_ID = "";
    public static String APP_KEY = "";
    public static String APP_ID = "YOUR_APP_ID";
    public static String splashId;
    public static String interstitialImageId;
    public static String interstitialVideoId;
    public static String bannerId;
    public static String rewardVideoId;
    public static String nativeId;
    public static String iconId;
    public static String mediaId;
    // 结束

    public static String appTitle;
    public static String appDesc;
    /**
     * Default button label for the back link.
     */
    public static String btnName  = "点击安装";
}
