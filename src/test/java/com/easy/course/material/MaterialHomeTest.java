/*
 * Checks the Materials tab and holds the helpers that the other tests in this folder import
 * statically. The test reads the school name and opens the Books screen and the video web page
 * from the menu. It then switches the user's current school and expects the menu to refuse entry.
 * The helpers log in, click by text inside windows, dialogs and popups, and read private fields by
 * reflection. Others create, page through and delete books on the server through the DAO, each
 * blocking on Driver.await until its callback has run.
 */
package com.easy.course.material;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.easy.course.Driver;
import com.easy.course.common.*;
import com.easy.course.entity.*;
import com.easy.course.net.base.*;
import com.easy.course.net.dao.*;
import com.easy.course.ui.*;
import com.easy.course.ui.home.*;
import com.easy.course.ui.home.web.*;
import com.easy.course.ui.material.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MaterialHomeTest {

    @Test
    public void materialsTabShowsSchoolAndGatesTheMenu() {
        Driver d = new Driver();
        login(d);
        d.click("footer_material_ll");
        assertTrue(d.awaitFront(MaterialAc.class));
        assertEquals("阳光艺术学校", ((TextView) d.view("current_school_tv")).getText().toString());
        GridView menu = (GridView) d.view("material_menu_gv");
        menu.performItemClick(null, 0, 0);
        assertTrue(d.awaitFront(BookAc.class));
        d.back();
        // Item 2 opens a web page whose URL must be the video resources address.
        menu.performItemClick(null, 2, 2);
        assertTrue(d.awaitFront(WVDSBridgeInvoke.class));
        assertEquals("http://h5.course.example:8000/resources/Video/0", d.front().getIntent().getStringExtra("url"));
        close(d);
        assertTrue(d.awaitFront(MaterialAc.class));
        // School 1002 has no library: the menu only explains.
        UserInfo u = LoginManager.getInstance().getUserInfo();
        UserInfo.CmpInfoEntity current = u.getCurrentCmpInfo();
        // Makes the second school in the user's list current and saves it; the finally block
        // restores the previous school even when an assertion fails.
        u.setCurrentCmpInfo(u.getCmpInfo().get(1));
        LoginManager.getInstance().saveUserInfo(u);
        try {
            menu.performItemClick(null, 0, 0);
            // Instead of opening Books, a dialog explains why, and the tab stays in front.
            assertTrue(d.await(() -> dlgTexts().toString().contains("暂无法进入资料库")));
            assertEquals(MaterialAc.class, d.front().getClass());
        } finally {
            u.setCurrentCmpInfo(current);
            LoginManager.getInstance().saveUserInfo(u);
        }
    }

    // ---- helpers shared by the Book*/Share* tests of this folder

    static void login(Driver d) {
        d.launch(StartActivity.class);
        d.type("account_txt", "13800000001");
        d.type("pwd_txt", "teacher123");
        d.click("login_btn");
        assertTrue(d.awaitFront(AppHomeActivity.class));
        // Grants camera and storage permissions after login so that the permission checks of the
        // album and camera pickers pass.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Stores the given school as the user's current one; returns the one before. */
    static long setSchool(long cid) {
        UserInfo user = LoginManager.getInstance().getUserInfo();
        // Changes only the cid of the current school entry in place; the returned old cid lets the
        // caller put it back.
        long before = user.getCurrentCmpInfo().getCid();
        user.getCurrentCmpInfo().setCid(cid);
        LoginManager.getInstance().saveUserInfo(user);
        return before;
    }

    /** Lays out the view tree, then clicks the nearest clickable ancestor of the text. */
    static void clickText(Driver d, View root, String text) {
        // Laying out at 1080 px wide and at most 1920 px tall gives the views their sizes. The
        // click then goes to the nearest ancestor with a click listener, since the label itself
        // may have none.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        View v = find(root, text);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        d.settle();
    }

    private static View find(View v, String text) {
        // A view that is not visible is skipped together with all its children, so text in a
        // hidden layout is never clicked.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Matches when the text ends with the wanted string, so a longer label with the same
        // ending also matches; the first match in depth-first order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().endsWith(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses. Any
            // failure is rethrown unchecked, so callers need no try block.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Upload keys: cid<cid>/uid<uid>/<yyyyMMddHHmm>/mobile/rc-upload-<ms>.<ext>. */
    static final String KEY = "cid1001/uid2001/\\d{12}/mobile/rc-upload-\\d+\\.png";

    /**
     * Clicks the entry with this text inside the PopupWindow held in the front activity's field of
     * that name.
     */
    static void pop(Driver d, String field, String text) {
        clickText(d, ((PopupWindow) field(d.front(), field)).getContentView(), text);
    }

    static View dlg(Driver d, String id) {
        // Resolves the id name at runtime in the app package and looks it up in the newest dialog.
        return Driver.dialog().findViewById(d.front().getResources().getIdentifier(id, "id", d.front().getPackageName()));
    }

    static List<String> dlgTexts() {
        // Returns an empty list when Driver.dialog() is null, so polling waits can call it before
        // the dialog appears.
        return Driver.dialog() == null ? new ArrayList<>() : Driver.texts(Driver.dialog().getWindow().getDecorView());
    }

    static void clickDlg(Driver d, String text) {
        clickText(d, Driver.dialog().getWindow().getDecorView(), text);
    }

    static void close(Driver d) {
        d.front().finish();
        d.settle();
    }

    /** Plays a web page: finishes it with the result the native screen reads. */
    static void pageResult(Driver d, int code, String data) {
        assertTrue(d.awaitFront(WVDSBridgeInvoke.class));
        Activity page = d.front();
        // The web page's answer goes under the data extra, and code becomes the result code the
        // calling screen receives.
        page.setResult(code, new Intent().putExtra("data", data));
        page.finish();
        d.settle();
    }

    static List<String> titles(GridView g) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getAdapter().getCount(); i++) out.add(((ImageInfo) g.getAdapter().getItem(i)).getTitle());
        return out;
    }

    static int position(GridView g, String title) {
        // Returns -1 when the title is not in the grid, as indexOf does.
        return titles(g).indexOf(title);
    }

    /** Test data: a book of school 1001 with one page. */
    static void addBook(Driver d, String title, int treeId) {
        BatchBook b = new BatchBook();
        b.setCover(true);
        b.setTitle(title);
        b.setImg("book/1101/p1.png");
        b.setBucket("course-res");
        b.setSuffix("png");
        // done turns true only on reply code 0, so a refused add leaves the wait false and fails
        // the assertion.
        boolean[] done = {false};
        MaterialDao.getInstance().addBatchBook(1001, treeId, Collections.singletonList(b), new ResCallBack<BaseBean>(d.front()) {
            @Override
            public void onCall(BaseBean r, okhttp3.Call c, okhttp3.Response s) {
                done[0] = r.getCode() == 0;
            }
        });
        assertTrue(d.await(() -> done[0]));
    }

    /** The books of school 1001 under treeId whose name matches, all pages. */
    static List<ImageInfo> books(Driver d, String treeId, String name) {
        List<ImageInfo> out = new ArrayList<>();
        // page[0] is the page number and page[1] the state: 0 while waiting for the reply, 1 when
        // more pages follow, 2 after the last page.
        int[] page = {1, 0};
        while (page[1] == 0) {
            MaterialDao.getInstance().getBookList("1001", treeId, name, page[0], new ResCallBack<BaseBean<BookPagingBean>>(d.front()) {
                @Override
                public void onCall(BaseBean<BookPagingBean> r, okhttp3.Call c, okhttp3.Response s) {
                    out.addAll(r.getData().getList());
                    page[1] = r.getData().isHasNextPage() ? 1 : 2;
                }
            });
            assertTrue(d.await(() -> page[1] != 0));
            // Example: a reply for page 1 with a next page sets state 1, so page 2 is requested
            // with the state reset to 0; a last-page reply sets 2 and ends the loop.
            if (page[1] == 1) page[0]++;
            page[1] = page[1] == 1 ? 0 : 2;
        }
        return out;
    }

    /** Test data cleanup: deletes the books of school 1001 whose name matches. */
    static void delBooks(Driver d, String name) {
        List<String> ids = new ArrayList<>();
        for (ImageInfo b : books(d, "0", name)) ids.add(b.getId() + "");
        // Nothing matches, as when a test already deleted its book: return without sending a
        // request.
        if (ids.isEmpty()) return;
        MaterialDao.getInstance().batchDelBook(ids, new ResCallBack<BaseBean>(d.front()) {
            @Override
            public void onCall(BaseBean r, okhttp3.Call c, okhttp3.Response s) {
            }
        });
        // Polls the book search until the deleted books stop coming back; the reply to the delete
        // request itself is ignored.
        d.await(() -> books(d, "0", name).isEmpty());
    }

    static void openBooks(Driver d) {
        d.click("footer_material_ll");
        assertTrue(d.awaitFront(MaterialAc.class));
        ((GridView) d.view("material_menu_gv")).performItemClick(null, 0, 0);
        assertTrue(d.awaitFront(BookAc.class));
        GridView g = (GridView) d.view("gallery_gv");
        assertTrue(d.await(() -> g.getAdapter().getCount() > 0));
    }
}
