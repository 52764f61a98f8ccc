package com.vellaren.adplugin.config;

/**
 * Keys of the values kept in SpUtil.
 */
public class StorageKey {
    // true once the user has agreed to the privacy policy
    public static final String policy = "policy";
}
