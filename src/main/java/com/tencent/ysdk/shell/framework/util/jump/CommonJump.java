/*
 * Opens a URL either in an external app through an ACTION_VIEW intent or in an in-SDK browser
 * page. The full jump overload dispatches on the URL scheme: "tmast" goes to openUrl, and any
 * scheme containing "http" gets a BrowserPage. The page is sized from the URL query first, then
 * from the size map, and pixel sizes from the URL can override both. The shorter jump overloads
 * pass null for the size map and the callback they lack. When no app handles the intent, openUrl
 * falls back to openYybDownload, which shows a toast and opens a download page.
 */
package com.tencent.ysdk.shell.framework.util.jump;

import app.device.info.DeviceInfo;
import ysdk.lib.base.core.util.log.YsdkLogger;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.ysdk.shell.framework.SdkContext;
import com.tencent.ysdk.shell.framework.web.browser.BrowserPage;
import com.tencent.ysdk.shell.framework.web.browser.BrowserPageFactory;

import java.util.HashMap;

public class CommonJump {
	/**
	 * Called only from openUrl's failure path; any exception it hits is logged and swallowed.
	 */
	private static void openYybDownload(Context context) {
		try {
			Toast.makeText(context, "请下载应用宝后重试", Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// NEW_TASK lets startActivity work when the context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 打开应用宝详情页，引导下载应用宝
			intent.setData(Uri.parse("http://app.qq.com/#id=detail&appid=1101070898"));
			context.startActivity(intent);
		} catch (Exception e) {
			YsdkLogger.error("YSDK", "showInstallYybToast exception= " + e.getMessage());
		}
	}

	public static void openUrl(Context context, String urlstr) {
		Uri uri = Uri.parse(urlstr);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// startActivity throws when no app can handle the URI, and that case falls back to
		// openYybDownload.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			openYybDownload(context);

		}
	}

	/***
	 * 跳转
	 * @param context
	 * @param urlstr
	 * @param params
	 */
	public static void jump(Context context, String urlstr, HashMap params, int orientation) {
		// Delegates with a null size map, so the size can come only from the URL query.
		jump(context, urlstr, params, orientation, null);
	}
	
