/*
 * Runs TTAdManagerHolder's reward-ad flow against the ad SDK stubs, whose loader answers at once
 * and whose ad plays straight through. The test then checks each state code and name that is sent
 * to the script, in order.
 */
package com.valmenia;

import static org.junit.Assert.assertEquals;

import com.cocos.game.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TTAdManagerHolderTest {
    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void loadThenShowSendsEveryStateInOrder() {
        TTAdManagerHolder.CacheReward("reward-code", "user-1");
        TTAdManagerHolder.ShowReward();

        assertEquals(Arrays.asList(
                "sdk.ad.onCacheReward(1,'onRewardVideoAdLoad');",
                "sdk.ad.onCacheReward(2,'onRewardVideoCached');",
                "sdk.ad.onShowReward(1,'onAdShow');",
                "sdk.ad.onShowReward(4,'onVideoComplete');",
                "sdk.ad.onShowReward(6,'onRewardVerify');",
                "sdk.ad.onShowReward(3,'onAdClose');"), ScriptCalls.sent());
    }

    @Test
    public void anAdPlaysOnceAndAnEmptyCodeIdFailsTheLoad() {
        TTAdManagerHolder.CacheReward("reward-code", "user-1");
        TTAdManagerHolder.ShowReward();
        // The first show uses up the loaded ad, so a second show reports state 8, AdNotLoaded.
        TTAdManagerHolder.ShowReward();
        assertEquals("sdk.ad.onShowReward(8,'AdNotLoaded');", last());

        // An empty code id makes the load fail, and the holder reports state 3 with the loader's
        // message.
        TTAdManagerHolder.CacheReward("", "user-1");
        assertEquals("sdk.ad.onCacheReward(3,'code id is empty');", last());
    }

    private static String last() {
        return ScriptCalls.sent().get(ScriptCalls.sent().size() - 1);
    }
}
