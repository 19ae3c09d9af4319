// Stand-in for the first channel's SDK (sign-in and billing); the service is not rebuilt here.
package com.tencent.ysdk.framework.common;

/** The login platforms; a platform's number is its position here. */
public enum ePlatform {
    None, QQ, WX, Guest;

    public static ePlatform getEnum(int value) {
        return value > 0 && value < values().length ? values()[value] : None;
    }
}
