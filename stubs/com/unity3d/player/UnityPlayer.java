// Stand-in for the Unity engine's UnityPlayer, which no registry serves:
// UnitySendMessage just logs the message it would deliver to the game.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + "(" + msg + ")");
    }
}
