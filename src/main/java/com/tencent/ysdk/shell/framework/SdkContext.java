package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.content.Context;

import com.cocos.game.AppActivity;

/**
 * The SDK's view of the program: its activity, its application context and its native libraries.
 */
public class SdkContext {
    private static final SdkContext instance = new SdkContext();

    public static SdkContext getInstance() {
        return instance;
    }

    public Activity getActivity() {
        // Both activity getters return the same single activity held in AppActivity.app.
        return AppActivity.app;
    }

    /** The activity on top, for views and pages. */
    public Context getCurrentContext() {
        return AppActivity.app;
    }

    public Context getContext() {
        // This throws while AppActivity.app is still null, that is, before the activity is
        // created.
        return AppActivity.app.getApplicationContext();
    }

    /** Loads a library file, such as libname.so, from the app's native-library folder. */
    public void loadLibrary(String fileName) {
        // System.load needs an absolute path, so fileName must be the full file name, with its
        // prefix and .so suffix.
        System.load(getContext().getApplicationInfo().nativeLibraryDir + "/" + fileName);
    }
}
