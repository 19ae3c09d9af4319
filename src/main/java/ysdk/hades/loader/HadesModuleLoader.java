package ysdk.hades.loader;

import ysdk.inner.core.impl.common.download.FileDownloader;
import ysdk.lib.base.core.util.log.YsdkLogger;
import ysdk.inner.core.impl.module.hades.loader.crypto.FilePatcher;

import android.app.Activity;
import android.content.Context;

import com.tencent.ysdk.hadeslib.HadesManager;
import com.tencent.ysdk.shell.framework.SdkContext;

import java.io.File;
import java.net.URL;
import java.util.Map;

public class HadesModuleLoader {

    public Activity getActivity() {
        return SdkContext.getInstance().getActivity();
    }

    public Context getContext() {
        return SdkContext.getInstance().getContext();
    }

    /**
     * Writes the processed copy next to the source with a "D" suffix and deletes any stale copy
     * first. Returns null when the patcher fails, and then nothing is loaded.
     */
    private File createPatchedFile(File source, String iv) {
        FilePatcher patcher = new FilePatcher();
        File target = new File(source.getAbsolutePath() + "D");
        if (target.exists()) {
            target.delete();
        }
        if (patcher.process(2, source, target, iv)) {
            return target;
        }
        return null;
    }

    private void loadModule(File file, String iv) {
        // The activity is handed to the native manager before the load.
        HadesManager.getInstance().setContext(getActivity());

        File patched = createPatchedFile(file, iv);
        if (patched != null) {
            HadesManager.getInstance().load(patched.getAbsolutePath(), iv);
        }
    }

    public static void reportEvent(String eventName, int result, String msg, Map map) {
        YsdkLogger.debug("Hades", eventName + ":" + msg);
        HadesEventReporter.report(eventName, result, msg, map);
    }


    private void downloadAndLoad(String downUrl, final String dstName, final String iv) {
        YsdkLogger.debug("Hades", "init");
        try {
            // The file lives in the app data directory, named by dstName (the constructor passes
            // key here).
            final String destPath = getContext().getApplicationInfo().dataDir + "/" + dstName;
            final File file = new File(destPath);
            // An existing file is loaded as is and never downloaded again.
            if (!file.exists()) {
                URL url = new URL(downUrl);
                final FileDownloader downloader = FileDownloader.getInstance();
                final FileDownloader.DownloadListener listener = new FileDownloader.DownloadListener() {
                    public void onProgress(FileDownloader.DownloadTask task) {
                    }

                    public void onComplete(FileDownloader.DownloadTask task) {
                        // The downloader is shared and may report other tasks. The listener is
                        // removed after the first load so the module loads only once per download.
                        if (task.savePath.equals(destPath) || file.exists()) {
                            loadModule(file, iv);
                            downloader.removeListener(this);
                        }
                    }
                };
                downloader.addListener(listener);
                downloader.download(url, destPath, dstName);
            } else {
                loadModule(file, iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts downloadAndLoad immediately, with key used as the file name.
     */
    public HadesModuleLoader(String downUrl, String key, String iv) {
        //检查改模块是否下载过
        downloadAndLoad(downUrl, key, iv);
    }
}
