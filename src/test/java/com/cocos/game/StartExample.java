package com.cocos.game;

import com.valmenia.ScriptCalls;
import com.valmenia.TTAdManagerHolder;
import com.valmenia.YSDKManagerApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example: runs AppActivity, then calls the shell as the game's script does and prints
 * the script calls that come back. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() {
        Robolectric.buildActivity(AppActivity.class).setup();

        TTAdManagerHolder.CacheReward("reward-code", "player-1");
        TTAdManagerHolder.ShowReward();
        YSDKManagerApi.goToLogin();

        for (String call : ScriptCalls.sent()) {
            System.out.println("script <- " + call);
        }
    }
}
