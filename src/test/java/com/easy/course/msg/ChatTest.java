/*
 * Robolectric tests for the chat screen and the app's custom message cards. Each test logs in
 * through `MsgUi.login`, injects messages from other accounts through the local IM service `IM`,
 * and then opens or reads `ChatActivity`. Web pages are checked by the "url" extra of the screen
 * they start, built on the `H5` host. `tapCard` sends a card, taps it, and captures the screen it
 * would start without letting that screen run. This lets the card routing be checked one card
 * after another in the same chat.
 */
package com.easy.course.msg;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.easy.course.Driver;
import com.easy.course.tim.chat.ChatActivity;
import com.easy.course.tim.contact.FriendProfileActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.component.*;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.easy.course.msg.MsgUi.H5;
import static com.easy.course.msg.MsgUi.IM;
import static org.junit.Assert.*;

/** The chat (J31) and the app's custom message cards. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The notice expected pinned at the top of the class group's chat when it first opens.
     */
    private static final String N1 = "本周五水彩课改到 10:00 开始";

    /**
     * Reads the "url" extra of the front activity, which is the web page screen a tap has just
     * opened.
     */
    private static String url(Driver d) {
        return d.front().getIntent().getStringExtra("url");
    }

    @Test
    public void j31ChatSendPanelAssistantNoticeAndProfile() {
        Driver d = MsgUi.login("13800000001", "teacher123");
        // Sent before the chat is opened, so the message must come from the conversation history.
        IM.sendText("2002", TIMConversationType.Group, "group301", "明天带画笔");
        d.click("footer_msg_ll");
        MsgUi.tap(d, "美术A班");
        assertEquals(ChatActivity.class, d.front().getClass());
        assertTrue(d.await(() -> MsgUi.texts(d).containsAll(Arrays.asList(N1, "明天带画笔"))));

        // The first `EditText` in the chat window is the input bar.
        MsgUi.first(MsgUi.root(d), EditText.class).setText("收到");
        MsgUi.tap(d, "发送");
        assertTrue(MsgUi.texts(d).contains("收到"));

        // A public class group's more panel has four entries; notices open by school and group.
        MsgUi.tap(d, "+");
        assertTrue(MsgUi.texts(d).containsAll(Arrays.asList("班级资料", "群公告", "素材", "收藏")));
        MsgUi.tap(d, "群公告");
        assertEquals(H5 + "/notice/1001/group301", url(d));
        d.back();
        // The title bar's right group opens the group assistant page.
        MsgUi.first(MsgUi.root(d), TitleBarLayout.class).getRightGroup().performClick();
        d.settle();
        assertEquals(H5 + "/group/assistant/1001/group301", url(d));
        d.back();

        // The pinned notice opens its page and is read; the next unread one is pinned.
        MsgUi.tap(d, N1);
        assertEquals(H5 + "/notice/detail/n1", url(d));
        d.back();
        // Reading the pinned notice makes the next unread one take its place.
        assertTrue(d.await(() -> MsgUi.texts(d).contains("请带好水彩颜料和画纸")));
        // Closed, it comes back with the next group system message.
        MsgUi.tap(d, "\u00d7");
        NoticeLayout notice = MsgUi.first(MsgUi.root(d), NoticeLayout.class);
        assertEquals(View.GONE, notice.getVisibility());
        // Delivery is asynchronous, so the test waits for the notice bar to become visible again.
        IM.sendGroupSystemMessage("group301", "2002", "notice");
        assertTrue(d.await(() -> notice.getVisibility() == View.VISIBLE));

        // The sender's avatar opens his profile.
        View row = MsgUi.find(MsgUi.root(d), "明天带画笔");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The loop above climbs from the message text to the row that is a direct child of the
        // list. The row's first `CircleImageView` is the sender's avatar.
        MsgUi.first(row, CircleImageView.class).performClick();
        d.settle();
        assertEquals(FriendProfileActivity.class, d.front().getClass());
        assertTrue(d.await(() -> MsgUi.texts(d).contains("小明")));
    }

    /**
     * Starts `ChatActivity` directly with a `ChatInfo` in the "chatInfo" extra, skipping the
     * conversation list.
     */
    private static void openChat(Driver d, TIMConversationType type, String id) {
        ChatInfo info = new ChatInfo();
        info.setType(type);
        info.setId(id);
        d.launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatInfo", info));
    }

    /** 小明 posts a card in the class group; it is tapped; what it opens ("class extra" or null). */
    private static String tapCard(Driver d, String msgType, String customData, String extra) {
        // Appending the payload length keeps each card's title unique within the chat.
        // `{"voiceNoteId":"v7"}` is 20 characters, giving "卡片voiceNote20". The empty-id payload is
        // 18 characters, giving "卡片voiceNote18".
        String title = "卡片" + msgType + customData.length();
        IM.sendCustom("2002", TIMConversationType.Group, "group301", "{\"title\":\"" + title
                + "\",\"name\":\"名\",\"enterUri\":\"/audio/9\",\"msgType\":\"" + msgType + "\",\"customData\":" + customData + "}");
        d.settle();
        // Taps the nearest ancestor of the title that has a click listener, which is the card
        // itself.
        MsgUi.tappable(MsgUi.find(MsgUi.root(d), title)).performClick();
        Intent i = MsgUi.takeStarted(d.front());
        // Describes the started intent as its simple class name, with everything up to the last
        // dot removed, then the named extra. For example, "NotesCreateAc v7". It returns null when
        // nothing was started.
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + i.getExtras().get(extra);
    }

    @Test
    public void customCardsRouteByMsgType() {
        Driver d = MsgUi.login("13800000001", "teacher123");
        openChat(d, TIMConversationType.Group, "group301");
        String f = "http://dev.course.example:8000/files/a";
        // Cards route by `msgType`: a voice note opens the notes screen with its id, and video and
        // docs pass the file URI on.
        assertEquals("NotesCreateAc v7", tapCard(d, "voiceNote", "{\"voiceNoteId\":\"v7\"}", "id"));
        // An empty voice note id must start no screen.
        assertNull(tapCard(d, "voiceNote", "{\"voiceNoteId\":\"\"}", "id"));
        assertEquals("PLVideoPlayAc " + f, tapCard(d, "video", "{\"uri\":\"" + f + "\"}", "videoUrl"));
        assertEquals("FileDisplayAc " + f, tapCard(d, "docs", "{\"uri\":\"" + f + "\"}", "path"));
        assertEquals("WVDSBridgeInvoke " + H5 + "/audio/9", tapCard(d, "audio", "{}", "url"));
        // A picture card starts no screen but shows a dialog, which is checked and closed next.
        assertNull(tapCard(d, "picture", "{\"uri\":\"" + f + "\"}", ""));
        assertNotNull(Driver.dialog());
        Driver.dialog().dismiss();

        // A system account's notice: no input bar; "look" opens its page on the H5 host.
        IM.sendCustom("pay_bill", TIMConversationType.C2C, "2001", "{\"title\":\"缴费通知\",\"content\":\"请缴学费\","
                + "\"msgType\":\"pay_bill\",\"customData\":\"x\",\"enterUri\":\"/bill/1\"}");
        // A system account's conversation is opened by that account's id as a C2C chat.
        openChat(d, TIMConversationType.C2C, "pay_bill");
        assertTrue(MsgUi.texts(d).containsAll(Arrays.asList("缴费通知", "请缴学费")));
        assertEquals(View.GONE, MsgUi.first(MsgUi.root(d), InputLayout.class).getVisibility());
        d.view("test_custom_look_message_tv").performClick();
        // The page path "/bill/1" from `enterUri` is joined to the `H5` host.
        assertEquals(H5 + "/bill/1", MsgUi.takeStarted(d.front()).getStringExtra("url"));
    }

    @Test
    public void customPayloadNotJsonOrWithoutTypeStillDraws() {
        Driver d = MsgUi.login("13800000001", "teacher123");
        // This card has no `msgType`, and the third message is not JSON at all. Both must still
        // let the chat draw, along with the plain text between them.
        IM.sendCustom("2002", TIMConversationType.Group, "group301", "{\"title\":\"无类型卡片\",\"customData\":{}}");
        IM.sendText("2002", TIMConversationType.Group, "group301", "文字消息");
        IM.sendCustom("2002", TIMConversationType.Group, "group301", "不是JSON");
        openChat(d, TIMConversationType.Group, "group301");
        assertTrue(MsgUi.texts(d).containsAll(Arrays.asList("无类型卡片", "文字消息")));
        // A card without customData is drawn as a single chat's card.
        IM.sendCustom("2002", TIMConversationType.C2C, "2001", "{\"title\":\"无数据卡片\"}");
        // The conversation is opened by the peer's id, 2002, even though the message was addressed
        // to 2001.
        openChat(d, TIMConversationType.C2C, "2002");
        assertTrue(MsgUi.texts(d).contains("无数据卡片"));
    }
}
