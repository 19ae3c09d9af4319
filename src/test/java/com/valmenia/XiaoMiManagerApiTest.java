/*
 * Checks the Xiaomi login and exit dialogs under Robolectric. Until the userAgreementResult
 * preference is true, alertUserAgreement first shows an agreement dialog; otherwise it shows a
 * Login dialog whose positive button toasts and sends the uid to the script. Buttons are pressed
 * on the latest AlertDialog, and process kills are read from ShadowProcess, which is cleared
 * before each test.
 */
package com.valmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

import com.cocos.game.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiManagerApiTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowProcess.clearKilledProcesses();
    }

    /**
     * Always acts on the most recent dialog, so each call must follow the show it answers; the
     * looper is then drained so click handlers finish.
     */
    private static AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void agree() {
        // Writes the same preference file and key that accepting the agreement sets, so the next
        // alertUserAgreement goes straight to the Login dialog.
        activity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .edit().putBoolean("userAgreementResult", true).apply();
    }

    @Test
    public void agreementThenLoginTellsTheScriptTheUid() {
        XiaoMiManagerApi.alertUserAgreement();
        assertEquals("请同意用户协议1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .getBoolean("userAgreementResult", false));

        // This second positive press is on the Login dialog that appears after agreeing.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ScriptCalls.sent().size());
        // Exactly one script call, with the uid as a run of digits in quotes.
        assertTrue(ScriptCalls.sent().get(0).matches("sdk\\.appAndroid\\.userLoginSuccessCallBack\\('\\d+'\\);"));
    }

    @Test
    public void refusingTheAgreementKillsTheProcess() {
        XiaoMiManagerApi.alertUserAgreement();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void laterLoginsSkipTheAgreementAndReportCancelAndRepeat() {
        agree();
        XiaoMiManagerApi.alertUserAgreement();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Login", shadowOf(login).getTitle().toString());

        // While the Login dialog is still open, a second call only toasts a repeat warning.
        XiaoMiManagerApi.alertUserAgreement();
        assertEquals("正在执行，请不要重复操作", ShadowToast.getTextOfLatestToast());

        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        // Cancelling the login sends nothing to the script.
        assertTrue(ScriptCalls.sent().isEmpty());
    }

    @Test
    public void exitKillsTheProcessOnlyWhenConfirmed() {
        XiaoMiManagerApi.onExitGame();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        XiaoMiManagerApi.onExitGame();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
