// Stand-in for the first channel's SDK (sign-in and billing); the service is not rebuilt here.
package com.tencent.ysdk.module.pay;

/** A payment's result; flag 0 only for a paid order. */
public class PayRet {
    public int flag;
    public String msg = "";
    public int platform;
    public String extendInfo = "";
    public int payChannel;
    public String payReserve1 = "";
    public String payReserve2 = "";
    public String payReserve3 = "";
    public int payState;
    public int provideState;
    public int realSaveNum;
    public String ysdkExtInfo = "";
}
