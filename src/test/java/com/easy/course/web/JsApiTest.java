/*
 * Calls each bridge method the way a page calls it, through Page, and checks the synchronous
 * return value or the replies the page receives later. open logs in, goes from the home screen to
 * the bridge test screen, and keeps the Driver in d for the other helpers; last settles and
 * returns the newest reply as text. The tests cover the user context and native cache, the test
 * calls with their progress ticks, opening H5 pages, uploads from the album, file and audio
 * pickers, page top menus, the group selector, the viewer, voice notes and exit.
 */
package com.easy.course.web;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.easy.course.Driver;
import com.easy.course.R;
import com.easy.course.common.LoginManager;
import com.easy.course.ui.home.audioNotes.NotesCreateAc;
import com.easy.course.ui.home.other.GroupAc;
import com.study.fileselectlibrary.AllFileActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J37: each bridge method, called as a page calls it. */
@RunWith(RobolectricTestRunner.class)
public class JsApiTest {

    /**
     * Set by open, which every test calls first.
     */
    private Driver d;

    private Page open() {
        d = Page.login("13800000001", "teacher123");
        d.click("h5_test_tv");
        d.click("go_invoke_txt");
        return new Page(d.front());
    }

    private String last(Page p) {
        d.settle();
        // Assumes at least one reply; String.valueOf also handles replies that are not strings.
        return String.valueOf(p.replies.get(p.replies.size() - 1));
    }

    @Test
    public void pageReadsUserContextCacheAndTestCalls() throws Exception {
        Page p = open();
        // The last argument marks the call as asynchronous; synchronous calls return their value
        // directly.
        assertEquals("2001", new JSONObject((String) p.call("getUserContext", null, false)).getString("uid"));
        p.call("getAsyncUserContext", null, true);
        assertTrue(new JSONObject(last(p)).getString("token").length() > 0);
        assertEquals("success", p.call("setNativeCache", "{\"key\":\"draft\",\"value\":\"v1\"}", false));
        assertEquals("v1", p.call("getNativeCache", "{\"key\":\"draft\"}", false));
        // A missing key returns "notfoundkey", and setting a cache entry with no value returns
        // "failure".
        assertEquals("notfoundkey", p.call("getNativeCache", "{\"key\":\"nothing\"}", false));
        assertEquals("failure", p.call("setNativeCache", "{\"key\":\"k\"}", false));
        assertEquals("testNoArgSyn called [ syn call]", p.call("testNoArgSyn", null, false));
        p.call("testAsyn", "\"x\"", true);
        assertEquals("x [ asyn call1111111111111]", last(p));
        p.call("callProgress", null, true);
        // Twelve 1 s idles cover the ten-second countdown and its finish; the short real sleep
        // lets work from other threads be posted before settle runs.
        for (int i = 0; i < 12; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            d.settle();
        }
        // A tick per second from 10 (the last tick at 0 may fall on the finish), then complete(0).
        String got = p.replies.subList(2, p.replies.size()).toString();
        // The ticks "[10, 9, … , 1, 0" take 33 characters. A closing bracket alone gives 34, and a
        // separate complete(0) adds ", 0]" for 37, so the bound allows the final 0 either once or
        // twice.
        assertTrue(got, got.startsWith("[10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0") && got.length() <= 37);
    }

    @Test
    public void openH5PageWithAndWithoutTopButton() {
        Page p = open();
        p.call("openH5Page", "{\"url\":\"http://h5.course.example:8000/homework\",\"title\":\"作业\"}", true);
        // Replies use single-quoted keys and are not strict JSON, so they are compared as text.
        assertEquals("{success:200,msg:'成功'}", last(p));
        assertEquals("http://h5.course.example:8000/homework", new Page(d.front()).loaded());
        assertTrue(Page.texts(d).contains("作业"));
        d.back();
        p.call("openH5Page", "{\"url\":\"http://h5.course.example:8000/teachplan\",\"title\":\"教案\","
                + "\"topBtn\":{\"text\":\"保存\",\"icon\":\"http://dev.course.example:8000/files/i.png\",\"cbFuncName\":\"save\"}}", true);
        d.settle();
        assertTrue(Page.texts(d).containsAll(Arrays.asList("教案", "保存")));
        // A topBtn with an icon shows the right-hand image as well as its text.
        assertEquals(View.VISIBLE, d.view("right_img_iv").getVisibility());
        d.back();
        p.call("openH5Page", "{\"title\":\"x\"}", true);
        // openH5Page without a url answers 206.
        assertTrue(last(p).startsWith("{success:206"));
    }

