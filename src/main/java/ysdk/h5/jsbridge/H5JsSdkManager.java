package ysdk.h5.jsbridge;

import ysdk.lib.base.core.util.log.YsdkLogger;
import ysdk.inner.core.impl.module.user.LoginManager;
import ysdk.inner.core.impl.module.user.SdkEventListener;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.web.jsbridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that passes page requests to login, relation and pay calls. Each kind keeps one
 * pending callback (id, request id, name), so a second request of the same kind overwrites the
 * first before it is answered. The bridge field is shared by all kinds, and the latest request's
 * bridge wins.
 */
public class H5JsSdkManager implements UserListener, SdkEventListener, UserRelationListener, PayListener {
    /**
     * While false, every request method logs a warning and returns without storing a callback or
     * starting anything.
     */
    public boolean enabled = false;

    private int loginRequestId;
    private String loginCallbackId;
    private String loginCallbackName;

    private int relationRequestId;
    private String relationCallbackId;
    private String relationCallbackName;

    private int payRequestId;
    private String payCallbackId;
    private String payCallbackName;
    private JsBridge jsBridge;
    private static H5JsSdkManager instance;

    /**
     * Created lazily under the class lock, so concurrent callers get the same instance.
     */
    public static synchronized H5JsSdkManager getInstance() {
        if (instance == null) {
            instance = new H5JsSdkManager();
        }
        return instance;
    }

    private H5JsSdkManager() {
    }

    /**
     * The callback is stored before the listener is added and login starts, so the OnLoginNotify
     * that follows can find it.
     */
    public synchronized void login(JsBridge jsBridge, Uri uri, int requestId, String callbackName, String callbackId) {
        if (!checkEnabled()) {
            return;
        }
        loginCallbackId = callbackId;
        loginRequestId = requestId;
        loginCallbackName = callbackName;
        this.jsBridge = jsBridge;
        LoginManager.getInstance().addUserListener(this);
        LoginManager.getInstance().login();
    }

    /**
     * Answers at once with the stored login record. Sending clears the login callback, so a later
     * OnLoginNotify for this request is ignored.
     */
    public synchronized void loginFromRecord(JsBridge jsBridge, Uri uri, int requestId, String callbackName, String callbackId) {
        if (!checkEnabled()) {
            return;
        }
        loginCallbackId = callbackId;
        loginRequestId = requestId;
        loginCallbackName = callbackName;
        this.jsBridge = jsBridge;
        LoginManager.getInstance().addUserListener(this);
        LoginManager.getInstance().restoreLogin();
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        sendLoginResult(ret);
    }

    public synchronized void loginQQ(JsBridge jsBridge, Uri uri, int requestId, String callbackName, String callbackId) {
        if (!checkEnabled()) {
            return;
        }
        loginCallbackId = callbackId;
        loginRequestId = requestId;
        loginCallbackName = callbackName;
        this.jsBridge = jsBridge;
        LoginManager.getInstance().addUserListener(this);
        LoginManager.getInstance().loginWithPlatform(ePlatform.QQ);
    }

    /**
     * Fills the relation slot, not the login slot. The answer comes either through
     * OnRelationNotify after the user info query, or at once carrying only the record's flag.
     */
    public synchronized void loginWithCachedPlatform(JsBridge jsBridge, Uri uri, int requestId, String callbackName, String callbackId) {
        if (!checkEnabled()) {
            return;
        }
        relationCallbackId = callbackId;
        relationRequestId = requestId;
        relationCallbackName = callbackName;
        this.jsBridge = jsBridge;
        LoginManager.getInstance().addUserListener(this);

        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        // flag 0: a login record exists, query the user's info on its platform; else answer its flag
        if (ret.flag == 0) {
            ePlatform platform = ePlatform.getEnum(ret.platform);
            LoginManager.getInstance().queryUserInfo(platform, this);
        } else {
            // Only the flag is copied; the other fields keep their defaults.
            UserRelationRet relationRet = new UserRelationRet();
            relationRet.flag = ret.flag;
            sendRelationResult(relationRet);
        }
    }

