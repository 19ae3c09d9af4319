/*
 * Exercises YSDKManagerApi and YSDKCallback against the YSDK login record. Each test logs out
 * first, then drives logins and feeds the callback UserLoginRet, WakeupRet or AntiAddictRet values
 * built with chosen flags. Results are read back from YSDKApi.getLoginRecord, from the script
 * calls sent and from the log; the real-name tip dialog is checked by its view ids and button
 * texts.
 */
package com.valmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.valmenia.dybsn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class YSDKManagerApiTest {
    private AppActivity activity;
    /**
     * JUnit makes a new test instance per test, so each test gets its own callback.
     */
    private final YSDKCallback callback = new YSDKCallback();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Logging out first means no login from an earlier test leaks into record().
        YSDKApi.logout();
    }

    /**
     * getLoginRecord fills the object it is given, so a fresh one is passed in and returned.
     */
    private static UserLoginRet record() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret;
    }

    /**
     * Only the flag is set; all other fields keep their defaults.
     */
    private static UserLoginRet withFlag(int flag) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        return ret;
    }

    @Test
    public void goToLoginLogsInAsGuestAndTellsTheScript() {
        YSDKManagerApi.goToLogin();

        UserLoginRet login = record();
        assertEquals(0, login.flag);
        assertEquals(ePlatform.Guest, ePlatform.getEnum(login.platform));
        assertEquals(Collections.singletonList("sdk.appAndroid.userLoginSuccessCallBack('" + login.open_id + "');"),
                ScriptCalls.sent());
        assertEquals(1, ShadowLog.getLogsForTag(YSDKApi.TAG).size());
    }

    @Test
    public void failedLoginsLogOutAndAGuestFailureLogsInAgain() {
        YSDKManagerApi.goToLogin();
        String first = record().open_id;
        // A failing flag after a guest login logs out and logs in again as guest: the flag is back
        // to 0, the open id is new, and a second success call reaches the script.
        callback.OnLoginNotify(withFlag(3000));
        assertEquals(0, record().flag);
        assertNotEquals(first, record().open_id);
        assertEquals(2, ScriptCalls.sent().size());

        // For these flags the record stays failed, even after a fresh guest login, and no dialog
        // is shown.
        for (int flag : new int[] {3103, 3105, 1234}) {
            YSDKApi.login(ePlatform.Guest);
            callback.OnLoginNotify(withFlag(flag));
            assertNotEquals(0, record().flag);
        }
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void unverifiedLoginShowsTheTipWhoseButtonsLogInOrQuit() {
        YSDKManagerApi.goToLogin();
        // Flag 3101 leaves the record failed and shows the tip dialog.
        callback.OnLoginNotify(withFlag(3101));
        assertNotEquals(0, record().flag);

        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("温馨提示", ((TextView) tip.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) tip.findViewById(R.id.message)).getText().toString().startsWith("根据国家防沉迷通知"));
        Button yes = tip.findViewById(R.id.yes);
        assertEquals("实名认证", yes.getText().toString());
        // The real-name button closes the tip and logs in, so the record's flag returns to 0.
        yes.performClick();
        assertFalse(tip.isShowing());
        assertEquals(0, record().flag);

        callback.OnLoginNotify(withFlag(3101));
        Button no = ShadowDialog.getLatestDialog().findViewById(R.id.no);
        assertEquals("退出应用", no.getText().toString());
        // The quit button finishes the activity.
        no.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoginRecordWithAnErrorLogsOutAndTellsNobody() {
        // With no login held after the logout in start, userLoginSuc sends nothing to the script.
        YSDKManagerApi.userLoginSuc();
        assertTrue(ScriptCalls.sent().isEmpty());
    }

    @Test
    public void wakeupKeepsTheLoginOnlyFor3302() {
        YSDKManagerApi.goToLogin();
        WakeupRet wakeup = new WakeupRet();
        wakeup.flag = 3302;
        // Only wakeup flag 3302 keeps the login; 3301, 3303 and an unknown flag each leave a
        // failed record.
        callback.OnWakeupNotify(wakeup);
        assertEquals(0, record().flag);

        for (int flag : new int[] {3301, 3303, 1234}) {
            YSDKApi.login(ePlatform.Guest);
            wakeup.flag = flag;
            callback.OnWakeupNotify(wakeup);
            assertNotEquals(0, record().flag);
        }
    }

    @Test
    public void antiAddictionInstructionsPassOnlyWithRet0() {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ret = 1;
        callback.onLoginLimitNotify(ret);
        callback.onTimeLimitNotify(ret);
        ret.ret = 0;
        callback.onLoginLimitNotify(ret);
        callback.onTimeLimitNotify(ret);
        // Of the four notifications, only the two with ret 0 log executeInstruction.
        assertEquals(2, ShadowLog.getLogsForTag(YSDKManagerApi.TAG).stream()
                .filter(item -> item.msg.equals("executeInstruction")).count());
    }
}
