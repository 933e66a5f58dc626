/*
 * Exercises the audio-note screen under Robolectric: creating a note with images, a category and
 * recorded clips, saving it, and opening it again read-only from the materials page through the
 * bridge. The helpers fall into three groups. The first replays the user's steps, such as login,
 * open, add images, choose a category, record and save. The second reads what the screen shows,
 * and the third walks view trees, moves the device clock while waiting and queries the backend
 * directly to check what was stored. device() runs before each test and resets the shared static
 * setup (permissions, a 1 s length for every clip, one image per pick) that some tests change. The
 * save tests also check the order of the validation messages, and that a server error or a failed
 * upload ends the save with a message and hides the loading view.
 */
package com.easy.course.notes;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.easy.course.Driver;
import com.easy.course.adapter.NotesAudioAdapter;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.RecorderBean;
import com.easy.course.ui.StartActivity;
import com.easy.course.ui.home.AppHomeActivity;
import com.easy.course.ui.home.audioNotes.NotesCreateAc;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.ui.material.MaterialAc;
import com.easy.course.ui.msg.MsgAc;
import com.zhongjh.albumcamerarecorder.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J27 create and save an audio note, J28 view one; the save checks and the upload order. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * The reply the category page hands back. companyId 1001 and treeId 51 are the values
     * notesTitled later looks the saved note up by; saveChecksRunInOrder shows that a reply
     * without companyId still counts as no category.
     */
    static final String TREE = "{\"treeName\":\"课堂录音\",\"companyId\":1001,\"treeId\":51}";

    @Before
    public void device() {
        // The user allows the permissions; the device plays every clip for 1 s.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MediaInfo(1000, 0) gives each clip a 1000 ms duration and no preparation delay, so a
        // clip started on the shadow player ends 1 s later on the device clock.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The number of images each album pick returns: two addImages calls give two rows at 1. It
        // is reset here because saveChecksRunInOrder sets it to 2.
        MainActivity.userPicks = 1;
    }

    // ---------------------------------------------------------------- the user's steps

    static Driver login() {
        Driver d = new Driver();
        d.launch(StartActivity.class);
        d.type("account_txt", "13800000001");
        d.type("pwd_txt", "teacher123");
        d.click("login_btn");
        assertTrue(d.awaitFront(AppHomeActivity.class));
        return d;
    }

    /** Messages tab, menu, "语音笔记". */
    static Driver openCreate() {
        Driver d = login();
        d.click("footer_msg_ll");
        assertTrue(d.awaitFront(MsgAc.class));
        d.click("right_layout");
        // The popup's entry is found by its text, and the click goes to the text's parent, which
        // is the row that takes the click.
        View item = withText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "语音笔记");
        ((View) item.getParent()).performClick();
        assertTrue(d.awaitFront(NotesCreateAc.class));
        return d;
    }

    /** The notes page of the materials tab calls the bridge's viewVoiceNote({id}). */
    static void openFromPage(Driver d, long id) throws Exception {
        d.click("footer_material_ll");
        assertTrue(d.awaitFront(MaterialAc.class));
        ((GridView) d.view("material_menu_gv")).performItemClick(null, 5, 5);
        assertTrue(d.awaitFront(WVDSBridgeInvoke.class));
        // No callback is passed: the test waits for the note screen instead of a reply.
        web(d.front().getWindow().getDecorView()).callFromPage("viewVoiceNote", "{\"id\":\"" + id + "\"}", null);
        assertTrue(d.awaitFront(NotesCreateAc.class));
        // The name fills in only once the note's details have loaded, so this polls with waitFor,
        // which also moves the clock.
        waitFor(d, () -> ((TextView) d.view("notes_name_tv")).length() > 0);
    }

    static void addImages(Driver d) {
        d.click("add_notes_image");
        // The album option of the picker dialog; each pick adds MainActivity.userPicks images.
        dialog().findViewById(id(d, "dialog_album_tv")).performClick();
        d.settle();
    }

    static void chooseCategory(Driver d, String json) {
        d.click("notes_category_tv");
        assertTrue(d.awaitFront(WVDSBridgeInvoke.class));
        // The handler is registered once the category page is in front and before the done tap,
        // because that tap asks the page for getTreeSelect, and the JSON returned becomes the
        // note's category.
        web(d.front().getWindow().getDecorView()).registerPageHandler("getTreeSelect", args -> new JSONObject(json));
        d.click("right_layout");
        assertTrue(d.awaitFront(NotesCreateAc.class));
    }

    /** Presses and holds the record button for ms. */
    static void record(Driver d, long ms) {
        View b = d.view("recording_btn");
        // The touch goes down at time 0 and comes up at ms, and the shadow clock moves by ms in
        // between, so the recorder measures about ms. The screen shows whole seconds, rounded
        // down: 2500 gives 2″, and 1500 and 1200 both give 1″.
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        b.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 1, 1, 0));
        d.settle();
    }

    /** Taps Save after a pause longer than its debounce; returns the message shown, if any. */
    static String save(Driver d) throws InterruptedException {
        // Waits 1.1 s of real time so this tap falls outside Save's debounce; without the wait, a
        // second save in one test would be dropped.
        Thread.sleep(1100);
        d.click("right_layout");
        List<String> t = dialogTexts();
        // Only the dialog's first text is returned, which in the save checks is the message; the
        // result is null when no dialog other than the upgrade prompt is showing.
        return t == null ? null : t.get(0);
    }

    static void tapInDialog(Driver d, String text) {
        withText(dialog().getWindow().getDecorView(), text).performClick();
        d.settle();
    }

    // ---------------------------------------------------------------- what the screen shows

    static RecyclerView list(Driver d, String idName) {
        RecyclerView rv = (RecyclerView) d.view(idName);
        // The list is measured and laid out by hand to 1000 px wide and at most 2000 px tall, so
        // that its rows exist as children. Each call lays it out again, so rows always reflect the
        // adapter's current data.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    static View row(Driver d, String listId, int pos, String childId) {
        View r = list(d, listId).getChildAt(pos);
        // A null childId returns the row itself, which is used to tap a whole image row.
        return childId == null ? r : r.findViewById(id(d, childId));
    }

    /** The clip lengths shown, e.g. [2″, 1″]. */
    static List<String> clips(Driver d) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = list(d, "notes_audio_rv");
        // One text for each laid-out row; rows beyond the 2000 px height would be left out, which
        // the few clips in these tests never reach.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(id(d, "notes_audio_time_tv"))).getText().toString());
        return out;
    }

    static boolean shown(Driver d, String idName) {
        return d.view(idName).getVisibility() == View.VISIBLE;
    }

    /** The dialog showing, leaving aside the upgrade prompt that every screen may open. */
    static Dialog dialog() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Scans from the newest dialog back, skipping dismissed ones and the upgrade prompt, which
        // is recognised by its "发现新版本" text.
        for (int i = all.size() - 1; i >= 0; i--) {
            Dialog dl = all.get(i);
            if (dl.isShowing() && !Driver.texts(dl.getWindow().getDecorView()).contains("发现新版本")) return dl;
        }
        return null;
    }

    static List<String> dialogTexts() {
        Dialog dl = dialog();
        return dl == null ? null : Driver.texts(dl.getWindow().getDecorView());
    }

    // ---------------------------------------------------------------- plumbing

    static int id(Driver d, String name) {
        // Looks the name up among the front activity's ids; an unknown name gives 0.
        return d.front().getResources().getIdentifier(name, "id", d.front().getPackageName());
    }

    static View withText(View v, String text) {
        // Depth-first: the first TextView whose whole text equals text is returned, or null if
        // there is none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static DWebView web(View v) {
        if (v instanceof DWebView) return (DWebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DWebView w = web(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** Waits as Driver.await does, while the device clock moves on with real time. */
    static boolean waitFor(Driver d, Callable<Boolean> c) {
        return d.await(() -> {
            // Each poll moves the shadow clock on by 20 ms, so work timed on the device clock,
            // such as playback or loading, progresses while Driver.await polls.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            return c.call();
        });
    }

    /** GET on the backend as the notes page does (with the user's token); returns data. */
    static Object api(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://dev.course.example:8000/" + pathAndQuery).openConnection();
        // Uses the token of the logged-in user, so this works only after login.
        c.setRequestProperty("Authorization", "Bearer " + LoginManager.getInstance().getToken());
        // The \A delimiter makes next() return the whole body as one token; the body's "data"
        // field is returned.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next()).get("data");
        }
    }

    static JSONArray notesTitled(String title) throws Exception {
        // The title is URL-encoded because it holds Chinese text. Tests make titles unique with
        // nanoTime, so a single match is this run's note.
        return (JSONArray) api("mobile/voice/getVoiceList?companyId=1001&treeId=51&name=" + URLEncoder.encode(title, "UTF-8"));
    }

    static List<String> media(long id, String field) throws Exception {
        // Keeps the server's order of mediaList, so callers can check the order in which images
        // and clips were uploaded.
        JSONArray m = ((JSONObject) api("mobile/voice/note/details?cid=1001&Id=" + id)).getJSONArray("mediaList");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < m.length(); i++) out.add(m.getJSONObject(i).getString(field));
        return out;
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void createSaveAndOpenAgain() throws Exception {
        Driver d = openCreate();
        addImages(d);
        addImages(d);
        assertEquals(2, list(d, "notes_images_rv").getChildCount());
        // The cover image has a left padding of 4 and the others 0; the first image added becomes
        // the cover.
        assertEquals(4, row(d, "notes_images_rv", 0, "notes_img_iv").getPaddingLeft()); // the first image is the cover
        // Tapping the second image moves the cover to it, and the graffiti button below leaves
        // both the screen and the cover as they were.
        row(d, "notes_images_rv", 1, null).performClick();
        d.settle();
        assertEquals(0, row(d, "notes_images_rv", 0, "notes_img_iv").getPaddingLeft());
        assertEquals(4, row(d, "notes_images_rv", 1, "notes_img_iv").getPaddingLeft());
        d.click("graffiti_tv");
        assertEquals(NotesCreateAc.class, d.front().getClass());
        assertEquals(4, row(d, "notes_images_rv", 1, "notes_img_iv").getPaddingLeft());
        chooseCategory(d, TREE);
        assertEquals("课堂录音", ((TextView) d.view("notes_category_tv")).getText().toString());

        // The first tap on the record button shows the recorder, and record then holds it down.
        d.click("recording_btn");
        record(d, 2500);
        record(d, 1500);
        record(d, 1200);
        assertEquals(Arrays.asList("2″", "1″", "1″"), clips(d));
        // Removes the 1500 ms clip in row 1, leaving the 2500 ms and 1200 ms clips.
        row(d, "notes_audio_rv", 1, "notes_audio_close_iv").performClick();
        d.settle();
        assertEquals(Arrays.asList("2″", "1″"), clips(d));
        row(d, "notes_audio_rv", 0, "notes_audio_play_iv").performClick();
        d.settle();
        // A clip's play icon is selected while that clip plays.
        assertTrue(row(d, "notes_audio_rv", 0, "notes_audio_play_iv").isSelected());

        String title = "新笔记" + System.nanoTime();
        d.type("notes_name_tv", title);
        assertEquals(null, save(d));
        d.click("right_layout"); // a second tap at once is dropped
        // The save is under way: the loading view shows until the success dialog appears.
        assertTrue(shown(d, "loading_ll"));
        assertTrue(waitFor(d, () -> dialogTexts() != null && dialogTexts().contains("保存成功")));
        assertTrue(!shown(d, "loading_ll"));
        tapInDialog(d, "取消");
        assertTrue(d.awaitFront(MsgAc.class));

        JSONArray saved = notesTitled(title);
        // One match also shows that the dropped second tap saved no second note.
        assertEquals(1, saved.length());
        long id = saved.getJSONObject(0).getLong("id");
        // Images first, then the clips; only the chosen image is the cover; lengths in ms.
        assertEquals(Arrays.asList("Img", "Img", "Voice", "Voice"), media(id, "fileType"));
        assertEquals(Arrays.asList("0", "1", "", ""), media(id, "isCover"));
        // Images store 0 as playTime, while clips keep the recorded milliseconds (2500, 1200) and
        // not the rounded seconds shown; clips have an empty isCover.
        assertEquals(Arrays.asList("0", "0", "2500", "1200"), media(id, "playTime"));

        // Opening the saved note from the materials page reads it back from the server, which
        // shows that the title, images and clips were stored.
        openFromPage(d, id);
        assertEquals(title, ((TextView) d.view("notes_name_tv")).getText().toString());
        assertEquals(2, list(d, "notes_images_rv").getChildCount());
        assertEquals(Arrays.asList("2″", "1″"), clips(d));
    }

    @Test
    public void viewNoteReadOnlyAndPlay() throws Exception {
        Driver d = login();
        // 1301 is a note id the backend already holds, with one image and two clips of 4 s and 2
        // s.
        openFromPage(d, 1301);
        assertEquals("水彩课要点", ((TextView) d.view("notes_name_tv")).getText().toString());
        assertTrue(Driver.texts(d.view("tool_bar")).contains("水彩课要点"));
        // A viewed note is read-only: graffiti, adding images, editing and recording are all
        // hidden, and the toolbar has no Save.
        for (String hidden : new String[]{"graffiti_tv", "add_notes_image", "edit_notes_ll", "recording_btn"}) {
            assertTrue(hidden, !shown(d, hidden));
        }
        assertTrue(!Driver.texts(d.view("tool_bar")).contains("保存"));
        assertEquals(1, list(d, "notes_images_rv").getChildCount());
        assertEquals(4, row(d, "notes_images_rv", 0, "notes_img_iv").getPaddingLeft());
        assertEquals(Arrays.asList("4″", "2″"), clips(d));
        assertEquals(View.GONE, row(d, "notes_audio_rv", 0, "notes_audio_close_iv").getVisibility());

        // Play to the end, then leave the screen and come back twice; then the other clip.
        row(d, "notes_audio_rv", 0, "notes_audio_play_iv").performClick();
        d.settle();
        assertTrue(row(d, "notes_audio_rv", 0, "notes_audio_play_iv").isSelected());
        // Each clip plays for 1 s on the shadow player, so idling the main looper for 2 s plays it
        // to the end and clears its mark.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(!row(d, "notes_audio_rv", 0, "notes_audio_play_iv").isSelected());
        Activity a = d.front();
        Instrumentation system = new Instrumentation();
        // Two pause, stop, restart, start and resume cycles on the same activity; the second clip
        // must still start playing afterwards.
        for (int i = 0; i < 2; i++) {
            system.callActivityOnPause(a);
            system.callActivityOnStop(a);
            system.callActivityOnRestart(a);
            system.callActivityOnStart(a);
            system.callActivityOnResume(a);
        }
        row(d, "notes_audio_rv", 1, "notes_audio_play_iv").performClick();
        d.settle();
        assertTrue(row(d, "notes_audio_rv", 1, "notes_audio_play_iv").isSelected());
    }

    @Test
    public void clipsPlayOneAtATimeAndKeepTheirMark() throws Exception {
        Driver d = openCreate();
        d.click("recording_btn");
        record(d, 1000);
        record(d, 2000);
        record(d, 3000);
        NotesAudioAdapter adapter = (NotesAudioAdapter) list(d, "notes_audio_rv").getAdapter();
        row(d, "notes_audio_rv", 2, "notes_audio_play_iv").performClick();
        // The adapter's current player, kept before the next tap replaces it.
        MediaPlayer third = adapter.mPlayer;
        row(d, "notes_audio_rv", 1, "notes_audio_play_iv").performClick();
        d.settle();
        // Starting another clip puts the previous player in END, the state a released player
        // reaches.
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(third).getState());
        // Deleting a clip above the playing one keeps the mark on it; deleting it stops it.
        row(d, "notes_audio_rv", 0, "notes_audio_close_iv").performClick();
        d.settle();
        // Deleting the 1 s clip in row 0 moves the playing 2 s clip to row 0, and its mark moves
        // with it.
        assertEquals(Arrays.asList("2″", "3″"), clips(d));
        assertTrue(row(d, "notes_audio_rv", 0, "notes_audio_play_iv").isSelected());
        assertTrue(!row(d, "notes_audio_rv", 1, "notes_audio_play_iv").isSelected());
        MediaPlayer second = adapter.mPlayer;
        row(d, "notes_audio_rv", 0, "notes_audio_close_iv").performClick();
        d.settle();
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(second).getState());
        assertTrue(!row(d, "notes_audio_rv", 0, "notes_audio_play_iv").isSelected());
        // A clip that the device cannot open plays nothing.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
        row(d, "notes_audio_rv", 0, "notes_audio_play_iv").performClick();
        d.settle();
        assertTrue(!row(d, "notes_audio_rv", 0, "notes_audio_play_iv").isSelected());
    }

    @Test
    public void saveChecksRunInOrder() throws Exception {
        Driver d = openCreate();
        // The checks run in a fixed order: title, then a category with companyId, then an image, a
        // cover, and a clip.
        assertEquals("请输入标题", save(d));
        d.type("notes_name_tv", "检查");
        assertEquals("请选择分类", save(d));
        chooseCategory(d, "{\"treeName\":\"课堂录音\",\"treeId\":51}"); // a page that leaves out companyId
        assertEquals("请选择分类", save(d));
        chooseCategory(d, TREE);
        assertEquals("请添加图片", save(d));
        MainActivity.userPicks = 2; // two at once: neither becomes the cover by itself
        addImages(d);
        assertEquals("请选择一张图片作为封面", save(d));
        row(d, "notes_images_rv", 0, null).performClick();
        d.settle();
        assertEquals("请录制语音", save(d));
        assertTrue(!shown(d, "loading_ll"));
        d.click("recording_btn");
        record(d, 1000);
        // Dismisses the open message dialog, because save reads the newest showing dialog and
        // would otherwise report its text instead of null.
        tapInDialog(d, "确定");
        assertEquals(null, save(d));
        assertTrue(shown(d, "loading_ll"));
        assertTrue(waitFor(d, () -> dialogTexts() != null && dialogTexts().contains("保存成功")));
    }

    @Test
    public void retryAfterServerErrorSavesOnlyThisNote() throws Exception {
        Driver d = openCreate();
        addImages(d);
        // treeId 999 makes the server answer "目录不存在", so the first save ends with that message and
        // no loading view.
        chooseCategory(d, "{\"treeName\":\"已删除\",\"companyId\":1001,\"treeId\":999}");
        d.click("recording_btn");
        record(d, 1000);
        String title = "重试" + System.nanoTime();
        d.type("notes_name_tv", title);
        save(d);
        assertTrue(waitFor(d, () -> dialogTexts() != null && dialogTexts().contains("目录不存在")));
        assertTrue(!shown(d, "loading_ll"));
        tapInDialog(d, "确定");
        chooseCategory(d, TREE);
        save(d);
        assertTrue(waitFor(d, () -> dialogTexts() != null && dialogTexts().contains("保存成功")));
        // After the retry the note holds one image and one clip, not the failed attempt's files as
        // well.
        assertEquals(Arrays.asList("Img", "Voice"), media(notesTitled(title).getJSONObject(0).getLong("id"), "fileType"));

        // Share hands on to the contact selector page (J26 goes on from there).
        tapInDialog(d, "分享");
        assertTrue(d.awaitFront(WVDSBridgeInvoke.class));
        assertTrue(Driver.texts(d.view("tool_bar")).contains("选择联系人"));
    }

    @Test
    public void failedUploadStopsTheSaveWithAMessage() throws Exception {
        Driver d = openCreate();
        addImages(d);
        chooseCategory(d, TREE);
        d.click("recording_btn");
        record(d, 1000);
        d.type("notes_name_tv", "上传失败");
        // The clip, then the picture, is gone from the device when Save is tapped.
        List<RecorderBean> audio = ReflectionHelpers.getField(d.front(), "audioList");
        List<String> images = ReflectionHelpers.getField(d.front(), "imageList");
        assertTrue(new File(audio.get(0).getUrl()).delete());
        save(d);
        assertTrue(waitFor(d, () -> dialogTexts() != null && dialogTexts().get(0).startsWith("上传音频失败")));
        assertTrue(!shown(d, "loading_ll"));
        tapInDialog(d, "确定");
        // The clip's file is still missing, yet this save fails on the image, so images upload
        // before clips; the first save got past its image and failed on the clip.
        assertTrue(new File(images.get(0)).delete());
        save(d);
        assertTrue(waitFor(d, () -> dialogTexts() != null && dialogTexts().get(0).startsWith("上传图片失败")));
        assertTrue(!shown(d, "loading_ll"));
    }
}
