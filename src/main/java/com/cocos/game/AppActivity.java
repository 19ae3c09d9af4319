package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;

import com.valmenia.TTAdManagerHolder;

/**
 * The program's start: keeps itself in app, which every part reads, then sets up the ad SDK.
 */
public class AppActivity extends Activity {
    public static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before the ad SDK starts because SdkContext reads this field for every
        // context it hands out.
        app = this;
        TTAdManagerHolder.init();
    }
}
