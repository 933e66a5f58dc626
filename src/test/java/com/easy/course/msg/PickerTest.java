/*
 * Drives the picker that a web page opens through the bridge's "selector" call, and checks both
 * what the picker shows and the JSON the page gets back. select logs in, opens the notice page
 * from the message tab's menu, and calls selector with the given type list. It then waits until
 * both groups are listed. Each test ticks rows, presses the right-hand toolbar button, and then
 * uses answer. answer checks that the bridge screen is in front again and that exactly one reply
 * reached got, which each test instance starts empty.
 */
package com.easy.course.msg;

import android.widget.CheckBox;

import com.easy.course.Driver;
import com.easy.course.ui.home.other.GroupAc;
import com.easy.course.ui.home.other.GroupMemberAc;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

/** The group and member picker that a web page opens with the bridge's selector (J32). */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Filled by the callback that select hands to the page call; answer reads its only entry.
     */
    private final List<Object> got = new ArrayList<>();

    /** Logged in with two groups; the notice page (of the message tab's menu) calls the selector. */
    private Driver select(String types) throws Exception {
        Driver d = MsgUi.login("13800000001", "teacher123");
        d.click("footer_msg_ll");
        d.click("right_layout");
        MsgUi.tapPopup(d, "发布通知");
        // types is spliced in as raw JSON, so callers pass an array literal such as ["group"].
        // maxCount 9 is above the two groups, so the limit never blocks a tick in these tests.
        MsgUi.page(d.front()).callFromPage("selector", "{\"type\":" + types + ",\"maxCount\":9}", got::add);
        d.settle();
        // The picker screen is checked only after settle, because the selector call starts it
        // through the looper.
        assertEquals(GroupAc.class, d.front().getClass());
        assertTrue(d.await(() -> MsgUi.texts(d).containsAll(asList("美术A班", "素描晚班"))));
        return d;
    }

    /**
     * Counts only check boxes that are shown, so boxes inflated but hidden are not counted; 0
     * means group rows cannot be ticked.
     */
    private static int boxes(Driver d) {
        int n = 0;
        for (CheckBox b : MsgUi.all(MsgUi.root(d), CheckBox.class, new ArrayList<CheckBox>())) if (b.isShown()) n++;
        return n;
    }

    /** The page's answer, once both pickers are gone. */
    private JSONArray answer(Driver d) throws Exception {
        assertEquals(WVDSBridgeInvoke.class, d.front().getClass());
        // Exactly one reply means the page is answered once, on finishing, and not once per tick.
        assertEquals(1, got.size());
        return new JSONArray(String.valueOf(got.get(0)));
    }

    @Test
    public void j32GroupPickerReturnsCheckedGroupsToPage() throws Exception {
        Driver d = select("[\"group\"]");
        assertEquals(2, boxes(d));
        MsgUi.tap(d, "美术A班");
        // The done button's count follows the ticks: 1, then 2, then back to 1 when the first
        // group is tapped again, so only the second group is left in the answer.
        assertTrue(MsgUi.texts(d).contains("完成(1)"));
        MsgUi.tap(d, "素描晚班");
        assertTrue(MsgUi.texts(d).contains("完成(2)"));
        MsgUi.tap(d, "美术A班");
        assertTrue(MsgUi.texts(d).contains("完成(1)"));
        d.click("right_layout");
        assertEquals("[{\"type\":\"group\",\"id\":\"group303\",\"name\":\"素描晚班\",\"avatar\":\"\"}]", answer(d).toString());
    }

    @Test
    public void j32MemberPickerReturnsMembersToPage() throws Exception {
        // Members are picked, not groups: no group check boxes, a tap opens the group's members.
        Driver d = select("[\"group\",\"member\"]");
        // With "member" in the type list, group rows show no check boxes and a tap opens that
        // group's members instead.
        assertEquals(0, boxes(d));
        MsgUi.tap(d, "美术A班");
        assertEquals(GroupMemberAc.class, d.front().getClass());
        assertTrue(d.await(() -> MsgUi.texts(d).containsAll(asList("王老师", "小明", "小明妈妈"))));
        MsgUi.tap(d, "小明");
        MsgUi.tap(d, "小明妈妈");
        assertTrue(MsgUi.texts(d).contains("完成(2)"));
        d.click("right_layout");
        JSONArray a = answer(d);
        // The two ticked members come back as two entries; the first is the first member tapped,
        // with id 2002, and the second is the one tapped last.
        assertEquals(2, a.length());
        assertEquals("member", a.getJSONObject(0).getString("type"));
        assertEquals("2002", a.getJSONObject(0).getString("id"));
        assertEquals("小明妈妈", a.getJSONObject(1).getString("name"));
    }
}
