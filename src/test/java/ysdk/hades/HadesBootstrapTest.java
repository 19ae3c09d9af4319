/*
 * Tests HadesBootstrap under Robolectric. init without the native library logs and toasts the
 * missing-library error, and pay events go to the beacon log with their URL and detail. The module
 * loader copies its source into the app data folder unless a file of that name is already there;
 * downloads are followed through FileDownloader's private listeners list, read by reflection,
 * which is empty once the download is done.
 */
package ysdk.hades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.game.AppActivity;
import com.tencent.ydkbeacon.event.open.BeaconReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import ysdk.hades.loader.HadesModuleLoader;
import ysdk.inner.core.impl.common.download.FileDownloader;

@RunWith(RobolectricTestRunner.class)
public class HadesBootstrapTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static List<?> downloadListeners() {
        return ReflectionHelpers.getField(FileDownloader.getInstance(), "listeners");
    }

    /**
     * Writes the text to a local file whose file URI serves as the download source.
     */
    private File source(String text) throws Exception {
        File source = new File(activity.getCacheDir(), "module.src");
        Files.write(source.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return source;
    }

    @Test
    public void initWithoutTheLibraryReportsTheMissingLibrary() {
        HadesBootstrap.init();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("so文件加载异常，缺少libhadeslib.so文件", ShadowLog.getLogsForTag("YSDK_DOCTOR").get(0).msg);
        assertEquals("so加载异常，缺少libhadeslib.so文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payEventsAreReportedWithTheirUrlAndDetail() {
        HadesBootstrap.reportPayEvent("unsafe-env", "https://pay.test/order");
        String event = ShadowLog.getLogsForTag(BeaconReport.TAG).get(0).msg;
        // The log line starts with the event name and holds fullurl, with retDetail and msg both
        // equal to the detail string.
        assertTrue(event, event.startsWith("event_PayReport_unsafe {") && event.contains("fullurl=https://pay.test/order")
                && event.contains("retDetail=unsafe-env") && event.contains("msg=unsafe-env"));
    }

    @Test
    public void theModuleIsDownloadedIntoTheDataFolderUnderItsName() throws Exception {
        File module = new File(activity.getApplicationInfo().dataDir, "hades-module");
        HadesBootstrap.getInstance(source("module bytes").toURI().toString(), "hades-module", "iv");
        // Polls up to 100 times at 50 ms, idling the main looper each round, until no download
        // listener is left.
        for (int i = 0; i < 100 && !downloadListeners().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(downloadListeners().isEmpty());
        assertEquals("module bytes", new String(Files.readAllBytes(module.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aModuleThatIsThereAlreadyIsNotDownloaded() throws Exception {
        File module = new File(activity.getApplicationInfo().dataDir, "kept-module");
        Files.write(module.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // Only the loader is built here; because the file is already there, no download listener
        // is registered and the old bytes stay.
        new HadesModuleLoader(source("new").toURI().toString(), "kept-module", "iv");
        assertTrue(downloadListeners().isEmpty());
        assertEquals("old", new String(Files.readAllBytes(module.toPath()), StandardCharsets.UTF_8));
    }
}
