/*
 * Builds AppActivity on an xhdpi portrait screen, where one dp is two pixels, and sends urls
 * through CommonJump. The tests check the page that http urls open, the sources of its size, the
 * view intent for tmast urls and the fallback when no app can open one. Pages are found as the
 * last WebView added to the decor view.
 */
package com.tencent.ysdk.shell.framework.util.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cocos.game.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CommonJumpTest {
    private AppActivity activity;

    @Before
    public void start() {
        // xhdpi gives a density of 2, which the pixel numbers below depend on.
        RuntimeEnvironment.setQualifiers("port-xhdpi");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private WebView page() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // BrowserPage adds its WebView last to the decor view, so the last child is the newest
        // page; any other view there gives null.
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof WebView ? (WebView) last : null;
    }

    @Test
    public void httpUrlOpensAPageOfItsSizeThatLoadsIt() {
        String url = "https://game.test/page?portrait_width=300&portrait_height=200";
        HashMap<String, String> params = new HashMap<>(Collections.singletonMap("openid", "o1"));
        CommonJump.jump(activity, url, params, 1);

        WebView page = page();
        // portrait_width=300 dp at a density of 2 gives 600 pixels, and portrait_height=200 gives
        // 400.
        assertEquals(600, page.getLayoutParams().width);
        assertEquals(400, page.getLayoutParams().height);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The params reach the WebView as HTTP headers, equal to the map that was passed in.
        assertEquals(params, shadowOf(page).getLastAdditionalHttpHeaders());
    }

    @Test
    public void sizesComeFromTheMapWithoutUrlSizesAndPixelSizesWin() {
        HashMap<String, String> size = new HashMap<>();
        size.put("webview_portrait_width", "100");
        size.put("webview_portrait_height", "50");
        CommonJump.jump(activity, "https://game.test/page", null, 1, size);
        // Without sizes in the url, the map's 100 and 50 dp become 200 and 100 pixels.
        assertEquals(200, page().getLayoutParams().width);
        assertEquals(100, page().getLayoutParams().height);

        CommonJump.jump(activity, "https://game.test/page?portrait_width=300&portrait_height=200"
                + "&portrait_width_pixel=10&portrait_height_pixel=20", null, 1, size);
        // pixel sizes stay pixels on this density of 2
        assertEquals(10, page().getLayoutParams().width);
        assertEquals(20, page().getLayoutParams().height);
    }

    @Test
    public void tmastUrlsGoToTheirAppAndOtherSchemesDoNothing() {
        CommonJump.jump(activity, "tmast://appdetails?pname=x", null, 1);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        // A tmast url starts a view intent that carries the url as its data.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tmast://appdetails?pname=x", started.getDataString());

        CommonJump.jump(activity, "ftp://game.test/file", null, 1);
        // An ftp url starts no activity and opens no page.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertNull(page());
    }

    @Test
    public void openUrlWithNoAppToOpenItOffersTheDownloadPage() {
        // From here a start fails when no activity resolves the intent, so the tmast url finds no
        // app.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.qq.com/#id=detail&appid=1101070898"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Only the download page resolves, to the fake browser registered here.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(download, browser);

        CommonJump.openUrl(activity, "tmast://appdetails?pname=x");
        // The failed tmast start shows this toast.
        assertEquals("请下载应用宝后重试", ShadowToast.getTextOfLatestToast());
        // The activity then started is the download page.
        assertEquals(download.getData(), shadowOf(activity.getApplication()).getNextStartedActivity().getData());
    }
}
