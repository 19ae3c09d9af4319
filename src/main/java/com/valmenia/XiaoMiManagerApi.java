/*
 * Runs the game-center SDK flow the game needs before and after play: agreement, login and exit.
 * alertUserAgreement reads a saved agreement flag; when it is set, or once the user taps agree, it
 * tells the SDK the user agreed and starts login, while refusing ends the process. The login
 * result arrives in loginProcessListener, which on success stores the account and passes its uid
 * to the script callback sdk.appAndroid.userLoginSuccessCallBack on the game thread. onExitGame
 * opens the SDK exit page and kills the process only when the page reports code 10001.
 */
package com.valmenia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class XiaoMiManagerApi {
    private static final String TAG = "XiaoMiManagerApi";
    /**
     * Assigned only when login finishes with code 0.
     */
    private static MiAccountInfo accountInfo;

    /**
     * 吐司
     */
    private static void toast(String str) {
        Toast.makeText(AppActivity.app, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 吐司
     */
    private static void toast(int resId) {
        Log.d(TAG, "=====>>>>>toast:"+resId);
        Context ctx = AppActivity.app;
        // resId must be a string resource id; a plain number that is not a resource makes getString
        // throw.
        Toast.makeText(ctx, ctx.getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 首次使用小米，弹出平台的用户协议
     */
    public static void alertUserAgreement() {
        Log.d(TAG, "====>>>>>>首次打开必须弹出隐私协议,在同意隐私后登录");
        AppActivity app = AppActivity.app;
        // The preference file and the key share one name; the false default means a first run, or
        // cleared data, always shows the dialog.
        final SharedPreferences share = app.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        boolean result = share.getBoolean("userAgreementResult",false);
        if (result) {//如果已经同意过
            MiCommplatform.getInstance().onUserAgreed(app);
            goToLogin();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(app);
            // Not cancelable, so back or an outside tap cannot dismiss it; the user must agree or
            // refuse.
            builder.setCancelable(false);
            builder.setTitle("重要提示");
            builder.setMessage("请同意用户协议1");
            builder.setPositiveButton("同意", (dialog, which) -> {
                MiCommplatform.getInstance().onUserAgreed(app);
                // The flag is saved with apply, which writes in the background, before login
                // starts, so later launches skip the dialog.
                SharedPreferences.Editor edit = share.edit();
                edit.putBoolean("userAgreementResult", true);
                edit.apply();
                dialog.dismiss();
                //继续后续游戏逻辑,xiaomi登录
                goToLogin();
            });
            builder.setNegativeButton("拒绝", (dialog, which) -> {
                dialog.dismiss();
                // Refusing ends the app's own process at once; no login is attempted.
                android.os.Process.killProcess(android.os.Process.myPid());
            });
            builder.create().show();
        }
    }


    /**
     * 注意：在登陆前需要同意用户协议
     * 使用小米登录
     */
    private static void goToLogin() {
        Log.d(TAG, "====>>>>>>小米登录");
        AppActivity app  = AppActivity.app;
        // onUserAgreed is called again here before miLogin, so login is preceded by agreement on
        // both paths into this method.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().onUserAgreed(AppActivity.app);
                MiCommplatform.getInstance().miLogin(AppActivity.app, loginProcessListener);
            }
        });
    }

    // 转义后放入JS单引号字符串
    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        // Backslashes are doubled first so later escapes are not doubled; for example O'x becomes
        // O\'x. Null stays null.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 通知游戏小米登录成功
     *
     * @param uid   小米服务器返回的用户id
     */
    public static void loginSuccess(String uid) {
        Log.d(TAG, "====>>>>>>小米登录成功");
        // The escaped uid sits in a single-quoted literal, so a uid of O'x yields
        // userLoginSuccessCallBack('O\'x');
        String callStr = "sdk.appAndroid.userLoginSuccessCallBack('"+escapeJs(uid)+"');";
        AppActivity app = AppActivity.app;
        // The call is moved onto the UI thread and then onto the Cocos game thread, where
        // evalString runs it.
        app.runOnUiThread(new Runnable() {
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

    private static OnLoginProcessListener loginProcessListener = new OnLoginProcessListener() {
        @Override
        public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
            Log.d(TAG, "====>>>>>>登录结果");
            // Only code 0 informs the game; -102, -12 and -18006 just show a toast, and any other
            // code is ignored.
            switch (code) {
                case 0: {
                    accountInfo = miAccountInfo;
                    //登录成功
                    toast("登录成功");
                    Log.d(TAG, "登录成功" + "\nuid:" + accountInfo.getUid() + "\nsessionId:" + accountInfo.getSessionId() + "\nnikeName:" + accountInfo.getNikename
                            ());
                    loginSuccess(accountInfo.getUid());
                    break;
                }
                case -102: {
                    //登录失败
                    toast("登陆失败");
                    break;
                }
                case -12: {
                    //取消登录
                    toast("取消登录");
                    break;
                }
                case -18006: {
                    //操作进行中
                    toast("正在执行，请不要重复操作");
                    break;
                }
                default:
                    break;
            }

        }
    };



    /**
     * 游戏退出接口，弹出小米退出页面
     */
    public static void onExitGame() {
        Log.d(TAG, "小米退出游戏必须要调用退弹页面，否则审核会驳回");
        AppActivity app = AppActivity.app;
        // Codes other than 10001 leave the process running, so the game continues after the page
        // closes.
        MiCommplatform.getInstance().miAppExit(app, new OnExitListner() {

            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    Log.d(TAG, "小米退出游戏");
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });

    }
}