    public synchronized void loginWX(JsBridge jsBridge, Uri uri, int requestId, String callbackName, String callbackId) {
        if (!checkEnabled()) {
            return;
        }
        loginCallbackId = callbackId;
        loginRequestId = requestId;
        loginCallbackName = callbackName;
        this.jsBridge = jsBridge;
        LoginManager.getInstance().addUserListener(this);
        LoginManager.getInstance().loginWithPlatform(ePlatform.WX);
    }

    public synchronized void recharge(JsBridge jsBridge, Uri uri, int requestId, String callbackName, String callbackId) {
        if (!checkEnabled()) {
            return;
        }
        this.payRequestId = requestId;
        this.payCallbackName = callbackName;
        this.payCallbackId = callbackId;
        this.jsBridge = jsBridge;
        // Absent query parameters arrive as null and are passed on unchanged.
        String zoneId = uri.getQueryParameter("zoneid");
        String saveValue = uri.getQueryParameter("save_value");
        String extend = "ysdkExt";
        YSDKApi.recharge(zoneId, saveValue, false, null, extend, this);
    }

    public synchronized void purchaseByUrl(JsBridge jsBridge, Uri uri, int requestId, String callbackName, String callbackId) {
        if (!checkEnabled()) {
            return;
        }
        this.payRequestId = requestId;
        this.payCallbackName = callbackName;
        this.payCallbackId = callbackId;
        this.jsBridge = jsBridge;
        String zoneId = uri.getQueryParameter("zoneid");
        String url = uri.getQueryParameter("item_url");
        String extend = "ysdkExt";

        YSDKApi.buyGoods(zoneId, url, null, extend, this);
    }

    /**
     * Price and count are set only when present and non-empty; otherwise the PayItem defaults
     * stay.
     */
    public synchronized void purchaseItem(JsBridge jsBridge, Uri uri, int requestId, String callbackName, String callbackId) {
        if (!checkEnabled()) {
            return;
        }
        this.payRequestId = requestId;
        this.payCallbackName = callbackName;
        this.payCallbackId = callbackId;
        this.jsBridge = jsBridge;
        String zoneId = uri.getQueryParameter("zoneid");
        PayItem item = new PayItem();
        item.id = uri.getQueryParameter("itemid");
        item.name = uri.getQueryParameter("item_name");
        item.desc = uri.getQueryParameter("item_desc");
        String price = uri.getQueryParameter("item_price");
        try {
            if (!TextUtils.isEmpty(price)) {
                item.price = Integer.parseInt(price);
            }
            String num = uri.getQueryParameter("item_num");
            if (!TextUtils.isEmpty(num)) {
                item.num = Integer.parseInt(num);
            }
        } catch (NumberFormatException e) {
            PayRet ret = new PayRet();
            ret.flag = -1;
            ret.msg = e.getMessage();
            sendPayResult(ret);
            return;
        }

        String appkey = uri.getQueryParameter("midas_appkey");
        String ts = "midasExt";
        String extend = "ysdkExt";

        YSDKApi.buyGoods(false, zoneId, item, appkey, null, ts, extend, this);
    }

    /**
     * Notifications with no pending login callback are dropped, for example when the request was
     * already answered.
     */
    public synchronized void OnLoginNotify(UserLoginRet ret) {

        YsdkLogger.debug("H5GameJSSDKManager ", "OnLoginNotify :" + ret.flag);
        if ((loginCallbackId == null) || (loginCallbackName == null) || loginCallbackId.length() == 0
            || loginCallbackName.length() == 0) {
        } else {
            sendLoginResult(ret);
        }
    }

    /**
     * Wakeup events are only logged and never forwarded to the page.
     */
    public synchronized void OnWakeupNotify(WakeupRet ret) {
        YsdkLogger.debug("H5GameJSSDKManager ", "OnWakeupNotify :" + ret.flag);
    }

    public synchronized void OnRelationNotify(UserRelationRet ret) {

        YsdkLogger.debug("H5GameJSSDKManager ", "OnRelationNotify :" + ret.flag);
        if ((relationCallbackId == null) || (relationCallbackName == null) || relationCallbackId.length() == 0
            || relationCallbackName.length() == 0) {
        } else {

            sendRelationResult(ret);
        }
    }

    public synchronized void OnPayNotify(PayRet ret) {

        YsdkLogger.debug("H5GameJSSDKManager ", "OnPayNotify :" + ret.flag);
        if ((payCallbackId == null) || (payCallbackName == null) || payCallbackId.length() == 0
            || payCallbackName.length() == 0) {
        } else {
            sendPayResult(ret);
        }
    }

