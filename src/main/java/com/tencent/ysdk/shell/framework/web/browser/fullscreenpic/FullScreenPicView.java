/*
 * A full-screen picture viewer that attaches itself to the host Activity's decor view as soon as
 * it is constructed. The constructor inflates the layout and finds the ViewPager and container. It
 * then sizes the container to the screen below the status bar and requests focus so the back key
 * reaches dispatchKeyEvent. A presenter must be set before showPics, which checks the URL list and
 * hands it to the presenter; the presenter then drives the pager through bindAdapter and showPage.
 * The back key or a call to close hides the view and removes it from the decor view.
 */
package com.tencent.ysdk.shell.framework.web.browser.fullscreenpic;

import ysdk.lib.base.core.util.log.YsdkLogger;
import ysdk.lib.base.core.util.ui.resource.ResourceUtils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class FullScreenPicView extends LinearLayout  implements PicViewContract {

    /**
     * The decor root the view adds itself to; findDecorView caches it, and close removes the view
     * from it.
     */
    private ViewGroup rootView;
    private Activity activity;
    private ViewPager pager;
    private LinearLayout containerView;
    private FullScreenPicPresenter presenter;


    /**
     * Runs from the constructor, so the view is on screen before any pictures are bound. For
     * example, a 1080x2340 screen with an 80 px status bar gives a 1080x2260 container with a top
     * margin of 80; under FLAG_FULLSCREEN the status bar counts as 0 and the container fills the
     * screen.
     */
    public void showView() {
        rootView = findDecorView();
        rootView.addView(this);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) containerView.getLayoutParams();
        lp.width = getScreenWidth();
        lp.height = getScreenHeight() - getStatusBarHeight();
        lp.topMargin = getStatusBarHeight();
        lp.gravity = Gravity.TOP  ;
        containerView.setLayoutParams(lp);
        this.setVisibility(VISIBLE);
    }


    @Override
    public void close() {
        this.setVisibility(GONE);
        // Relies on rootView, which showView sets during construction.
        rootView.removeView(this);
    }


    @Override
    public void showPage(int position) {
        pager.setCurrentItem(position);
    }

    public void setPresenter(FullScreenPicPresenter presenter) {
        this.presenter = presenter;
        // start runs on every set, including a set made through bindPresenter.
        presenter.start();
    }

    @Override
    public void bindAdapter(PicPagerController.PicPagerAdapter adapter) {
        pager.setAdapter(adapter);
        // The adapter also serves as the page-change listener, so each swipe updates the index
        // label.
        pager.setOnPageChangeListener(adapter);
    }

    @Override
    public void bindPresenter(Object presenter) {
        setPresenter((FullScreenPicPresenter) presenter);
    }


    public void showPics(ArrayList picUrls, int initialIndex) {
        // Rejects a null or empty list and an initialIndex at or beyond the list size. For
        // example, 3 URLs with index 3 are logged and nothing is shown. The presenter is used
        // right after this check, so setPresenter has to come first.
        if (picUrls == null ||
                picUrls.size() == 0 || picUrls.size() <= initialIndex) {
            YsdkLogger.error(FullScreenPicHelper.TAG, "PicUrls size error");
            return;
        }
        presenter.attach(this, picUrls, initialIndex);
        // A limit equal to the page count keeps every page attached, so pages already created are
        // not destroyed while swiping.
        pager.setOffscreenPageLimit(picUrls.size());
    }

    public FullScreenPicView(final Activity activity) {
        super(activity);
        this.activity = activity;
        // initViews must run before init, because showView resizes the containerView found in
        // initViews.
        initViews();
        init();
    }

    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Resources res = getContext().getResources();
            // Reads the platform dimen by name. If a step fails, the exception is logged and the
            // method returns 0 or the height it had already read.
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = res.getDimensionPixelSize(id);
            WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
            // 全屏时没有状态栏
            if ((wl.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                statusBarHeight = 0;
            }
            YsdkLogger.debug("Browser", "status_bar_height:" + statusBarHeight);
        }catch (Exception e) {
            YsdkLogger.error("Browser", e.toString());
        }
        return statusBarHeight;
    }


    private ViewGroup findDecorView() {
        if (rootView == null) {
            // Looked up once and reused by every later call.
            rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        }
        return rootView;
    }

    private void init() {
        showView();
        // Focus lets this view receive the key events handled in dispatchKeyEvent.
        requestFocus();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayout("con_tencent_ysdk_fullscreenpic_view"), this);
        pager = findViewById(ResourceUtils.getId("fullscreenpic_viewpager"));
        containerView = findViewById(ResourceUtils.getId("fullscreenpic_container"));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event is consumed here; other keys and the back key's up event
        // go to the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.close();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
