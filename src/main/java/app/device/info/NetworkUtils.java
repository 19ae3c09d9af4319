/*
 * Answers from the active network that the connectivity service reports: its type name, or the
 * SSID when that network is a connected wifi network. Both answers are "" when there is no active
 * network, so a caller gets no null from a missing network.
 */
package app.device.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

class NetworkUtils {
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /** The active network's type name, "" when there is none. */
    static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "" : info.getTypeName();
    }

    /** The connected wifi's SSID, "" when there is none. */
    static String getWifiSsid(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The SSID is read only for a connected wifi network; a connected mobile network, or wifi
        // that is still connecting, gives "".
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
            return "";
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Android returns the SSID in double quotes for a UTF-8 name, as the summary test's
        // wifi="home" shows.
        return wm.getConnectionInfo().getSSID();
    }
}