    private synchronized void sendRelationResult(UserRelationRet ret) {
        // With no bridge, the method returns before clearing, so the callback stays pending.
        if (null == jsBridge) {
            return;
        }

        if (!(TextUtils.isEmpty(relationCallbackId) || TextUtils.isEmpty(relationCallbackName))) {

            JSONObject json = new JSONObject();
            try {
                json.put("flag", ret.flag);
                json.put("info_type", ret.info_type);
                json.put("platform", ret.platform);

                // only the first person of the result is reported
                PersonInfo person = (ret.persons == null || ret.persons.isEmpty())
                    ? null : ret.persons.firstElement();
                if (person != null) {

                    json.put("nick_name", person.nickName);
                    json.put("userid", person.userId);
                    json.put("openid", person.openId);
                    json.put("gender", person.gender);
                    json.put("pic_l", person.pictureLarge);
                    json.put("pic_m", person.pictureMiddle);
                    json.put("pic_s", person.pictureSmall);
                    json.put("country", person.country);
                    json.put("province", person.province);
                    json.put("city", person.city);
                }
            } catch (JSONException e) {
                // On a JSON error the partly filled object is still sent.
                e.printStackTrace();
            }

            jsBridge.invokeJsCallback(relationCallbackId,
                relationRequestId, relationCallbackName, json.toString());

            // Clearing after the send means each relation callback is answered at most once.
            relationCallbackId = null;
            relationRequestId = 0;
            relationCallbackName = null;

        }

    }

    private synchronized void sendPayResult(PayRet payRet) {
        if (null == jsBridge) {
            return;
        }

        if (!(TextUtils.isEmpty(payCallbackId) || TextUtils.isEmpty(payCallbackName))) {

            JSONObject json = new JSONObject();
            try {

                // These keys form the payload the page's callback receives.
                json.put("flag", payRet.flag);
                json.put("extend_info", payRet.extendInfo);
                json.put("platform", payRet.platform);
                json.put("pay_channel", payRet.payChannel);
                json.put("pay_reserve1", payRet.payReserve1);
                json.put("pay_reserve2", payRet.payReserve2);
                json.put("pay_reserve3", payRet.payReserve3);
                json.put("pay_state", payRet.payState);
                json.put("pay_provide_state", payRet.provideState);
                json.put("pay_real_save_num", payRet.realSaveNum);
                json.put("pay_ysdk_ext_info", payRet.ysdkExtInfo);
                json.put("pay_msg", payRet.msg);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsBridge.invokeJsCallback(payCallbackId,
                payRequestId, payCallbackName, json.toString());
            payCallbackId = null;
            payRequestId = 0;
            payCallbackName = null;

        }
    }

    private synchronized void sendLoginResult(UserLoginRet loginRet) {
        if (null == jsBridge) {
            return;
        }
        // No send and no clearing happen unless both the id and the name are non-empty.
        if (!(TextUtils.isEmpty(loginCallbackId) || TextUtils.isEmpty(loginCallbackName))) {
            JSONObject data = new JSONObject();
            try {

                data.put("flag", loginRet.flag);
                data.put("login_type", loginRet.getLoginType());
                data.put("user_type", loginRet.getUserType());
                data.put("access_token", loginRet.getAccessToken());
                data.put("pay_token", loginRet.getPayToken());
                data.put("reg_channel", loginRet.getRegChannel());

                data.put("nick_name", loginRet.nick_name);
                data.put("open_id", loginRet.open_id);
                data.put("pf", loginRet.pf);
                data.put("pf_key", loginRet.pf_key);
                data.put("platform", loginRet.platform);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsBridge.invokeJsCallback(loginCallbackId,
                loginRequestId, loginCallbackName, data.toString());
            // Clearing makes a later OnLoginNotify for the same request a no-op.
            loginCallbackId = null;
            loginRequestId = 0;
            loginCallbackName = null;
        }
    }

    private boolean checkEnabled() {
        if (!enabled) {
            YsdkLogger.warn("H5GameModule is closed ,set Config Enable first.");
        }
        return enabled;
    }
}
