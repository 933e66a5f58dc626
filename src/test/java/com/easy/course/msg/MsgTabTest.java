package com.easy.course.msg;

import com.easy.course.Driver;
import com.easy.course.tim.chat.ChatActivity;
import com.easy.course.ui.home.audioNotes.NotesCreateAc;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.ui.msg.MsgAc;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.easy.course.msg.MsgUi.IM;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

/** The message tab (J29) and a new group chat from the contact selector page (J30). */
@RunWith(RobolectricTestRunner.class)
public class MsgTabTest {

    private static ChatInfo chat(Driver d) {
        return (ChatInfo) d.front().getIntent().getSerializableExtra("chatInfo");
    }

    @Test
    public void j29ConversationListPinDeleteOpenAndMenu() {
        Driver d = MsgUi.login("13800000001", "teacher123");
        d.click("footer_msg_ll");

        // The seed's class groups are there; 小明 writes: his chat shows at once, the newest first.
        IM.sendText("2002", TIMConversationType.C2C, "2001", "老师好");
        d.settle();
        List<String> t = MsgUi.texts(d);
        assertTrue(t.toString(), t.contains("老师好") && t.indexOf("小明") < t.indexOf("美术A班") && t.contains("素描晚班"));

        // Pinned, the class goes first and its menu offers to unpin; the label turns back for 小明.
        MsgUi.longPress(d, "美术A班");
        MsgUi.tapPopup(d, "置顶聊天");
        t = MsgUi.texts(d);
        assertTrue(t.indexOf("美术A班") < t.indexOf("小明"));
        MsgUi.longPress(d, "美术A班");
        assertEquals(asList("取消置顶", "删除聊天"), MsgUi.popupItems());
        MsgUi.popup().dismiss();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        MsgUi.longPress(d, "小明");
        assertEquals(asList("置顶聊天", "删除聊天"), MsgUi.popupItems());
        // The closed menu's 10 s timer runs out and leaves the newer menu open.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(MsgUi.popup().isShowing());
        MsgUi.tapPopup(d, "删除聊天");
        assertFalse(MsgUi.texts(d).contains("小明"));

        MsgUi.tap(d, "美术A班");
        assertEquals(ChatActivity.class, d.front().getClass());
        assertEquals("group301", chat(d).getId());
        d.back();
        assertEquals(MsgAc.class, d.front().getClass());

        d.click("right_layout");
        assertEquals(asList("发起群聊", "发布通知", "语音笔记", "作品点评", "学员报名", "教学计划"), MsgUi.popupItems());
        MsgUi.tapPopup(d, "发布通知");
        assertEquals(MsgUi.H5 + "/addnotice", d.front().getIntent().getStringExtra("url"));
        d.back();
        d.click("right_layout");
        MsgUi.tapPopup(d, "语音笔记");
        assertEquals(NotesCreateAc.class, d.front().getClass());
    }

    @Test
    public void j30NewGroupFromSelectorOpensItsChat() throws Exception {
        Driver d = MsgUi.login("13800000001", "teacher123");
        d.click("footer_msg_ll");
        d.click("right_layout");
        MsgUi.tapPopup(d, "发起群聊");
        assertEquals(WVDSBridgeInvoke.class, d.front().getClass());
        assertEquals(MsgUi.H5 + "/components/selecter/all/1/1/2", d.front().getIntent().getStringExtra("url"));

        // The selector page hands back the picked contacts (the user among them) and closes.
        MsgUi.page(d.front()).callFromPage("goback", "{\"cbFuncName\":\"getSelectData\",\"data\":["
                + "{\"Member_Account\":\"2002\",\"userName\":\"小明\"},{\"Member_Account\":\"2001\",\"userName\":\"王老师\"},"
                + "{\"Member_Account\":\"2003\",\"userName\":\"小明妈妈\"}]}", null);
        assertTrue(d.awaitFront(ChatActivity.class));
        assertEquals(TIMConversationType.Group, chat(d).getType());
        // Named after the user and the members, cut to ten characters.
        assertTrue(MsgUi.texts(d).contains("王老师、小明、小明妈"));
        List<String> members = IM.getGroupMemberIds(chat(d).getId());
        assertEquals(3, members.size());
        assertTrue(members.containsAll(asList("2001", "2002", "2003")));
    }
}
