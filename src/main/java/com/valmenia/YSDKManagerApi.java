/*
 * Runs the YSDK guest login for the Cocos game. goToLogin initialises the SDK, registers one
 * YSDKCallback for both user and anti-addiction events and starts a guest login. That callback
 * then calls the static helpers here. On success, the stored login record is checked and its open
 * id is passed to the script side as a JavaScript call on the game thread. Failures log out, retry
 * the guest login or show a real-name dialog. All state is static, and the UI helpers need
 * AppActivity.app to be set.
 */
package com.valmenia;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.valmenia.dybsn.R;
import com.valmenia.protocol.CommonDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.lang.ref.WeakReference;

public class YSDKManagerApi {
    public final static String TAG = "YSDKManagerApi";
    public static WeakReference<Activity> sActivityRef;
    /**
     * Set in goToLogin to the same YSDKCallback instance that sAntiAddictListener holds.
     */
    public static UserListener sUserListener;
    public static AntiAddictListener sAntiAddictListener;
    public static boolean mAntiAddictExecuteState = false;

    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    //初始化ysdk
    public static void goToLogin() {
        Log.i(TAG, "Init ===>>>>");

        /**
         * 初始化sdk。调用任何sdk api前，必须先调用YSDKApi.init接口初始化sdk
         */
        YSDKApi.init();
        Log.i(TAG, "Init ===>>>>Ok");

        YSDKCallback ysdkCallback = new YSDKCallback();
        sUserListener = ysdkCallback;
        sAntiAddictListener = ysdkCallback;
        Log.i(TAG, "Init ===>>>>Ok222222");

        /**
         * 设置登录回调和防沉迷回调
         */
        YSDKApi.setUserListener(sUserListener);
        YSDKApi.setAntiAddictListener(sAntiAddictListener);
        Log.i(TAG, "Init ===>>>>Ok333333");

        /**
         * 设置是否开启防沉迷日志。
         */
        YSDKApi.setAntiAddictLogEnable(true);
        Log.i(TAG, "Init ===>>>>Ok444444");

        /**
         * 使用游客登录方式
         */
        YSDKApi.login(ePlatform.Guest);

    }

    /**
     * Starts another guest login without initialising again or registering listeners again, so
     * goToLogin must have run first.
     */
    public static void reLogin() {
        YSDKApi.login(ePlatform.Guest);
    }

    public static void userLoginSuc() {

        // getLoginRecord fills the object passed to it. A non-zero ret leads to logout instead of
        // a success report.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        Log.d(TAG, "openid: " + ret.open_id);
        if (ret.ret != 0) {
            Log.d(TAG, "UserLogin error!!!");
            userLogout();
            return;
        }

        Log.d(TAG, "登录成功");

        loginSuccess(ret.open_id);
    }

    /**
     * Called for wakeup flag 3303. Its only action is to log out.
     */
    public static void choseUserToLogin() {
        Log.d(TAG, "异账号提示,退出登录");
        userLogout();
    }

    /**
     * 退出登录
     */
    public static void userLogout() {
        //清除授权
        YSDKApi.logout();
    }

    public static void executeInstruction(AntiAddictRet antiAddictRet) {
        Log.d(TAG, "executeInstruction");
    }


    public static void showLoginDialog()
    {
    }

    public static void loginSuccess(String openId) {

        Log.d(TAG, "====>>>>>>应用宝登录成功");
        // 转义后再拼入 JS 字符串字面量
        final String safeId = openId == null ? null : openId.replace("\\", "\\\\").replace("'", "\\'");
        final String callStr = "sdk.appAndroid.userLoginSuccessCallBack('" + safeId + "');";

        // Posts to the UI thread, and from there queues the evaluation on the Cocos game thread
        // through CocosHelper. loginSuccess therefore returns before the script call runs.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString(callStr);
                    }
                });
            }
        });


    }

    public static void tipRegisterReal() {
        Log.i(TAG, "提示实名认证");

        // The dialog is built on AppActivity.app. Confirm dismisses it and retries the guest
        // login, and cancel dismisses it and finishes the activity, so the user either logs in
        // again or leaves the app.
        final CommonDialog tipDialog = new CommonDialog(AppActivity.app);
        tipDialog.setContentView(R.layout.common_dialog);
        tipDialog.setYesOnclickListener("实名认证", new CommonDialog.
                yesButtonOnclickListener() {
            @Override
            public void onYesClick() {
                tipDialog.dismiss(); // 关闭当前的对话框
                reLogin();
            }
        });
        tipDialog.setNoOnclickListener("退出应用", new CommonDialog.
                noButtonOnclickListener() {
            @Override
            public void onNoClick() {

                tipDialog.dismiss(); // 关闭当前的对话框
                AppActivity.app.finish();
            }
        });

        tipDialog.setTitle("温馨提示");

        SpannableStringBuilder spannable = new SpannableStringBuilder();

        spannable.append("根据国家防沉迷通知的相关要求和最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。");
        // Paints offsets 0 to 66 grey. The inclusive flags let text inserted at either edge take
        // the same color.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 66, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        tipDialog.setMessage(spannable);

        tipDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_shape);
        tipDialog.show();

    }
}
