package com.tencent.ysdk.shell.framework.web.browser.fullscreenpic;

import java.util.ArrayList;

/** Fills a picture view with pages for the urls, starting at an index. */
public interface FullScreenPicPresenter {
    /**
     * picUrls is a raw list, so the type of its elements is not checked here.
     */
    void attach(PicViewContract view, ArrayList picUrls, int initialIndex);

    void start();
}
