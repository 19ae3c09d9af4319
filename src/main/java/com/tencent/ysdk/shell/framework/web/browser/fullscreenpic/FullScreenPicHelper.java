package com.tencent.ysdk.shell.framework.web.browser.fullscreenpic;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Process-wide singleton for the Activity of the last getInstance call; another Activity gets a new
 * one, so the viewer is shown on the caller's window.
 */
public class FullScreenPicHelper {
    public static String TAG = "FullScreenPic";
    private Activity activity;
    private static volatile FullScreenPicHelper instance;
    private FullScreenPicView pageView;
    private PicPagerController controller;

    public static synchronized FullScreenPicHelper getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new FullScreenPicHelper(activity);
        }
        return instance;
    }

    private FullScreenPicHelper(final Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new view and controller on the stored Activity.
     */
    public void show( ArrayList picUrls, int initialIndex) {
        pageView = new FullScreenPicView(activity);
        controller = new PicPagerController();
        pageView.setPresenter(controller);
        pageView.showPics(picUrls, initialIndex);
    }
}
