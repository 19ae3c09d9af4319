package app.device.info;

import app.device.util.StringUtils;
import app.device.util.KeyValueStore;
import app.device.support.FileUtils;
import ysdk.lib.base.core.util.log.YsdkLogger;
import app.device.net.NetworkStateChecker;
import app.core.report.ErrorLogger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.ydk.qimei.sdk.Qimei;
import com.tencent.ydkbeacon.event.open.BeaconReport;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfo {

    static {
        Uri.parse("content://telephony/carriers/preferapn");
    }

    private static final String BRAND = "BRAND";
    public static String oaid = "";
    /**
     * Shared lookup cache by key; an entry holding an empty value counts as absent in
     * getCachedValue.
     */
    private static final Map<String, String> valueCache = new ConcurrentHashMap<>();
    /**
     * How many times each key has been looked up; isCallLimited uses it to allow one real read per
     * key.
     */
    private static final Map<String, Integer> callCounts = new ConcurrentHashMap<>();

    public static String getBrand() {
        String cached = getCachedValue(BRAND);
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }

        // Checks the cache again under the class lock so two threads racing past the first check
        // read Build.BRAND once. If Build.BRAND is empty, the cached "" counts as absent, and the
        // second call is limited and returns "".
        synchronized (DeviceInfo.class) {
            cached = getCachedValue(BRAND);
            if (!TextUtils.isEmpty(cached)) {
                return cached;
            }
            if (isCallLimited(BRAND)) {
                return "";
            }
            cached = Build.BRAND;
            valueCache.put(BRAND, cached);
        }
        return cached;
    }

    public static void setDebugMode(boolean debugMode) {
    }

    @Deprecated
    public static String getLegacyDeviceId(Context context) {
        return "";
    }

    // Records the first lookup of a key; any further lookup is reported as limited.
    private static boolean isCallLimited(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (!callCounts.containsKey(key)) {
            putCallCount(key, 1);
            return false;
        }
        // The containsKey and get pair can still see null if another thread changes the map
        // between them, so null is treated like a first lookup.
        Integer count = callCounts.get(key);
        if (count == null) {
            putCallCount(key, 1);
            return false;
        }
        // After the first lookup the stored count is 1, so every later lookup ends here; the
        // increment below is only reached for a count below 1.
        if (count >= 1) {
            return true;
        }
        putCallCount(key, ++count);
        return false;
    }

    private static String getCachedValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (!valueCache.containsKey(key)) {
            return "";
        }
        String value = valueCache.get(key);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    private static void putCallCount(String key, int value) {
        callCounts.put(key, value);
    }

    // Resolves the model and Android ID once, then serves only the cached values.
    public static void init(Context context) {
        getDeviceModel();
        resolveAndroidId(context);
        sHasInitialize = true;
    }

    public static String getOaid() {
        return oaid;
    }

    private static String sDeviceModel = "";
    private static boolean sHasInitialize = false;

    public static String getDeviceModel() {
        // Once init() has run, the field is returned as is, even if it is empty.
        if (sHasInitialize) {
            return sDeviceModel;
        }

        if (!TextUtils.isEmpty(sDeviceModel)) {
            return sDeviceModel;
        }

        // The instanceof check also rejects null, leaving sDeviceModel empty so the lookup falls
        // through to Build.MODEL.
        Object cachedValue = KeyValueStore.getString("key_device_model", "");
        if (cachedValue instanceof String) {
            sDeviceModel = (String) cachedValue;
        }

        if (!TextUtils.isEmpty(sDeviceModel)) {
            return sDeviceModel;
        }

        // The platform value is written back to the store so later processes find it at the
        // earlier step.
        sDeviceModel = Build.MODEL;
        KeyValueStore.putString("key_device_model", sDeviceModel);

        return sDeviceModel;
    }

    public static int getPlatform() {
        return 1;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static int sCpuCount = 0;

    /**
     * Zero means not yet computed; if availableProcessors throws, the count stays 0 and the next
     * call tries again.
     */
    public static long getCpuCount() {
        if (sCpuCount > 0) {
            return sCpuCount;
        }

        try {
            sCpuCount = Runtime.getRuntime().availableProcessors();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sCpuCount;
    }

    @SuppressLint("MissingPermission")
    public static String getIpAddress2(Context context) {
        // Picks the address source from the active network type; any other type, such as a VPN or
        // Bluetooth link, leaves the result "".
        if (!NetworkStateChecker.isConnected(context)) {
            return "";
        }
        String ip = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                ip = getLocalIp();
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                ip = getWifiIp(context);
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                ip = getLocalIpOrDefault();
            }
        }
        return ip;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, which may belong
     * to any interface, not only the mobile one.
     */
    private static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                for (Enumeration<InetAddress> addresses = networkInterface.getInetAddresses(); addresses.hasMoreElements(); ) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return "";
    }

    private static String sAndroidId = "";

    @SuppressLint({"HardwareIds"})
    public static String resolveAndroidId(Context context) {
        if (sHasInitialize) {
            return sAndroidId;
        }

        if (!TextUtils.isEmpty(sAndroidId)) {
            return sAndroidId;
        }

        Object cachedAndroidId = KeyValueStore.getString("key_device_android_id", "");
        if (cachedAndroidId instanceof String) {
            sAndroidId = (String) cachedAndroidId;
        }

        if (!TextUtils.isEmpty(sAndroidId)) {
            return sAndroidId;
        }

        // Any Throwable is logged and the field keeps its earlier value, which is empty at this
        // point.
        try {
            sAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
            ErrorLogger.log(null, t);
        }

        // Written even when the lookup failed; an empty stored value fails the checks above, so a
        // later call before init() tries the platform lookup again.
        KeyValueStore.putString("key_device_android_id", sAndroidId);
        return sAndroidId;
    }

    public static String getAndroidId(Context context) {
        return resolveAndroidId(context);
    }

    public static String readAid(Context context) {
        // Reads a hidden ".aid" file directly under the app's files directory.
        return FileUtils.readText(FileUtils.getFilesDir(context) + "/.aid");
    }

    private static String deviceSummary = null;
    /**
     * Builds an "&"-joined key=value summary once and caches it, for example
     * "imei=&model=X&os=13&apilevel=33&network=...&sdcard=1&display=1080*2400&manu=...&wifi=...".
     * The imei entry is always empty. Any exception returns null and leaves the cache null, so the
     * next call rebuilds it.
     */
    public static String getDeviceSummary(Context context) {
        String imei = "";
        try {
            if (deviceSummary == null) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                StringBuilder sb = new StringBuilder();
                sb.append("imei=");
                sb.append(imei);
                sb.append('&');
                sb.append("model=");
                sb.append(getDeviceModel());
                sb.append('&');
                sb.append("os=");
                sb.append(Build.VERSION.RELEASE);
                sb.append('&');
                sb.append("apilevel=");
                sb.append(Build.VERSION.SDK_INT);
                sb.append('&');
                String network = NetworkUtils.getNetworkTypeName(context);
                if (network == null) {
                    network = "";
                }

                sb.append("network=");
                sb.append(network);
                sb.append('&');
                sb.append("sdcard=");
                String storageState = Environment.getExternalStorageState();
                // 1 when external storage is mounted, otherwise 0.
                sb.append(storageState.equals(Environment.MEDIA_MOUNTED) ? 1 : 0);
                sb.append('&');
                sb.append("display=");
                sb.append(dm.widthPixels);
                sb.append('*');
                sb.append(dm.heightPixels);
                sb.append('&');
                sb.append("manu=");
                sb.append(Build.MANUFACTURER);
                sb.append("&");
                sb.append("wifi=");
                sb.append(NetworkUtils.getWifiSsid(context));
                deviceSummary = sb.toString();
            }
            return deviceSummary;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Any failure, a null Qimei, or a value rejected by StringUtils.isBlank gives "".
     */
    public static String getQimei16() {
        String qimei16;
        try {
            Qimei qimei = BeaconReport.getInstance().getQimei("YOUR_BEACON_APP_KEY");
            // A null Qimei gives "" here; any exception from getInstance, getQimei or getQimei16
            // is caught below.
            qimei16 = qimei != null ? qimei.getQimei16() : "";
        } catch (Exception e) {
            e.printStackTrace();
            qimei16 = "";
        }
        return StringUtils.isBlank(qimei16) ? "" : qimei16;
    }

    /**
     * Unlike getQimei16, exceptions from getInstance or getQimei reach the caller; only getQimei36
     * itself is guarded.
     */
    public static String getQimei36() {
        Qimei qimei = BeaconReport.getInstance().getQimei("YOUR_BEACON_APP_KEY");
        if (qimei == null) {
            return "";
        }
        String qimei36;
        try {
            qimei36 = qimei.getQimei36();
        } catch (Exception e) {
            ErrorLogger.log(null, e);
            qimei36 = "";
        }
        return TextUtils.isEmpty(qimei36) ? "" : qimei36;
    }

    private static String formatIpv4(int value) {
        StringBuilder sb = new StringBuilder();
        sb.append(value & 0xff);
        sb.append(".");
        sb.append(value >> 8 & 0xff);
        sb.append(".");
        sb.append(value >> 16 & 0xff);
        sb.append(".");
        sb.append(value >> 24 & 0xff);
        return sb.toString();
    }

    /**
     * Configuration.ORIENTATION_UNDEFINED when no configuration is reachable.
     */
    public static int getOrientation(Context context) {
        if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
            return context.getResources().getConfiguration().orientation;
        }
        return Configuration.ORIENTATION_UNDEFINED;
    }

    public static String getScreenSize(Context context) {
        try {
            int orientation;
            // Computed once, when either dimension is still 0; later rotations return the stored
            // pair unchanged.
            if (screenWidth == 0 || DeviceInfo.screenHeight == 0) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                if (displayMetrics == null)
                    return "";
                // Any Throwable in this block, including a null getResources() hit on the line
                // before this check, makes the method return "".
                if ((context.getResources() == null || context.getResources().getConfiguration() == null))
                    return "";
                orientation = context.getResources().getConfiguration().orientation;
                // Stores the portrait-oriented size: in landscape with 2400x1080 pixels the fields
                // become width 1080 and height 2400, giving "1080*2400".
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    DeviceInfo.screenWidth = displayMetrics.widthPixels;
                    DeviceInfo.screenHeight = displayMetrics.heightPixels;
                } else {
                    DeviceInfo.screenHeight = displayMetrics.widthPixels;
                    DeviceInfo.screenWidth = displayMetrics.heightPixels;
                }

            }
            return "" + DeviceInfo.screenWidth + "*" + DeviceInfo.screenHeight;
        } catch (Throwable e) {
        }
        return "";
    }

    private static int screenHeight = 0;
    private static int screenWidth = 0;

    /**
     * Unlike getScreenSize, reads fresh metrics on each call, so the result follows the current
     * orientation.
     */
    public static String getScreenResolution(Context context) {
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            if (displayMetrics == null) {
                return "";
            }
            return displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
        } catch (Throwable e) {
        }
        return "";
    }

    private static float density = 0;

    public static float getDensity(Context context) {
        // Zero doubles as the not-computed marker; a null context returns 0 without caching, so a
        // later call with a context still fills it.
        if (DeviceInfo.density != 0)
            return DeviceInfo.density;
        DisplayMetrics displayMetrics = context != null ? context.getResources().getDisplayMetrics() : null;
        if (displayMetrics != null) {
            DeviceInfo.density = displayMetrics.density;
            return displayMetrics.density;
        }
        return 0;
    }

    private static String getLocalIpOrDefault() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return "0.0.0.0";
    }

    private static String getWifiIp(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        // The integer holds the first octet in its lowest byte, which is the order formatIpv4
        // reads.
        int ipInt = wi.getIpAddress();
        return formatIpv4(ipInt);
    }

    /**
     * Appends an "oaid=...;" entry after the identity entries only when the public oaid field has
     * been set to a non-empty value. Any exception from building the string is logged and gives
     * "".
     */
    public static String getDeviceInfoWithOaid(Context context) {
        try {
            boolean hasOaid = !TextUtils.isEmpty(getOaid());
            if (hasOaid) {
                return buildIdentityString(context) + "oaid=" + getOaid() + ";";
            } else {
                return buildIdentityString(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
            YsdkLogger.warn("YSDK buildImei2WithOAID 设备信息错误");
            return "";
        }
    }

    public static String buildIdentityString(Context context) {
        StringBuilder info = new StringBuilder();
        String androidId = getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            info.append("android_id").append("=").append(androidId).append(";");
        }

        String ip = getIpAddress2(context);
        if (!TextUtils.isEmpty(ip)) {
            info.append("ip").append("=").append(ip).append(";");
        }

        String qimei = getQimei16();
        if (!TextUtils.isEmpty(qimei)) {
            info.append("qimei").append("=").append(qimei).append(";");
        }

        String qimei36 = getQimei36();
        if (!TextUtils.isEmpty(qimei36)) {
            info.append("qimei36").append("=").append(qimei36).append(";");
        }

        return info.toString();
    }
}
