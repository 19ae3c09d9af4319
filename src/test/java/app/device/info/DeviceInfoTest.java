/*
 * Runs DeviceInfo under Robolectric with a fake system: a set Android ID, a fake wifi connection,
 * chosen screen qualifiers and files in the files folder. The tests check the identity string's
 * pair order and how empty values drop out. They also check that stored values and first answers
 * are kept, the order of the summary fields, and reading the .aid file.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.cocos.game.AppActivity;
import com.tencent.ydk.qimei.sdk.Qimei;
import com.tencent.ydkbeacon.event.open.BeaconReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.util.Map;

import app.device.util.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Context context;

    @Before
    public void start() {
        // setup runs AppActivity.onCreate, which sets AppActivity.app, so the SdkContext context
        // that KeyValueStore reads exists.
        Robolectric.buildActivity(AppActivity.class).setup();
        context = RuntimeEnvironment.getApplication();
        // DeviceInfo keeps its answers in statics for the whole process: each test starts afresh.
        for (String name : new String[] {"sDeviceModel", "sAndroidId", "oaid"}) {
            ReflectionHelpers.setStaticField(DeviceInfo.class, name, "");
        }
        ReflectionHelpers.setStaticField(DeviceInfo.class, "sHasInitialize", false);
        ReflectionHelpers.setStaticField(DeviceInfo.class, "deviceSummary", null);
        ReflectionHelpers.setStaticField(DeviceInfo.class, "screenWidth", 0);
        ReflectionHelpers.setStaticField(DeviceInfo.class, "screenHeight", 0);
        ((Map) ReflectionHelpers.getStaticField(DeviceInfo.class, "valueCache")).clear();
        ((Map) ReflectionHelpers.getStaticField(DeviceInfo.class, "callCounts")).clear();
    }

    private void connectWifi(String ip) throws Exception {
        // A connected wifi network, so NetworkUtils passes its wifi check.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name to WIFI, which the summary expects as network=WIFI.
        ReflectionHelpers.setField(network, "mTypeName", "WIFI");
        // Makes this network the active one, so both the IP and the SSID can be read.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName(ip));
        // The summary shows this name as "home", in quotes, as the wifi layer hands it back.
        shadowOf(wifi).setSSID("home");
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
    }

    @Test
    public void identityStringHasEveryIdInOrderAndOaidLast() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), "android_id", "a1b2c3");
        connectWifi("127.0.0.2");
        Qimei qimei = BeaconReport.getInstance().getQimei("key");
        // Each pair ends in ';', in a fixed order: android_id, ip, qimei and qimei36, with the
        // qimei values taken from the same beacon instance.
        String identity = "android_id=a1b2c3;ip=127.0.0.2;qimei=" + qimei.getQimei16()
                + ";qimei36=" + qimei.getQimei36() + ";";

        assertEquals(identity, DeviceInfo.buildIdentityString(context));
        // With oaid still "" from start(), the oaid version equals the plain identity string.
        assertEquals(identity, DeviceInfo.getDeviceInfoWithOaid(context));
        DeviceInfo.oaid = "oaid-1";
        // A non-empty oaid adds its pair at the end.
        assertEquals(identity + "oaid=oaid-1;", DeviceInfo.getDeviceInfoWithOaid(context));
    }

    @Test
    public void anEmptyValueDropsItsPair() {
        Settings.Secure.putString(context.getContentResolver(), "android_id", "");
        // With no active network there is no IP, so the ip pair drops out along with the empty
        // android_id.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Qimei qimei = BeaconReport.getInstance().getQimei("key");

        assertEquals("qimei=" + qimei.getQimei16() + ";qimei36=" + qimei.getQimei36() + ";",
                DeviceInfo.buildIdentityString(context));
    }

    @Test
    public void storedValuesWinAndInitFreezesThem() {
        KeyValueStore.putString("key_device_model", "stored-model");
        // A model stored under key_device_model is returned in place of the device's own model.
        assertEquals("stored-model", DeviceInfo.getDeviceModel());

        Settings.Secure.putString(context.getContentResolver(), "android_id", "id-1");
        DeviceInfo.init(context);
        // init stores the system Android ID, here id-1, under key_device_android_id.
        assertEquals("id-1", KeyValueStore.getString("key_device_android_id", ""));
        KeyValueStore.putString("key_device_model", "other-model");
        // After init the model stays the one read first, even though the stored value has changed.
        assertEquals("stored-model", DeviceInfo.getDeviceModel());

        // a new process reads the stored Android ID back, not the system's
        ReflectionHelpers.setStaticField(DeviceInfo.class, "sHasInitialize", false);
        ReflectionHelpers.setStaticField(DeviceInfo.class, "sAndroidId", "");
        Settings.Secure.putString(context.getContentResolver(), "android_id", "id-2");
        // With the statics cleared as in a new process, the stored id-1 wins over the system's new
        // id-2.
        assertEquals("id-1", DeviceInfo.getAndroidId(context));
    }

    @Test
    public void brandIsReadOnce() {
        String brand = Build.BRAND;
        assertEquals(brand, DeviceInfo.getBrand());
        // Build.BRAND is changed to show that the answer does not follow it.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "other-brand");
        try {
            assertEquals(brand, DeviceInfo.getBrand());
        } finally {
            // Restores the real brand so that later tests see it.
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        }
    }

    @Test
    public void screenSizeIsInPortraitOrderAndKept() {
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        // A 640 by 360 landscape screen gives the smaller side first: 360*640.
        assertEquals("360*640", DeviceInfo.getScreenSize(context));
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port");
        // In portrait the answer is the same 360*640.
        assertEquals("360*640", DeviceInfo.getScreenSize(context));
    }

    @Test
    public void summaryListsItsFieldsInOrder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        connectWifi("127.0.0.2");
        // On mdpi the density is 1, so the 360 by 640 dp screen is also 360 by 640 pixels.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-mdpi");

        // The fields are joined with '&' in this order; imei is empty, and a mounted external
        // storage gives sdcard=1.
        assertEquals("imei=&model=" + Build.MODEL + "&os=" + Build.VERSION.RELEASE + "&apilevel="
                + Build.VERSION.SDK_INT + "&network=WIFI&sdcard=1&display=360*640&manu="
                + Build.MANUFACTURER + "&wifi=\"home\"", DeviceInfo.getDeviceSummary(context));
    }

    @Test
    public void aidIsReadFromTheFilesFolder() throws Exception {
        // With no .aid file the answer is "".
        assertEquals("", DeviceInfo.readAid(context));
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), ".aid"))) {
            out.write("aid-1");
        }
        // Once the file exists, its whole text is returned.
        assertEquals("aid-1", DeviceInfo.readAid(context));
    }
}
