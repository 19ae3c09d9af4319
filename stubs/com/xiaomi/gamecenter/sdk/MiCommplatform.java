// Stand-in for the second channel's SDK (sign-in); the service is not rebuilt here.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.UUID;

/** Login and exit through plain dialogs; a login needs the user's agreement first. */
public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();
    private boolean agreed;
    private AlertDialog loginDialog;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        agreed = true;
    }

    /** Confirm answers 0 with a new account, cancel -12; while the dialog is open, -18006. */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (!agreed) {
            listener.finishLoginProcess(-102, null);
            return;
        }
        if (loginDialog != null && loginDialog.isShowing()) {
            listener.finishLoginProcess(-18006, null);
            return;
        }
        loginDialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("Login")
                .setPositiveButton("Log in", (dialog, which) -> {
                    String uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()) % 10000000000L);
                    listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString(), "mi_" + uid));
                })
                .setNegativeButton("Cancel", (dialog, which) -> listener.finishLoginProcess(-12, null))
                .create();
        loginDialog.show();
    }

    /** Confirm answers 10001, cancel 10002. */
    public void miAppExit(Activity activity, OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onExit(10001))
                .setNegativeButton("Stay", (dialog, which) -> listener.onExit(10002))
                .show();
    }
}
