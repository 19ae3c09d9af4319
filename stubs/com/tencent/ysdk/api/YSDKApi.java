// Stand-in for the first channel's SDK (sign-in and billing); the service is not rebuilt here.
package com.tencent.ysdk.api;

import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import ysdk.inner.core.impl.module.user.LoginManager;

/** The SDK's calls: logins hand on to LoginManager; no payment is ever made here. */
public class YSDKApi {
    public static final String TAG = "YSDKApi";
    private static boolean antiAddictLog;

    public static void init() {
    }

    public static void setUserListener(UserListener listener) {
        LoginManager.getInstance().setUserListener(listener);
    }

    /** No play-time limits are ever sent here. */
    public static void setAntiAddictListener(AntiAddictListener listener) {
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        antiAddictLog = enable;
    }

    public static void login(ePlatform platform) {
        LoginManager.getInstance().loginWithPlatform(platform);
    }

    public static int getLoginRecord(UserLoginRet ret) {
        return LoginManager.getInstance().getLoginRecord(ret);
    }

    public static void logout() {
        LoginManager.getInstance().logout();
    }

    public static void setAntiAddictGameStart() {
        if (antiAddictLog) {
            Log.i(TAG, "anti-addiction play time started");
        }
    }

    /** A logged-in account is verified (its login succeeded); nobody logged in gets an error code. */
    public static void queryCertification(QueryCertificationCallback callback) {
        boolean loggedIn = getLoginRecord(new UserLoginRet()) == 0;
        callback.onQueryCertification(loggedIn ? new CertificationRect(0, 1, 1)
                : new CertificationRect(LoginManager.FLAG_NOT_LOGGED_IN, 0, 0));
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExtInfo, PayListener listener) {
        unpaid(ysdkExtInfo, listener);
    }

    public static void buyGoods(String zoneId, String goodsTokenUrl, byte[] appResData, String ysdkExtInfo,
                                PayListener listener) {
        unpaid(ysdkExtInfo, listener);
    }

    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String midasAppKey,
                                byte[] appResData, String midasExt, String ysdkExtInfo, PayListener listener) {
        unpaid(ysdkExtInfo, listener);
    }

    private static void unpaid(String ysdkExtInfo, PayListener listener) {
        UserLoginRet login = new UserLoginRet();
        getLoginRecord(login);
        PayRet ret = new PayRet();
        ret.flag = 4001;
        ret.msg = "not paid: billing is not available";
        ret.platform = login.platform;
        ret.payState = -1;
        ret.ysdkExtInfo = ysdkExtInfo;
        listener.OnPayNotify(ret);
    }
}
