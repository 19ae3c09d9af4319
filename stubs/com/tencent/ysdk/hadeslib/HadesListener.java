// Stand-in for the Java side of the native security library, which can't be had; not rebuilt here.
package com.tencent.ysdk.hadeslib;

public interface HadesListener {
    void doReport(String retDetail, String fullurl);
}
