package com.easy.course.web;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;

import com.easy.course.Driver;
import com.easy.course.common.LoginManager;
import com.easy.course.tim.chat.ChatActivity;
import com.easy.course.ui.home.HomeAc;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.ui.msg.MsgAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J36: the web container. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    @Test
    public void bridgePageOpensWithTitleAndBackCloses() {
        Driver d = Page.login("13800000001", "teacher123");
        d.click("h5_test_tv");
        d.click("go_invoke_txt");
        assertEquals(WVDSBridgeInvoke.class, d.front().getClass());
        assertTrue(Page.texts(d).contains("H5交互"));
        assertEquals("http://app.example:8000/test/bridge", new Page(d.front()).loaded());
        assertTrue(d.await(() -> LoginManager.getInstance().getQiNiuToKen().length() > 0));
        d.back();
        assertEquals(HomeAc.class, d.front().getClass());
    }

    @Test
    public void progressShownUntilLoadedAndNativePageCloses() {
        Driver d = Page.login("13800000001", "teacher123");
        d.click("h5_test_tv");
        d.click("go_invoke_txt");
        Activity wv = d.front();
        Page p = new Page(wv);
        android.webkit.WebChromeClient chrome = Shadows.shadowOf(p.view.getView()).getWebChromeClient();
        ProgressBar bar = (ProgressBar) d.view("progress_web");
        chrome.onProgressChanged(p.view.getView(), 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        chrome.onProgressChanged(p.view.getView(), 100);
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(wv.isFinishing());
        Uri nativePage = FileProvider.getUriForFile(wv, "com.easy.course.fileprovider",
                new File(wv.getDir("web", 0), "native.html"));
        p.view.loadUrl(nativePage.toString());
        chrome.onProgressChanged(p.view.getView(), 10);
        d.settle();
        assertEquals(HomeAc.class, d.front().getClass());
    }

    @Test
    public void childResultsGoToThePageOrOnToTheCaller() {
        Driver d = Page.login("13800000001", "teacher123");
        d.click("h5_test_tv");
        d.click("go_invoke_txt");
        Page parent = new Page(d.front());
        List<String> refreshed = parent.handle("refresh", null);
        parent.call("openH5Page", "{\"url\":\"http://h5.course.example:8000/leave\",\"title\":\"请假\"}", true);
        d.settle();
        new Page(d.front()).call("goback", "{\"cbFuncName\":\"refresh\",\"data\":{\"ok\":1}}", false);
        d.settle();
        assertEquals(1, refreshed.size());
        assertEquals("[\"{\\\"ok\\\":1}\"]", refreshed.get(0));

        // 303: a page opens a child with a confirm button; the child page's handler answers it.
        parent.call("openControl", "{\"url\":\"http://h5.course.example:8000/components/tree/Book\",\"title\":\"目录\","
                + "\"cbBtnTxt\":\"确认\",\"cbFuncName\":\"getTreeSelect\"}", true);
        d.settle();
        new Page(d.front()).handle("getTreeSelect", "{\"treeId\":7,\"treeName\":\"第一章\"}");
        d.click("right_layout");
        assertTrue(parent.replies.toString(), parent.replies.toString().contains("\"treeId\":7"));

        // A group picker page forwards the selection of its child page to the messages screen.
        d.back();
        d.back();
        d.click("footer_msg_ll");
        assertEquals(MsgAc.class, d.front().getClass());
        d.click("right_layout");
        Page.tapPopup(d, "发起群聊");
        Page picker = new Page(d.front());
        picker.call("openH5Page", "{\"url\":\"http://h5.course.example:8000/components/selecter/all/1/1/2/list\",\"title\":\"选择\"}", true);
        d.settle();
        new Page(d.front()).call("goback", "{\"cbFuncName\":\"getSelectData\",\"data\":[{\"Member_Account\":\"2002\","
                + "\"userName\":\"小明\",\"sType\":\"user\"}]}", false);
        assertTrue(d.awaitFront(ChatActivity.class));
    }
}
