package com.easy.course.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.easy.course.Driver;
import com.easy.course.ui.home.viewer.FileDisplayAc;
import com.easy.course.ui.home.viewer.PLVideoPlayAc;
import com.easy.course.ui.home.web.HtmlUrlAc;
import com.easy.course.ui.home.web.TestDSBridge;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.pili.pldroid.player.widget.PLVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J38 debug URL page and plain bridge page, J39 document viewer, J40 video player. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {
    private static final String DOC = "http://dev.course.example:8000/files/course-res/doc/term-notice.pdf";

    private Driver d;

    private Page page() {
        d = Page.login("13800000001", "teacher123");
        d.click("h5_test_tv");
        d.click("go_invoke_txt");
        return new Page(d.front());
    }

    private void view(Page p, String ext, String uri, String name) {
        p.call("viewer", "{\"index\":0,\"list\":[{\"ext\":\"" + ext + "\",\"uri\":\"" + uri + "\",\"name\":\"" + name + "\"}]}", true);
        d.settle();
    }

    @Test
    public void debugUrlPageKeepsAndOpensTheAddress() {
        d = Page.login("13800000001", "teacher123");
        d.click("h5_test_tv");
        d.click("go_url_txt");
        assertEquals(HtmlUrlAc.class, d.front().getClass());
        d.type("url_ed", " http://h5.course.example:8000/test/demo ");
        d.click("go_url_tv");
        assertEquals(WVDSBridgeInvoke.class, d.front().getClass());
        assertEquals("http://h5.course.example:8000/test/demo", new Page(d.front()).loaded());
        d.back();
        d.back();
        d.click("go_url_txt");
        assertEquals("http://h5.course.example:8000/test/demo", ((EditText) d.view("url_ed")).getText().toString());

        Activity plain = d.launch(new Intent(d.front(), TestDSBridge.class).putExtra("url", "http://h5.course.example:8000/test/bridge"));
        assertEquals(TestDSBridge.class, plain.getClass());
        assertEquals("http://h5.course.example:8000/test/bridge", new Page(plain).loaded());
    }

    @Test
    public void documentIsDownloadedAndShown() {
        Page p = page();
        Shadows.shadowOf(d.front().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(p, ".pdf", DOC, "学期安排.pdf");
        assertEquals(FileDisplayAc.class, d.front().getClass());
        assertTrue(d.await(() -> Page.texts(d).contains("term-notice.pdf")));
        assertTrue(Page.texts(d).contains("学期安排.pdf"));
        assertEquals(View.GONE, d.view("progress_bar").getVisibility());
        File local = new File(Environment.getExternalStorageDirectory(), "download/com.easy.course/term-notice.pdf");
        assertTrue(local.length() > 0);
    }

    @Test
    public void failedDownloadEndsTheSpinnerAndSaysWhy() {
        Page p = page();
        Shadows.shadowOf(d.front().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(p, ".pdf", "http://dev.course.example:8000/files/none.pdf", "缺失.pdf");
        assertTrue(d.await(() -> "下载失败: HTTP 404".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, d.view("progress_bar").getVisibility());
    }

    @Test
    public void refusedStoragePermissionIsShown() {
        Page p = page();
        d.refusePermissions = true;
        view(p, ".docx", DOC, "x.docx");
        assertEquals(FileDisplayAc.class, d.front().getClass());
        assertEquals(View.VISIBLE, d.view("permission_error_tv").getVisibility());
        assertEquals(View.GONE, d.view("progress_bar").getVisibility());
    }

    @Test
    public void videoPlaysAtTheChosenSpeedAndStopsWithTheScreen() {
        Page p = page();
        view(p, ".mp4", "http://dev.course.example:8000/files/c.mp4", "第一课.mp4");
        Activity a = d.front();
        assertEquals(PLVideoPlayAc.class, a.getClass());
        assertTrue(Page.texts(d).contains("第一课.mp4"));
        PLVideoView pl = (PLVideoView) d.view("VideoView");
        ShadowVideoView video = Shadows.shadowOf((VideoView) pl.getChildAt(0));
        assertEquals("http://dev.course.example:8000/files/c.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        long t = SystemClock.uptimeMillis();
        pl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Page.tapPopup(d, "2x");
        assertEquals(131073, pl.getPlaySpeed());
        Page.tapPopup(d, "0.5x");
        assertEquals(65538, pl.getPlaySpeed());
        Page.tapPopup(d, "1x");
        assertEquals(65537, pl.getPlaySpeed());

        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        a.onConfigurationChanged(land);
        assertEquals(View.GONE, d.view("tool_bar").getVisibility());
        land.orientation = Configuration.ORIENTATION_PORTRAIT;
        a.onConfigurationChanged(land);
        assertEquals(View.VISIBLE, d.view("tool_bar").getVisibility());

        InstrumentationRegistry.getInstrumentation().runOnMainSync(() ->
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(a));
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertFalse(Shadows.shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() ->
                InstrumentationRegistry.getInstrumentation().callActivityOnResume(a));
        d.back();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }
}
