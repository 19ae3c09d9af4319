/*
 * Each download call starts its own thread with a new DownloadTask, copies the stream to savePath
 * in 8192-byte chunks and posts a progress notice after each chunk. After both streams close
 * without error, it posts one completion notice. A failure is logged, and no completion notice
 * follows it. Every notice runs through MainThreadPoster.
 */
package ysdk.inner.core.impl.common.download;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ysdk.inner.core.impl.common.thread.MainThreadPoster;
import ysdk.lib.base.core.util.log.YsdkLogger;

/**
 * Fetches files off the main thread and tells the listeners, on the main thread, of each one's
 * progress and completion. A listener may remove itself from inside a callback.
 */
public class FileDownloader {
    public interface DownloadListener {
        void onProgress(DownloadTask task);

        void onComplete(DownloadTask task);
    }

    /**
     * The worker thread writes these fields, and listeners read the same object on the main
     * thread, so downloaded can be past the amount written when a progress notice was posted.
     */
    public static class DownloadTask {
        public String name;
        public String savePath;
        public long downloaded;
    }

    private static final FileDownloader instance = new FileDownloader();
    /**
     * Each notice loops over a copy-on-write snapshot, so adding or removing a listener during a
     * loop throws no ConcurrentModificationException.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    public static FileDownloader getInstance() {
        return instance;
    }

    /**
     * The same listener can be added twice and is then called twice; one removeListener call takes
     * away one copy.
     */
    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public void download(final URL url, String savePath, String name) {
        final DownloadTask task = new DownloadTask();
        task.name = name;
        task.savePath = savePath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = url.openStream(); OutputStream out = new FileOutputStream(task.savePath)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read answers -1 at the end, and no chunk exceeds the buffer, so a 20000-byte
                    // file brings at least three progress notices, for example 8192, 8192 and 3616
                    // bytes.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        task.downloaded += n;
                        tell(task, false);
                    }
                } catch (Exception e) {
                    // Any exception lands here, a bad URL or savePath included, and the return
                    // skips the completion notice.
                    YsdkLogger.error("FileDownloader", "download of " + url + " failed: " + e);
                    return;
                }
                // Reached only after try-with-resources has closed both streams, so the file is
                // complete when listeners hear of it.
                tell(task, true);
            }
        }).start();
    }

    private void tell(final DownloadTask task, final boolean complete) {
        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The listener list is read when the runnable runs, not when it was posted, so a
                // listener added in between still gets the notice.
                for (DownloadListener listener : listeners) {
                    if (complete) {
                        listener.onComplete(task);
                    } else {
                        listener.onProgress(task);
                    }
                }
            }
        });
    }
}