    @Test
    public void uploadedFilesFromEachPickerGoBackToThePage() throws Exception {
        Page p = open();
        Shadows.shadowOf(d.front().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        p.call("uploadfile", "{\"maxCount\":1,\"type\":[\"album\"],\"cid\":\"1001\"}", true);
        assertTrue(d.await(() -> p.replies.size() == 1));
        JSONObject up = new JSONArray((String) p.replies.get(0)).getJSONObject(0);
        // The upload key starts with the cid and the logged-in uid 2001.
        assertTrue(up.getString("key").startsWith("cid1001/uid2001/"));
        assertTrue(up.getString("name").endsWith(".png") && up.has("bucket"));

        p.call("uploadfile", "{\"maxCount\":1,\"type\":[\"album\"]}", true);
        // The same upload without a cid answers 206.
        assertTrue(last(p).startsWith("{success:206"));

        // The file is written to external storage so that the file picker lists it in its first
        // row.
        File doc = new File(Environment.getExternalStorageDirectory(), "homework.txt");
        try (FileWriter w = new FileWriter(doc)) {
            w.write("my homework");
        }
        p.call("uploadfile", "{\"maxCount\":3,\"type\":[\"album\",\"file\"],\"cid\":\"1001\"}", true);
        d.settle();
        // With both album and file allowed, a dialog asks which source to use.
        assertNotNull(Driver.dialog());
        Driver.dialog().findViewById(R.id.dialog_file_tv).performClick();
        d.settle();
        Activity files = d.front();
        assertEquals(AllFileActivity.class, files.getClass());
        ListView list = Page.find(files.getWindow().getDecorView(), ListView.class);
        list.setItemChecked(0, true);
        Page.tap(files.getWindow().getDecorView(), "确定");
        d.settle();
        // Three replies by now: the album upload, the 206 for the missing cid, and this file
        // upload.
        assertTrue(d.await(() -> p.replies.size() == 3));
        assertEquals("homework.txt", new JSONArray(last(p)).getJSONObject(0).getString("name"));

        p.call("uploadfile", "{\"maxCount\":1,\"type\":[\"audio\"],\"cid\":\"1001\"}", true);
        d.settle();
        View rec = d.view("recording_btn");
        assertEquals(View.VISIBLE, rec.getVisibility());
        // Both touch times come from uptime, 1500 ms apart, and the clock is not moved here.
        long t = SystemClock.uptimeMillis();
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        rec.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(d.await(() -> p.replies.size() == 4));
        assertTrue(new JSONArray(last(p)).getJSONObject(0).getString("key").endsWith(".wav"));
        // The record button is hidden again once the upload has replied.
        assertEquals(View.GONE, rec.getVisibility());
    }

    @Test
    public void failedUploadIsReportedToThePage() {
        Page p = open();
        Shadows.shadowOf(d.front().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Waits until the upload token has been fetched after login, then overwrites it, so the
        // upload that follows is reported to the page as a 206.
        assertTrue(d.await(() -> LoginManager.getInstance().getQiNiuToKen().length() > 0));
        LoginManager.getInstance().setQiNiuToKen("expired");
        p.call("uploadfile", "{\"maxCount\":1,\"type\":[\"album\"],\"cid\":\"1001\"}", true);
        assertTrue(d.await(() -> p.replies.size() == 1));
        assertTrue(last(p), last(p).startsWith("{success:206"));
    }

    @Test
    public void pageTopMenusCallThePageHandlers() {
        Page p = open();
        // shared records each call the page handler receives, so one entry means the menu button
        // reached it once.
        List<String> shared = p.handle("share", null);
        p.call("setpagetop", "{\"title\":\"详情\",\"rightMenu\":[{\"text\":\"分享\",\"fontColor\":\"#ff0000\",\"cbFuncName\":\"share\"}]}", true);
        d.settle();
        assertTrue(Page.texts(d).containsAll(Arrays.asList("详情", "分享")));
        // A single menu item shows as its own button in right_view, while with a default, "更多"
        // opens a popup that holds the items.
        d.click("right_view");
        assertEquals(1, shared.size());

        List<String> deleted = p.handle("del", null);
        p.call("setpagetop", "{\"title\":\"详情\",\"default\":{\"text\":\"更多\"},\"rightMenu\":[{\"text\":\"编辑\",\"cbFuncName\":\"edit\"},"
                + "{\"text\":\"删除\",\"cbFuncName\":\"del\"}]}", true);
        d.settle();
        assertTrue(Page.texts(d).contains("更多"));
        d.click("right_layout");
        Page.tapPopup(d, "删除");
        assertEquals(1, deleted.size());

        p.call("setpagetop", "{\"title\":\"详情\",\"rightMenu\":[]}", true);
        d.settle();
        // An empty rightMenu hides the whole right area.
        assertEquals(View.GONE, d.view("right_layout").getVisibility());
    }

    @Test
    public void selectorReturnsTheTickedGroups() throws Exception {
        Page p = open();
        p.call("selector", "{\"type\":[\"group\"],\"maxCount\":1}", true);
        d.settle();
        assertEquals(GroupAc.class, d.front().getClass());
        // Retries the tap until the group rows have loaded and the tap finds the text.
        assertTrue(d.await(() -> Page.tap(d.front().getWindow().getDecorView(), "素描晚班")));
        d.click("right_layout");
        JSONObject g = new JSONArray(last(p)).getJSONObject(0);
        assertEquals("group", g.getString("type"));
        assertEquals("group303", g.getString("id"));
    }

    @Test
    public void viewerOpensByExtensionAndVoiceNotesAndExit() {
        Page p = open();
        String list = "[{\"ext\":\".pdf\",\"uri\":\"http://dev.course.example:8000/files/a.pdf\",\"name\":\"a.pdf\"},"
                + "{\"ext\":\".jpg\",\"uri\":\"http://dev.course.example:8000/files/b.jpg\",\"name\":\"b.jpg\"},"
                + "{\"ext\":\".png\",\"uri\":\"http://dev.course.example:8000/files/c.png\",\"name\":\"c.png\"}]";
        p.call("viewer", "{\"index\":1,\"list\":" + list + "}", true);
        d.settle();
        // index 1 points at the first image; the pdf is not among the two pictures shown, so the
        // counter reads 1/2.
        assertTrue(Driver.texts(Driver.dialog().getWindow().getDecorView()).contains("1/2"));
        Driver.dialog().dismiss();
        // index 3 is past the three entries, so the page is told there are 0 files to preview.
        p.call("viewer", "{\"index\":3,\"list\":" + list + "}", true);
        assertEquals("{success:206,msg:'预览文件为0个'}", last(p));

        // viewVoiceNote returns an empty string at once, then opens the note screen with the id as
        // a string extra.
        assertEquals("", p.call("viewVoiceNote", "{\"id\":\"12\"}", false));
        d.settle();
        assertEquals(NotesCreateAc.class, d.front().getClass());
        assertEquals("12", d.front().getIntent().getStringExtra("id"));
        d.back();
        assertEquals("", p.call("startVoiceNote", null, false));
        d.settle();
        assertEquals(NotesCreateAc.class, d.front().getClass());
        d.back();
        p.call("exitapp", null, false);
        d.settle();
        // After exitapp no activity is left in front.
        assertEquals(null, d.front());
    }
}
