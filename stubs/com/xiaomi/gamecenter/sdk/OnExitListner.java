// Stand-in for the second channel's SDK (sign-in); the service is not rebuilt here.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
