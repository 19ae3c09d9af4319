// Stand-in for the Cocos engine's script bridge; the engine is not rebuilt here.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJavascriptJavaBridge";

    /** Writes the script that the game would run to the log, under TAG. */
    public static void evalString(String script) {
        // Nothing is evaluated, unlike the engine, which runs the script.
        Log.i(TAG, script);
    }
}
