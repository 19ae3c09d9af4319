package com.tencent.ysdk.shell.framework.web.browser;

import android.app.Activity;

public class BrowserPageFactory {
    /**
     * Makes the page for an orientation; one page serves both, as the caller has already chosen
     * the sizes for it.
     */
    public static BrowserPage create(int orientation, Activity activity, int width, int height) {
        // orientation is not read, because width and height were already chosen for it.
        return new BrowserPage(activity, width, height);
    }
}
