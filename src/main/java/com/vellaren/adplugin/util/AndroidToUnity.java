/*
 * Forwards an ad event to Unity as a call of the named method, with the message as its argument,
 * on the AdService game object.
 */
package com.vellaren.adplugin.util;

import com.unity3d.player.UnityPlayer;

/**
 * Sends ad events to the Unity scripts: the method is called on the game object below.
 */
public class AndroidToUnity {
    private static final String GAME_OBJECT = "AdService";

    public static void ADCallBack(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }
}
