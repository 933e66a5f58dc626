package com.easy.course.material;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.easy.course.Driver;
import com.easy.course.entity.ImageInfo;
import com.easy.course.ui.StartActivity;
import com.easy.course.ui.home.AppHomeActivity;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.ui.material.GalleryAc;
import com.easy.course.ui.material.MaterialAc;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Steps of the picture jobs as a user takes them (teacher of school 1001). */
class GalleryUi {

    static Driver openMaterials() {
        Driver d = new Driver();
        d.launch(StartActivity.class);
        d.type("account_txt", "13800000001");
        d.type("pwd_txt", "teacher123");
        d.click("login_btn");
        assertTrue(d.awaitFront(AppHomeActivity.class));
        d.click("footer_material_ll");
        assertTrue(d.awaitFront(MaterialAc.class));
        return d;
    }

    /** Materials tab, second item, the first page loaded. */
    static Driver openGallery() {
        Driver d = openMaterials();
        GridView menu = (GridView) d.view("material_menu_gv");
        menu.performItemClick(null, 1, 1);
        assertTrue(d.awaitFront(GalleryAc.class));
        assertTrue(d.await(() -> grid(d).getCount() > 0 && !loading(d)));
        return d;
    }

    static GridView grid(Driver d) {
        return (GridView) d.view("gallery_gv");
    }

    static boolean loading(Driver d) {
        return d.view("loading_ll").getVisibility() == View.VISIBLE;
    }

    static List<String> titles(Driver d) {
        List<String> out = new ArrayList<>();
        GridView g = grid(d);
        for (int i = 0; i < g.getCount(); i++) out.add(((ImageInfo) g.getItemAtPosition(i)).getTitle());
        return out;
    }

    /** The title's position in the grid, loading the next page when it is not there yet. */
    static int position(Driver d, String title) {
        if (!titles(d).contains(title)) loadMore(d);
        int i = titles(d).indexOf(title);
        assertTrue(title + " in " + titles(d), i >= 0);
        return i;
    }

    /** Waits for a reload after an action started now. */
    static void awaitList(Driver d) {
        assertTrue(d.await(() -> !loading(d)));
    }

    static void loadMore(Driver d) {
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) d.view("refreshLayout")).autoLoadMore();
        d.settle();
        awaitList(d);
    }

    /** Waits for an edit-mode action to end: edit mode closed and the list reloaded. */
    static void awaitDone(Driver d) {
        // An action reloads both the list and the category tree: wait for every request, so that
        // a late reply cannot land in the middle of the next step.
        assertTrue(d.await(() -> d.view("layout_gallery").getVisibility() == View.GONE && !loading(d)
                && com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0));
    }

    /** Long-press (edit mode) on the first title, then taps each to select it. */
    static void select(Driver d, String... titles) {
        GridView g = grid(d);
        int first = position(d, titles[0]);
        g.getOnItemLongClickListener().onItemLongClick(g, null, first, first);
        for (String t : titles) g.performItemClick(null, position(d, t), 0);
        d.settle();
    }

    static void tap(Driver d, String title) {
        grid(d).performItemClick(null, position(d, title), 0);
        d.settle();
    }

    static android.widget.PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the entry with this text in the newest popup window. */
    static void popupPick(Driver d, String text) {
        assertTrue(popup().isShowing());
        clickText(popup().getContentView(), text);
        d.settle();
    }

    /** The catalog button, then a folder of the category tree. */
    static void pickCategory(Driver d, String name) {
        d.click("left_img_extra_iv");
        assertTrue(d.await(() -> popup() instanceof com.easy.course.widget.dialog.MaterialCategoryTreePop && popup().isShowing()));
        popupPick(d, name);
        awaitList(d);
    }

    /** The text of the newest toast, plain or with its own layout. */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return "";
        String s = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return s != null && !s.isEmpty() ? s : String.join(" ", Driver.texts(t.getView()));
    }

    static void clickText(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        View v = find(root, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    static DWebView web(Driver d) {
        assertTrue(d.awaitFront(WVDSBridgeInvoke.class));
        return (DWebView) find(d.front().getWindow().getDecorView(), v -> v instanceof DWebView);
    }

    /** The tree page (/components/tree/Img): the user picks a folder and taps the confirm button. */
    static void pickTree(Driver d, int treeId, String treeName) {
        DWebView w = web(d);
        assertTrue(w.getUrl(), w.getUrl().endsWith("/components/tree/Img"));
        w.registerPageHandler("getTreeSelect", args -> new JSONObject()
                .put("treeId", treeId).put("treeName", treeName).put("companyId", 1001));
        d.click("right_layout");
        assertTrue(d.await(() -> !(d.front() instanceof WVDSBridgeInvoke)));
    }

    /** The contact selector page: the user picks 李校长 and the page goes back. */
    static void pickContact(Driver d) throws Exception {
        DWebView w = web(d);
        assertTrue(w.getUrl(), w.getUrl().endsWith("/components/selecter/all/2/1/2"));
        w.callFromPage("goback", "{\"cbFuncName\":\"getSelectData\",\"data\":[{\"sType\":\"user\","
                + "\"Member_Account\":\"2004\",\"userName\":\"李校长\",\"avatar\":\"\"}]}", null);
        assertTrue(d.await(() -> !(d.front() instanceof WVDSBridgeInvoke)));
    }
}
