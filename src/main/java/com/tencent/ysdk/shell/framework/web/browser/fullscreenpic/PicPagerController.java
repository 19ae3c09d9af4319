/*
 * Presenter for the picture viewer. It owns the URL list, one inflated page layout per picture and
 * the pager adapter. attach builds all the layouts up front, binds the adapter to the view and
 * jumps to the initial page. The inner adapter reuses those layouts by position, downloads each
 * picture on its own thread when a page is instantiated, and posts the bitmap back to the UI
 * thread. It also listens for page changes to keep the "n/total" label in sync, and a click on an
 * image closes the whole viewer through the view.
 */
package com.tencent.ysdk.shell.framework.web.browser.fullscreenpic;

import ysdk.lib.base.core.util.ui.resource.ResourceUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class PicPagerController implements FullScreenPicPresenter {
    private  PicViewContract view;
    private  PicPagerAdapter adapter ;
    /**
     * Holds one layout per URL, indexed like pictures; the adapter adds and removes these same
     * objects rather than inflating new ones.
     */
    private ArrayList<RelativeLayout> pageLayouts;
    private ArrayList pictures;
    private int initialIndex;
    /**
     * Starts at 0 and changes only in onPageSelected.
     */
    private int currentIndex;


    @Override
    public void attach(PicViewContract v, ArrayList picUrls, int index) {
        pictures = picUrls;
        pageLayouts = new ArrayList<>();
        for (int i = 0; i < picUrls.size(); i++) {
            // Inflated with a null parent, so the layout params come from the pager's addView.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(v.getContext())
                    .inflate(ResourceUtils.getLayout("com_tencent_ysdk_fuscreenpic_image"), null);
            pageLayouts.add(layout);
        }
        initialIndex = index;
        this.view  = v;
        adapter = new PicPagerAdapter();
        // bindAdapter must run before showPage so the pager has items to select.
        view.bindAdapter(adapter);
        view.showPage(initialIndex);

    }

    @Override
    public void start() {

    }

    public class PicPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener{

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page layout itself as the key, so comparing identity is
            // enough.
            return object == view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView(pageLayouts.get(position));
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Reuses the layout made for this position in attach, the same object destroyItem
            // removes, so it can be added again later.
            RelativeLayout pageLayout = pageLayouts.get(position);
            ((ViewGroup) container).addView(pageLayout);
            final ImageView imageView =
                    pageLayout.findViewById(ResourceUtils.getId("com_tencent_ysdk_fullscreenpic_imageView"));
            final ImageView iconView =
                    pageLayout.findViewById(ResourceUtils.getId("com_tencent_ysdk_fullscreenpic_icon"));
            final TextView loadingView =
                    pageLayout.findViewById(ResourceUtils.getId("com_tencent_ysdk_fullscreenpic_loading"));
            TextView indexView =
                    pageLayout.findViewById(ResourceUtils.getId("com_tencent_ysdk_fullscreenpic_textView"));
            // The label is built from currentIndex; onPageSelected rewrites the label of the page
            // that becomes current.
            indexView.setText(String.valueOf(currentIndex+1) + "/" + pageLayouts.size());

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });

            // Each instantiation starts a new thread and downloads the picture again, keeping the
            // network read off the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL picUrl = new URL((String) pictures.get(position));
                        InputStream stream = picUrl.openStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        stream.close();
                        if (bitmap != null) {
                            //只有加载成功才移除，否则继续显示
                            imageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread through post, because views are only
                                    // changed there.
                                    imageView.setImageBitmap(bitmap);
                                    iconView.setImageBitmap(null);
                                    loadingView.setText("");
                                }
                            });
                        }
                    }catch (Exception e) {
                        // A failed download or decode leaves the loading icon and text in place.
                        e.printStackTrace();
                    }
                }
            }).start();
            return pageLayout;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // Returns no saved state, so the pager has no adapter state to restore.
            return null;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // For example, selecting position 2 of 5 pages sets the label on that page to "3/5".
            currentIndex = position;
            RelativeLayout pageLayout = pageLayouts.get(currentIndex);
            TextView indexView =
                    pageLayout.findViewById(ResourceUtils.getId("com_tencent_ysdk_fullscreenpic_textView"));
            indexView.setText(String.valueOf(currentIndex+1) + "/" + pageLayouts.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public void close() {
        // Delegates to the view, which hides and detaches the whole viewer.
        view.close();
    }
}
