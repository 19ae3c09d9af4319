// Stand-in for the first channel's SDK (sign-in and billing); the service is not rebuilt here.
package com.tencent.ysdk.module.antiaddiction.model;

public class CertificationRect {
    private final int errorCode;
    private final int realName;
    private final int adultType;

    public CertificationRect(int errorCode, int realName, int adultType) {
        this.errorCode = errorCode;
        this.realName = realName;
        this.adultType = adultType;
    }

    public int isRealName() {
        return realName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getAdultType() {
        return adultType;
    }
}
