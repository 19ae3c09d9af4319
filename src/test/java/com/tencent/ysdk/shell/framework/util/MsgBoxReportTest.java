/*
 * Sends message-box reports and reads the events back from Robolectric's log, taking each entry
 * written under BeaconReport.TAG as one sent event. The tests check the fields that the url gives
 * to an event, that guide pages send nothing, how the close type is capped and carried in the
 * exposure event, and which parameters appendParams adds.
 */
package com.tencent.ysdk.shell.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.ydkbeacon.event.open.BeaconReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MsgBoxReportTest {
    private static final String URL = "https://msg.test/box?scene=2&pushId=p1&bussinessId=b1";

    /**
     * All log entries under BeaconReport.TAG, oldest first.
     */
    private static List<ShadowLog.LogItem> events() {
        return ShadowLog.getLogsForTag(BeaconReport.TAG);
    }

    private static String last() {
        // The latest event's text; it throws if nothing was sent.
        return events().get(events().size() - 1).msg;
    }

    @Test
    public void loadStartSendsTheUrlsFields() {
        MsgBoxReport.reportLoadStart(URL, false, null);
        String event = last();
        assertTrue(event, event.startsWith("ysdkMsgBoxLoadStart {"));
        // scene, pushId and bussinessId come out of the url's query, pushId as id, and the full
        // url goes along too.
        for (String field : new String[] {"type=3", "scene=2", "id=p1", "bussinessId=b1", "url=" + URL}) {
            assertTrue(event, event.contains(field));
        }
    }

    @Test
    public void guidePagesSendNothing() {
        MsgBoxReport.reportLoadStart(URL, true, null);
        MsgBoxReport.reportClose(URL, true, 1, true);
        MsgBoxReport.reportMsgBoxLoadDuration(5, URL, true);
        MsgBoxReport.reportMsgBoxDuration(5, URL, true);
        // A true guide flag stops all four reports, so no event was logged.
        assertTrue(events().isEmpty());
    }

    @Test
    public void closeStateGoesWithTheNextExposureOnlyAndCloseTypeIsCapped() {
        MsgBoxReport.reportClose(URL, false, 7, false);
        // A close type of 7 goes out as closeType=4, together with loadFinish=0 and
        // actionType=Click, in an exposure event.
        assertTrue(last(), last().startsWith("ysdkMsgBoxExposure {") && last().contains("loadFinish=0")
                && last().contains("closeType=4") && last().contains("actionType=Click"));
        MsgBoxReport.reportExposure(URL, 2, null);
        // The following exposure carries its own closeType=2 and no loadFinish field.
        assertFalse(last(), last().contains("loadFinish"));
        assertTrue(last(), last().contains("closeType=2"));
    }

    @Test
    public void appendParamsAddsOnlyMissingParameters() {
        // A url without a query gets '?', and both parameters follow.
        assertEquals("https://m.test/a?pushId=p&bussinessId=b", MsgBoxReport.appendParams("https://m.test/a", "p", "b"));
        // An empty pushId is skipped, and with a query already present the new parameter follows
        // '&'.
        assertEquals("https://m.test/a?x=1&bussinessId=b", MsgBoxReport.appendParams("https://m.test/a?x=1", "", "b"));
        // A pushId already in the url is kept as q and is not replaced by p.
        assertEquals("https://m.test/a?pushId=q&bussinessId=b",
                MsgBoxReport.appendParams("https://m.test/a?pushId=q", "p", "b"));
    }
}
