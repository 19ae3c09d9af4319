package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.valmenia.ScriptCalls;
import com.valmenia.TTAdManagerHolder;
import com.valmenia.XiaoMiManagerApi;
import com.valmenia.YSDKManagerApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start example: runs AppActivity, then calls the shell as the game's script does and prints
 * the script calls that come back. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() {
        // This sets AppActivity.app, which every shell call after it needs.
        Robolectric.buildActivity(AppActivity.class).setup();

        // The reward is cached before it is shown.
        TTAdManagerHolder.CacheReward("reward-code", "player-1");
        TTAdManagerHolder.ShowReward();
        YSDKManagerApi.goToLogin();

        // the second channel: agree to its user agreement, then confirm its login dialog
        XiaoMiManagerApi.alertUserAgreement();
        confirm();
        confirm();

        // The calls are printed in the order they were sent.
        for (String call : ScriptCalls.sent()) {
            System.out.println("script <- " + call);
        }
    }

    /**
     * Clicks the positive button of the newest dialog, then runs the main looper so that work
     * posted by the click finishes.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
