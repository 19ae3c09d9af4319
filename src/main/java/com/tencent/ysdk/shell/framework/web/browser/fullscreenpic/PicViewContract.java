package com.tencent.ysdk.shell.framework.web.browser.fullscreenpic;

import android.content.Context;

/** The full-screen picture view, as its presenter drives it. */
public interface PicViewContract {
    void close();

    void showPage(int position);

    void bindAdapter(PicPagerController.PicPagerAdapter adapter);

    /**
     * The presenter is taken as a plain Object, so no type is enforced here.
     */
    void bindPresenter(Object presenter);

    Context getContext();
}