	/***
	 * 跳转
	 * @param context
	 * @param urlStr
	 * @param params
	 */
	public static void jump(Context context, String urlStr, HashMap params, int orientation, HashMap size) {

		// Delegates with no callback, so none is set on the page.
		jump(context, urlStr, params, orientation, size, null);
	}
	/***
	 * 跳转
	 * @param context
	 * @param urlStr
	 * @param params
	 */
	public static void jump(Context context, String urlStr, HashMap params, int orientation,
				HashMap size, BrowserPage.BrowserCallback callback) {
		// Any exception, including the one thrown when the URL has no scheme and getScheme returns
		// null, is only printed, so the caller gets no signal. A scheme that is neither "tmast"
		// nor contains "http" does nothing.
		try {
			Uri uri = Uri.parse(urlStr);
			String scheme = uri.getScheme();
			if (scheme.equals("tmast")) {
				openUrl(context, urlStr);
			} else if (scheme.contains("http")) {
				Context topActivityContext =  SdkContext.getInstance().getCurrentContext();
				BrowserPage browserPage;

				// Query sizes win. If either dimension is 0 (missing, empty or unparsable), both
				// are replaced by the map values, and those may also be 0.
				int [] sizes = getSizeFromUri(topActivityContext, uri);
				if (sizes[0] == 0 || sizes[1] ==0) {
					sizes = getSizeFromMap(topActivityContext, size);
				}

				YsdkLogger.info("YSDK", "commonJump");
				// The page is created on getActivity, while the sizes above were measured with
				// getCurrentContext.
				browserPage = BrowserPageFactory.create(
						orientation, SdkContext.getInstance().getActivity(), sizes[0], sizes[1]);

				// URL 中带有像素尺寸时按像素尺寸设置
				int[] pixelSize = getPixelSizeFromUri(topActivityContext, uri);
				if (pixelSize[0] > 0 && pixelSize[1] > 0) {
					browserPage.setPixelSize(pixelSize[0], pixelSize[1]);
				}
				browserPage.loadUrl(urlStr, params, size);
				if (null != callback) {
					browserPage.setCallback(callback);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * The orientation decides which key pair is read, and both keys of that pair must be present
	 * or the result is {0, 0}; a null map also gives {0, 0}. A non-numeric value throws
	 * NumberFormatException out to jump's catch, so no page opens.
	 */
	private static int[] getSizeFromMap(Context context, HashMap size) {
		int width = 0;
		int height = 0;
		if(size != null) {
			String widthStr = "";
			String heightStr = "";
			if (DeviceInfo.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
				if (size.containsKey("webview_portrait_width")
						&& size.containsKey("webview_portrait_height")) {
					widthStr = (String) size.get("webview_portrait_width");
					heightStr = (String) size.get("webview_portrait_height");
				}
			} else {
				if (size.containsKey("webview_landscape_width")
						&& size.containsKey("webview_landscape_height")) {
					widthStr = (String) size.get("webview_landscape_width");
					heightStr = (String) size.get("webview_landscape_height");
				}
			}
			if (!TextUtils.isEmpty(widthStr)) {
				width = Integer.parseInt(widthStr);
			}
			if (!TextUtils.isEmpty(heightStr)) {
				height = Integer.parseInt(heightStr);
			}
		}
		int[] sizes = {width, height};
		return sizes;
	}

	/**
	 * The values are pixels and are used as they are, with any fraction dropped. A parse error is
	 * caught, and the values that were not yet set stay 0.
	 */
	private static int[] getPixelSizeFromUri(Context context, Uri uri) {
		int width = 0;
		int height = 0;
		try {
			String widthStr = "";
			String heightStr = "";
			// The orientation is read from the context's current configuration, so rotating the
			// screen changes which pair of query keys is used.
			if (context.getResources().getConfiguration().orientation ==
					Configuration.ORIENTATION_PORTRAIT) {
				widthStr = uri.getQueryParameter("portrait_width_pixel");
				heightStr = uri.getQueryParameter("portrait_height_pixel");
			} else {
				widthStr = uri.getQueryParameter("landscape_width_pixel");
				heightStr = uri.getQueryParameter("landscape_height_pixel");
			}

			if (!TextUtils.isEmpty(widthStr)) {
				width = (int) Float.parseFloat(widthStr);
			}
			if (!TextUtils.isEmpty(heightStr)) {
				height = (int) Float.parseFloat(heightStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int[] sizes = {width, height};
		return sizes;
	}

	/**
	 * Uses the same key scheme as getPixelSizeFromUri without the "_pixel" suffix, but accepts
	 * integers only. For example, "portrait_width=720&portrait_height=1280" gives {720, 1280}. If
	 * the width fails to parse, both values stay 0; if only the height fails, the width keeps its
	 * parsed value.
	 */
	private static int[] getSizeFromUri(Context context, Uri uri) {
		int width = 0;
		int height = 0;
		try {
			String widthStr = "";
			String heightStr = "";
			if (context.getResources().getConfiguration().orientation ==
					Configuration.ORIENTATION_PORTRAIT) {
				widthStr = uri.getQueryParameter("portrait_width");
				heightStr = uri.getQueryParameter("portrait_height");
			} else {
				widthStr = uri.getQueryParameter("landscape_width");
				heightStr = uri.getQueryParameter("landscape_height");
			}

			if (!TextUtils.isEmpty(widthStr)) {
				width = Integer.parseInt(widthStr);
			}
			if (!TextUtils.isEmpty(heightStr)) {
				height = Integer.parseInt(heightStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int[] sizes = {width, height};
		return sizes;
	}

}
