// Stand-in for Unity's player (the engine is not rebuilt here): a message to a game object is
// logged under the tag "Unity", so that what the game's scripts would receive can be read.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    /**
     * Unity's version delivers the message to the named game object; this one only logs it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
