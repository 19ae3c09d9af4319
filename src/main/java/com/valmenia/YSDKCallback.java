/*
 * Receives YSDK login, wakeup, relation-chain and anti-addiction callbacks and turns each result
 * flag into an action on YSDKManagerApi. A successful login is handed on for a record check and
 * the anti-addiction game-start report. A failed login logs the user out, and some flags also
 * retry the guest login or show the real-name prompt. YSDKManagerApi.goToLogin creates one
 * instance and registers it as both the user listener and the anti-addiction listener, before it
 * starts the login. The class keeps no state of its own, and its toasts use the static
 * AppActivity.app activity.
 */
package com.valmenia;

import android.util.Log;
import android.widget.Toast;

import com.cocos.game.AppActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKCallback implements UserListener, AntiAddictListener {

    /**
     * Looks up the string resource through AppActivity.app and shows it as a short toast, so it
     * needs that activity to be set. The resource id is also logged.
     */
    private static void toast(int resId) {
        Log.d("YSDKManagerApi", "=====>>>>>toast:" + resId);
        Toast.makeText(AppActivity.app, AppActivity.app.getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    private static void toast(String msg) {
        Toast.makeText(AppActivity.app, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks YSDK for the current user's real-name status. The answer arrives later in the callback
     * below, which only logs it.
     */
    static void queryCertification() {
        YSDKApi.queryCertification(new QueryCertificationCallback() {
            @Override
            public void onQueryCertification(CertificationRect rect) {
                String result = "";
                int isRealName = 0;
                Log.d("YSDKManagerApi", "查询实名认证结果:" + rect.isRealName());
                Log.d("YSDKManagerApi", "查询实名认证结果:" + rect.getErrorCode());
                Log.d("YSDKManagerApi", "查询实名认证结果:" + rect.getAdultType());
                // A non-zero error code means the query itself failed, so the real-name flag and
                // adult type are not read. When the real-name flag is anything but 1, the callback
                // returns before the final log line.
                if(rect.getErrorCode() != 0) {
                    result = "查询实名认证失败";
                }else {
                    isRealName = rect.isRealName();
                    Log.d("YSDKManagerApi", "查询实名认证失败:realName" + isRealName);
                    if (isRealName == 1) {
                        result = "adultType:" + rect.getAdultType();
                    }else{
                        Log.d("YSDKManagerApi", "未实名");
                        return;
                    }
                }

                Log.d("YSDKManagerApi", result);
            }
        });
    }

    //***********************登录SDK实现接口***************************************************************************************
    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) { // 登陆回调
        Log.d("YSDKManagerApi", "OnLoginNotify>>>>>>>>>>>>>" + userLoginRet.toString());
        Log.d("YSDKManagerApi", userLoginRet.toString());
        // Flag 0 means success. Flag 3000 logs out and then starts a new guest login. Flag 3101
        // logs out and shows the real-name dialog. Flags 3103, 3105 and any other value only log
        // out.
        switch (userLoginRet.flag) {

            case 0:
                // Reads the stored login record again instead of using userLoginRet, and logs out
                // if that record's ret is non-zero. The game-start report below still runs
                // afterwards.
                YSDKManagerApi.userLoginSuc();
                // 登录类型 2 时不上报防沉迷开始
                if (userLoginRet.getLoginType() != 2) {
                    Log.d("YSDKManagerApi", "定时登录，不需要设置防沉迷统计开始");
                    YSDKApi.setAntiAddictGameStart();
                }
                break;

            case 3000:
                Log.d("YSDKManagerApi", "游客登录失败 引导用户再次尝试");
                YSDKManagerApi.userLogout();
                // Logging out before reLogin clears the failed session before the new guest login
                // is requested.
                YSDKManagerApi.reLogin();
                break;

            case 3101:
                Log.d("YSDKManagerApi", "您的账号没有进行实名认证，请实名认证后重试");
                YSDKManagerApi.userLogout();
                // The dialog's confirm button dismisses it and calls reLogin. Its cancel button
                // finishes the activity.
                YSDKManagerApi.tipRegisterReal();
                break;

            case 3103:
                Log.d("YSDKManagerApi", "您的账号没有进行实名认证，请完成实名认证后重试");
                YSDKManagerApi.userLogout();
                break;

            case 3105:
                Log.d("YSDKManagerApi", "您已退出登录，请重新登录");
                YSDKManagerApi.userLogout();
                break;

            default:
                Log.e("YSDKManagerApi", "应用宝登录出错,flag=：" + userLoginRet.flag);
                YSDKManagerApi.userLogout();
                break;
        }

    }

    @Override
    public void OnRelationNotify(UserRelationRet relationRet) { // 拉取关系链返回

        // Builds multi-line text from flag, msg and platform. When the list has entries, it adds
        // the fields of the first person only. The text is only written to the log.
        StringBuilder sb = new StringBuilder();
        sb.append("flag:").append(relationRet.flag).append("\n");
        sb.append("msg:").append(relationRet.msg).append("\n");
        sb.append("platform:").append(relationRet.platform).append("\n");

        // The null check comes before size(), so a missing list does not throw. A null or empty
        // list adds a fixed marker instead.
        if (relationRet.persons != null && relationRet.persons.size() > 0) {
            PersonInfo personInfo = relationRet.persons.firstElement();
            sb.append("UserInfoResponse json:").append("\n");
            sb.append("nick_name: ").append(personInfo.nickName).append("\n");
            sb.append("open_id: ").append(personInfo.openId).append("\n");
            sb.append("userId: ").append(personInfo.userId).append("\n");
            sb.append("gender: ").append(personInfo.gender).append("\n");
            sb.append("picture_small: ").append(personInfo.pictureSmall).append("\n");
            sb.append("picture_middle: ").append(personInfo.pictureMiddle).append("\n");
            sb.append("picture_large: ").append(personInfo.pictureLarge).append("\n");
            sb.append("provice: ").append(personInfo.province).append("\n");
            sb.append("city: ").append(personInfo.city).append("\n");
            sb.append("country: ").append(personInfo.country).append("\n");
        } else {
            sb.append("relationRet.persons is bad");
        }

        Log.d("YSDKManagerApi", "OnRelationNotify" + sb.toString());


        Log.d("YSDKManagerApi", "发送结果到结果展示界面");
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        Log.d("YSDKManagerApi", "called");
        Log.d("YSDKManagerApi", "flag:" + wakeupRet.flag);
        Log.d("YSDKManagerApi", "msg:" + wakeupRet.msg);
        Log.d("YSDKManagerApi", "platform:" + wakeupRet.platform);

        // Flag 3302 takes no action. Flag 3301 logs out so the user has to log in again. Flag 3303
        // also logs out, through choseUserToLogin. Any other flag logs out.
        switch (wakeupRet.flag) {
            case 3302:
                break;
            case 3301:
                Log.d("YSDKManagerApi", "need login");
                YSDKManagerApi.userLogout();
                break;
            case 3303:
                Log.d("YSDKManagerApi", "diff account");
                YSDKManagerApi.choseUserToLogin();
                break;

            default:
                Log.d("YSDKManagerApi", "logout");
                YSDKManagerApi.userLogout();
                break;
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) { // 防沉迷接口
        // Only a ret of 0 reaches executeInstruction. Any other value is dropped without logging.
        if (ret.ret == 0) {
            YSDKManagerApi.executeInstruction(ret);
        }
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) { // 防沉迷接口
        // Uses the same ret == 0 filter as onLoginLimitNotify, so both anti-addiction notices
        // share one handler.
        if (ret.ret == 0) {
            YSDKManagerApi.executeInstruction(ret);
        }
    }


}
