// Stand-in for the Cocos engine's Java helper; the engine is not rebuilt here.
package com.cocos.lib;

public class CocosHelper {
    /** With no engine, the caller's thread plays the game thread. */
    public static void runOnGameThread(Runnable runnable) {
        // Runs at once on the caller's thread, unlike the engine, which queues it for the game
        // thread.
        runnable.run();
    }
}
