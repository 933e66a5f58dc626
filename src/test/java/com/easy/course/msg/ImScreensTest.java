/*
 * Robolectric tests for the IM screens reached from `HomeAc`: the recent contacts picker, the IM
 * main screen, the message log, and the push token handed to IM. `homeWithChats` logs in, injects
 * one C2C text from 2002, and opens `HomeAc` through `h5_test_tv`, so the conversation lists are
 * not empty. Screens that open a chat are checked through the `ChatInfo` in the started intent.
 * The push token test sets the device manufacturer before login, because the registration path
 * depends on it.
 */
package com.easy.course.msg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.easy.course.Driver;
import com.easy.course.tim.chat.ChatActivity;
import com.easy.course.tim.main.MainActivity;
import com.easy.course.ui.home.AppHomeActivity;
import com.easy.course.ui.home.HomeAc;
import com.easy.course.ui.home.other.ConversationAc;
import com.easy.course.ui.msg.MsgPrintAc;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.vivo.push.PushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.easy.course.msg.MsgUi.IM;
import static org.junit.Assert.*;

/** The recent contacts picker and IM main screen (J33), the message log (J34), the push token (J35). */
@RunWith(RobolectricTestRunner.class)
public class ImScreensTest {

    /**
     * The C2C text is sent before the home screen opens, so both the picker and the IM main screen
     * already list 小明.
     */
    private static Driver homeWithChats() {
        Driver d = MsgUi.login("13800000001", "teacher123");
        IM.sendText("2002", TIMConversationType.C2C, "2001", "老师好");
        d.click("h5_test_tv");
        assertEquals(HomeAc.class, d.front().getClass());
        return d;
    }

    /**
     * Reads the `ChatInfo` passed to the front activity, which shows which conversation was
     * opened.
     */
    private static ChatInfo chatInfo(Driver d) {
        return (ChatInfo) d.front().getIntent().getSerializableExtra("chatInfo");
    }

    @Test
    public void j33RecentContactsAndImMainScreen() {
        Driver d = homeWithChats();
        d.click("go_group_txt");
        assertEquals(ConversationAc.class, d.front().getClass());
        assertTrue(MsgUi.texts(d).containsAll(Arrays.asList("小明", "美术A班")));
        MsgUi.tap(d, "小明");
        // Climbs from 小明's label to the clickable row and takes its first `CheckBox`. The tap
        // above must have checked it.
        CheckBox box = MsgUi.first(MsgUi.tappable(MsgUi.find(MsgUi.root(d), "小明")), CheckBox.class);
        assertTrue(box.isShown() && box.isChecked());
        d.back();

        d.click("go_mi_txt");
        assertEquals(MainActivity.class, d.front().getClass());
        assertTrue(MsgUi.texts(d).containsAll(Arrays.asList("会话", "小明", "老师好", "美术A班")));
        // A closed menu's 10 s timer runs out and leaves the newer menu open.
        MsgUi.longPress(d, "美术A班");
        MsgUi.popup().dismiss();
        // The first menu's timer is still pending after it is closed. Six seconds later a second
        // menu opens, and six more seconds are idled. That is 12 s after the first menu's start
        // but only 6 s into the second's, so only the first timer's 10 s have run out.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        MsgUi.longPress(d, "小明");
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(MsgUi.popup().isShowing());
        MsgUi.popup().dismiss();
        MsgUi.first(MsgUi.root(d), TitleBarLayout.class).getRightGroup().performClick();
        d.settle();
        // The title bar's right group opens a popup with exactly these two entries, in this order.
        assertEquals(Arrays.asList("发起会话", "创建群聊"), MsgUi.popupItems());
        MsgUi.tapPopup(d, "发起会话");
        AlertDialog ask = (AlertDialog) Driver.dialog();
        // Typing an account id into the dialog and confirming opens a C2C chat with that id.
        MsgUi.first(ask.getWindow().getDecorView(), EditText.class).setText("2003");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle();
        assertEquals(ChatActivity.class, d.front().getClass());
        // Compares the type and id as one concatenated string.
        assertEquals(TIMConversationType.C2C + "2003", "" + chatInfo(d).getType() + chatInfo(d).getId());
        d.back();
        MsgUi.tap(d, "美术A班");
        assertEquals("group301", chatInfo(d).getId());
    }

    @Test
    public void j34MessageLogListsReloadsAndClears() {
        Driver d = homeWithChats();
        d.click("go_print_txt");
        assertEquals(MsgPrintAc.class, d.front().getClass());
        // Each log line reads "[Type] sender: content".
        assertTrue(MsgUi.texts(d).contains("[Text] 2002: 老师好"));
        IM.sendCustom("2002", TIMConversationType.Group, "group301", "{\"title\":\"t\"}");
        d.settle();
        // A message sent while the log is open must appear after settling, without reopening the
        // screen.
        assertTrue(MsgUi.texts(d).contains("[Custom] 2002: {\"title\":\"t\"}"));

        // The right action asks for confirmation, and confirming clears the earlier entries.
        d.click("right_layout");
        ((AlertDialog) Driver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle();
        assertFalse(MsgUi.texts(d).contains("[Text] 2002: 老师好"));
        d.back();
        assertEquals(HomeAc.class, d.front().getClass());
    }

    @Test
    public void j35PushTokenHandedToIm() {
        // Set before login so that the login-time registration takes this manufacturer's path.
        ShadowBuild.setManufacturer("HUAWEI");
        Driver d = MsgUi.login("13800000001", "teacher123");
        // The token is registered asynchronously for account 2001, so the test waits for it.
        assertTrue(d.await(() -> IM.getOfflinePushToken("2001") != null));
        TIMOfflinePushToken hw = IM.getOfflinePushToken("2001");
        assertEquals(8568, hw.getBussid());
        assertFalse(hw.getToken().isEmpty());

        // On a vivo phone the home screen hands over vivo's registration id.
        ShadowBuild.setManufacturer("vivo");
        // Relaunching the home screen under another manufacturer replaces the token with that push
        // client's registration id and a business id of 0.
        d.launch(AppHomeActivity.class);
        String regId = PushClient.getInstance(RuntimeEnvironment.getApplication()).getRegId();
        assertTrue(d.await(() -> IM.getOfflinePushToken("2001").getToken().equals(regId)));
        assertEquals(0, IM.getOfflinePushToken("2001").getBussid());
    }
}
