package com.valmenia;

import com.cocos.lib.CocosJavascriptJavaBridge;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The script calls that the shell has sent to the game so far, in order. */
public final class ScriptCalls {
    public static List<String> sent() {
        List<String> calls = new ArrayList<>();
        // This relies on the bridge logging each script under its TAG. Robolectric clears
        // ShadowLog between tests.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CocosJavascriptJavaBridge.TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }
}
