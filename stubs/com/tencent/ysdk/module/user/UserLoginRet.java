// Stand-in for the first channel's SDK (sign-in and billing); the service is not rebuilt here.
package com.tencent.ysdk.module.user;

/** A login's result and record; flag and ret are 0 for a logged-in user. */
public class UserLoginRet {
    public int flag;
    public int ret;
    public int platform;
    public String open_id = "";
    public String nick_name = "";
    public String pf = "";
    public String pf_key = "";
    public int loginType;
    public int userType;
    public String accessToken = "";
    public String payToken = "";
    public String regChannel = "";

    public int getLoginType() {
        return loginType;
    }

    public int getUserType() {
        return userType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getRegChannel() {
        return regChannel;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", ret=" + ret + ", platform=" + platform + ", open_id=" + open_id
                + ", nick_name=" + nick_name + ", login_type=" + loginType + "}";
    }
}
