package ysdk.hades;

import ysdk.lib.base.core.util.log.YsdkLogger;
import ysdk.inner.core.impl.common.thread.MainThreadPoster;
import ysdk.hades.loader.HadesModuleLoader;

import android.widget.Toast;

import com.tencent.ysdk.hadeslib.HadesListener;
import com.tencent.ysdk.hadeslib.HadesManager;
import com.tencent.ysdk.shell.framework.SdkContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide entry point. init loads the native library once, and getInstance starts the module
 * download or load once.
 */
public final class HadesBootstrap {
    private static HadesBootstrap instance;
    private static boolean initialized;

    /**
     * Only the first call's arguments are used; later calls return the existing instance whatever
     * they pass.
     */
    public static final synchronized HadesBootstrap getInstance(String downUrl, String key, String iv) {
        if (instance == null) {
            instance = new HadesBootstrap(downUrl, key, iv);
        }
        return instance;
    }

    public static final void init() {
        if (initialized) {
            return;
        }
        // The flag is set before the attempt, so a failed load is not retried in this process.
        initialized = true;
        try {
            //加载so库
            SdkContext.getInstance().loadLibrary("libhadeslib.so");
            HadesManager.getInstance().setHadesListener(new HadesListener() {
                public void doReport(String retDetail, String fullurl) {
                    reportPayEvent(retDetail, fullurl);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            YsdkLogger.error("YSDK_DOCTOR", "so文件加载异常，缺少libhadeslib.so文件");
            // The toast is posted to the main thread because it has to be shown there.
            MainThreadPoster.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SdkContext.getInstance().getContext(), "so加载异常，缺少libhadeslib.so文件", Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    public static void reportPayEvent(String retDetail, String fullurl) {
        Map<String, String> info = new HashMap<String, String>();
        info.put("fullurl", fullurl);
        info.put("retDetail", retDetail);

        // retDetail is sent both as the message and inside the map, with result 0.
        HadesModuleLoader.reportEvent("event_PayReport_unsafe", 0, retDetail, info);
    }

    private HadesBootstrap(String downUrl, String key, String iv) {
        // Construction starts the download or load right away; the loader is not kept.
        new HadesModuleLoader(downUrl, key, iv);
    }

}
