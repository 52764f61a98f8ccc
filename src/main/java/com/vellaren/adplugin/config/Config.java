/*
 * Decides which device data the ad SDK may read, and reads it. Each reader first checks its
 * permission against the application context from Utils. It returns an empty string, not null,
 * when the permission is missing, when the system refuses or when no value is known. Both location
 * readers go through lastLocation, which prefers the GPS fix and falls back to the network fix.
 */
package com.vellaren.adplugin.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.vellaren.adplugin.util.Utils;

/**
 * What the ad SDK may use of the device: each part only when its permission is granted.
 */
public class Config {
    /**
     * Checks the calling or own process against the application context, so no activity is needed.
     */
    private static boolean granted(String permission) {
        return Utils.getCurrentContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isCanUseLocation() {
        // Either precision is enough here; lastLocation then asks both providers regardless.
        return granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isCanUsePhoneState() {
        return granted(Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean isCanUseWifiState() {
        return granted(Manifest.permission.ACCESS_WIFI_STATE);
    }

    public static boolean isCanUseWriteExternal() {
        return granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Empty when the phone state may not be read or the system refuses it.
     */
    public static String getImei(Context context) {
        if (!isCanUsePhoneState()) return "";
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // A permission revoked between the check and the call lands here and also yields an
            // empty string.
            return "";
        }
    }

    public static String getLocationLng(Context context) {
        Location location = lastLocation(context);
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    public static String getLocationLat(Context context) {
        Location location = lastLocation(context);
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    private static Location lastLocation(Context context) {
        if (!isCanUseLocation()) return null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // A null GPS fix, for example when GPS has never fixed, falls back to the network
            // provider, whose answer may be null as well.
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            // SecurityException covers a revoked permission and IllegalArgumentException a
            // provider the device lacks; both count as no location.
            return null;
        }
    }
}
