/*
 * Drives the full-screen picture viewer under Robolectric on a freshly set-up AppActivity. Each
 * test asks FullScreenPicHelper to show a list of URLs, drains the main looper, and takes the
 * viewer as the last child of the window's decor view. Pages are found among the ViewPager's
 * children by the position in their layout params, so checks can reach a given page's counter,
 * loading text, image and icon.
 */
package com.tencent.ysdk.shell.framework.web.browser.fullscreenpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cocos.game.AppActivity;
import com.valmenia.dybsn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FullScreenPicHelperTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private ViewGroup decor;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        decor = (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * Idling runs any work the show posted to the main thread before the decor is read; a null
     * result means the last decor child is not a viewer.
     */
    private FullScreenPicView show(int index, String... urls) {
        FullScreenPicHelper.getInstance(activity).show(new ArrayList<>(Arrays.asList(urls)), index);
        shadowOf(Looper.getMainLooper()).idle();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof FullScreenPicView ? (FullScreenPicView) last : null;
    }

    /** The view with that id on the pager's page for the position. */
    private static View page(FullScreenPicView viewer, int position, int id) {
        ViewPager pager = viewer.findViewById(R.id.fullscreenpic_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // ViewPager keeps each page's position in a non-public LayoutParams field, read here
            // by reflection; only pages the pager has created are children, so any other position
            // gives null.
            if ((int) ReflectionHelpers.getField(child.getLayoutParams(), "position") == position) {
                return child.findViewById(id);
            }
        }
        return null;
    }

    @Test
    public void picturesAreShownOverTheWindowFromTheIndex() {
        FullScreenPicView viewer = show(1, "file:///a.png", "file:///b.png", "file:///c.png");
        assertNotNull(viewer);
        ViewPager pager = viewer.findViewById(R.id.fullscreenpic_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        // The counter is 1-based, so index 1 of 3 reads 2/3.
        assertEquals("2/3", counter(viewer, 1));

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", counter(viewer, 2));
    }

    @Test
    public void aLaterActivityShowsTheViewerOnItsOwnWindow() {
        // The helper is first made for an activity that is then destroyed, so a later show must
        // land on the new activity's decor.
        FullScreenPicHelper.getInstance(activity);
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        decor = (ViewGroup) activity.getWindow().getDecorView();
        assertNotNull(show(0, "file:///a.png"));
    }

    private static String counter(FullScreenPicView viewer, int position) {
        return ((TextView) page(viewer, position, R.id.com_tencent_ysdk_fullscreenpic_textView)).getText().toString();
    }

    @Test
    public void aDownloadedPictureReplacesThePlaceholder() throws Exception {
        File picture = new File(activity.getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI to a real 4x4 PNG, so loading can finish.
        FullScreenPicView viewer = show(0, picture.toURI().toString());
        TextView loading = (TextView) page(viewer, 0, R.id.com_tencent_ysdk_fullscreenpic_loading);
        ImageView image = (ImageView) page(viewer, 0, R.id.com_tencent_ysdk_fullscreenpic_imageView);
        ImageView icon = (ImageView) page(viewer, 0, R.id.com_tencent_ysdk_fullscreenpic_icon);
        assertNotNull(icon.getDrawable());
        // Polls up to 100 times at 50 ms (about 5 s), idling the looper each round so results
        // posted back are applied, until the loading text is cleared.
        for (int i = 0; i < 100 && loading.length() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", loading.getText().toString());
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        // Once the picture is in, the icon's drawable no longer holds a bitmap.
        assertNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
    }

    @Test
    public void backOrATapOnThePictureClosesTheViewer() {
        FullScreenPicView viewer = show(0, "file:///a.png");
        // No looper idle is needed here: back removes the viewer at once.
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(viewer.getParent());

        viewer = show(0, "file:///a.png");
        page(viewer, 0, R.id.com_tencent_ysdk_fullscreenpic_imageView).performClick();
        assertNull(viewer.getParent());
    }

    @Test
    public void anEmptyListOrAnIndexPastTheEndShowsNoPictures() {
        // With no URLs, or index 1 for a one-item list, a viewer is still added, but its pager
        // gets no adapter.
        FullScreenPicView viewer = show(0);
        assertNull(((ViewPager) viewer.findViewById(R.id.fullscreenpic_viewpager)).getAdapter());
        viewer = show(1, "file:///a.png");
        assertNull(((ViewPager) viewer.findViewById(R.id.fullscreenpic_viewpager)).getAdapter());
    }
}
