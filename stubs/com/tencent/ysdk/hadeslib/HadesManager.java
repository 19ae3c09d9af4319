// Stand-in for the Java side of the native security library, which can't be had; not rebuilt here.
package com.tencent.ysdk.hadeslib;

import android.app.Activity;
import android.util.Log;

import java.io.File;

/** With no native library, a module is only checked and logged. */
public class HadesManager {
    private static final HadesManager instance = new HadesManager();

    public static HadesManager getInstance() {
        return instance;
    }

    public void setHadesListener(HadesListener listener) {
    }

    public void setContext(Activity activity) {
    }

    public void load(String path, String iv) {
        Log.i("HadesManager", "module " + path + (new File(path).isFile() ? " found" : " missing"));
    }
}
