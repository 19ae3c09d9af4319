// Stand-in for the first channel's SDK (sign-in and billing); the service is not rebuilt here.
package ysdk.inner.core.impl.module.user;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/** The sign-in state: the login record, and the listeners told of each login. */
public class LoginManager {
    public static final int FLAG_NOT_LOGGED_IN = 3105;
    private static final LoginManager instance = new LoginManager();
    private final Set<UserListener> listeners = new LinkedHashSet<>();
    private UserListener userListener;
    private UserLoginRet record;

    public static LoginManager getInstance() {
        return instance;
    }

    /** The game's own listener; a new one replaces the last. */
    public synchronized void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public synchronized void addUserListener(UserListener listener) {
        listeners.add(listener);
    }

    public void login() {
        loginWithPlatform(recordedPlatform(), 1);
    }

    /** Logs in again on the recorded platform, as an automatic login (login type 2). */
    public void restoreLogin() {
        loginWithPlatform(recordedPlatform(), 2);
    }

    public void loginWithPlatform(ePlatform platform) {
        loginWithPlatform(platform, 1);
    }

    private void loginWithPlatform(ePlatform platform, int loginType) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.ordinal();
        ret.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        ret.nick_name = platform.name() + "-" + ret.open_id.substring(0, 6);
        ret.pf = platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        ret.loginType = loginType;
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        UserListener[] told;
        UserListener main;
        synchronized (this) {
            record = ret;
            told = listeners.toArray(new UserListener[0]);
            main = userListener;
        }
        if (main != null) {
            main.OnLoginNotify(copy(ret, new UserLoginRet()));
        }
        for (UserListener listener : told) {
            listener.OnLoginNotify(copy(ret, new UserLoginRet()));
        }
    }

    private ePlatform recordedPlatform() {
        UserLoginRet ret = new UserLoginRet();
        return getLoginRecord(ret) == 0 ? ePlatform.getEnum(ret.platform) : ePlatform.Guest;
    }

    /** Copies the record into ret and answers its flag: not 0 when nobody is logged in. */
    public synchronized int getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            ret.flag = FLAG_NOT_LOGGED_IN;
            ret.ret = 1;
            return ret.flag;
        }
        copy(record, ret);
        return 0;
    }

    private static UserLoginRet copy(UserLoginRet from, UserLoginRet ret) {
        ret.flag = from.flag;
        ret.ret = from.ret;
        ret.platform = from.platform;
        ret.open_id = from.open_id;
        ret.nick_name = from.nick_name;
        ret.pf = from.pf;
        ret.pf_key = from.pf_key;
        ret.loginType = from.loginType;
        ret.userType = from.userType;
        ret.accessToken = from.accessToken;
        ret.payToken = from.payToken;
        ret.regChannel = from.regChannel;
        return ret;
    }

    public synchronized void logout() {
        record = null;
    }

    /** Answers the person logged in on that platform. */
    public void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        UserLoginRet login = new UserLoginRet();
        UserRelationRet ret = new UserRelationRet();
        ret.platform = platform.ordinal();
        if (getLoginRecord(login) != 0 || login.platform != platform.ordinal()) {
            ret.flag = FLAG_NOT_LOGGED_IN;
            ret.msg = "not logged in";
        } else {
            PersonInfo person = new PersonInfo();
            person.openId = login.open_id;
            person.nickName = login.nick_name;
            ret.persons.add(person);
        }
        listener.OnRelationNotify(ret);
    }
}
