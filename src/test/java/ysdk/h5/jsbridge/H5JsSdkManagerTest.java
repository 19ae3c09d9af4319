/*
 * Tests H5JsSdkManager's page-facing calls against a WebView wrapped in a JsBridge. Each call gets
 * the bridge, the request Uri, a request id, a callback function name and a callback id, and
 * answers by evaluating onResult("cb", id, json) in the page. The answer helper drains the main
 * looper, reads the last evaluated script from the WebView shadow and parses its JSON argument.
 * The manager is one shared instance whose enabled switch turns the calls into logged warnings.
 */
package ysdk.h5.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.cocos.game.AppActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.web.jsbridge.JsBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class H5JsSdkManagerTest {
    /**
     * A Uri with no query, for calls that take no arguments.
     */
    private static final Uri NO_ARGS = Uri.parse("ysdk://call");
    private final H5JsSdkManager manager = H5JsSdkManager.getInstance();
    private WebView webView;
    private JsBridge bridge;

    @Before
    public void start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        webView = new WebView(activity);
        activity.setContentView(webView);
        bridge = new JsBridge(webView);
        YSDKApi.logout();
        // The shared manager keeps this field between tests, so it is set back to true after
        // disabledCallsOnlyWarn clears it.
        manager.enabled = true;
    }

    private JSONObject answer() throws Exception {
        return answer(7);
    }

    /** The JSON of the page's last callback, checking that it went to onResult("cb", requestId, …). */
    private JSONObject answer(int requestId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // For id 7 the script must read onResult("cb",7,{...}); cutting the prefix and the
        // trailing ");" leaves the JSON.
        String head = "onResult(\"cb\"," + requestId + ",";
        assertTrue(script, script.startsWith(head) && script.endsWith(");"));
        return new JSONObject(script.substring(head.length(), script.length() - 2));
    }

    private static UserLoginRet record() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret;
    }

    @Test
    public void loginAnswersThePageOnceWithTheLogin() throws Exception {
        manager.login(bridge, NO_ARGS, 7, "onResult", "cb");
        JSONObject login = answer();
        assertEquals(0, login.getInt("flag"));
        assertEquals(record().open_id, login.getString("open_id"));
        assertEquals(ePlatform.Guest.ordinal(), login.getInt("platform"));
        assertEquals(record().getAccessToken(), login.getString("access_token"));

        YSDKApi.login(ePlatform.Guest);
        // A later SDK login does not answer the page again: the last evaluated script is still the
        // first answer.
        assertEquals(login.toString(), answer().toString());
    }

    @Test
    public void disabledCallsOnlyWarn() {
        manager.enabled = false;
        manager.login(bridge, NO_ARGS, 7, "onResult", "cb");
        manager.recharge(bridge, NO_ARGS, 7, "onResult", "cb");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        // Each disabled call logs one warning under YSDK, two in all, and nothing reaches the
        // page.
        assertEquals(2, ShadowLog.getLogsForTag("YSDK").size());
    }

    @Test
    public void platformLoginsAndTheRecordAnswerWithTheirPlatform() throws Exception {
        manager.loginQQ(bridge, NO_ARGS, 7, "onResult", "cb");
        assertEquals(ePlatform.QQ.ordinal(), answer().getInt("platform"));
        manager.loginWX(bridge, NO_ARGS, 7, "onResult", "cb");
        assertEquals(ePlatform.WX.ordinal(), answer().getInt("platform"));

        // Answers with the platform logged in last, WX here.
        manager.loginFromRecord(bridge, NO_ARGS, 7, "onResult", "cb");
        JSONObject restored = answer();
        assertEquals(ePlatform.WX.ordinal(), restored.getInt("platform"));
        assertEquals(record().open_id, restored.getString("open_id"));
    }

    @Test
    public void userInfoAnswersThePersonOrAFailureWithoutALoginRecord() throws Exception {
        // With no login held, this call answers with a non-zero flag; after a QQ login it answers
        // the person, keyed openid rather than open_id.
        manager.loginWithCachedPlatform(bridge, NO_ARGS, 7, "onResult", "cb");
        assertTrue(answer().getInt("flag") != 0);

        YSDKApi.login(ePlatform.QQ);
        manager.loginWithCachedPlatform(bridge, NO_ARGS, 7, "onResult", "cb");
        JSONObject person = answer();
        assertEquals(0, person.getInt("flag"));
        assertEquals(record().open_id, person.getString("openid"));
    }

    @Test
    public void paymentsAnswerUnpaid() throws Exception {
        YSDKApi.login(ePlatform.QQ);
        // Each payment uses its own request id, so answer(8) and answer(9) also check that the
        // reply went to the right request.
        manager.recharge(bridge, Uri.parse("ysdk://pay?zoneid=1&save_value=60"), 7, "onResult", "cb");
        assertUnpaid(answer());
        manager.purchaseByUrl(bridge, Uri.parse("ysdk://pay?zoneid=1&item_url=token"), 8, "onResult", "cb");
        assertUnpaid(answer(8));
        manager.purchaseItem(bridge, Uri.parse("ysdk://pay?zoneid=1&itemid=i1&item_price=600&item_num=2"),
                9, "onResult", "cb");
        assertUnpaid(answer(9));
    }

    private static void assertUnpaid(JSONObject pay) throws Exception {
        // An unpaid answer has a non-zero flag, the ysdkExt extension string and the QQ platform
        // of the login.
        assertTrue(pay.getInt("flag") != 0);
        assertEquals("ysdkExt", pay.getString("pay_ysdk_ext_info"));
        assertEquals(ePlatform.QQ.ordinal(), pay.getInt("platform"));
    }
}
