/*
 * Robolectric tests of the material section's book grid, built on the static helpers from
 * MaterialHomeTest: login, addBook, openBooks, select through the grid's selection mode, popup
 * choices, page results and book lookups. The first test adds two books, then collects, moves,
 * renames and deletes them through the action bar and the "more" popup. The second uploads a new
 * book with a category and cover, then opens the category edit page. Each test removes the books
 * it created in finally, so a failed run leaves none behind for the next one.
 */
package com.easy.course.material;

import android.widget.*;

import com.easy.course.Driver;
import com.easy.course.entity.*;
import com.easy.course.ui.home.web.*;
import com.easy.course.ui.material.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;
import java.util.regex.Pattern;

import static com.easy.course.material.MaterialHomeTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BookActionsTest {

    @Test
    public void collectMoveRenameAndDeleteSelectedBooks() {
        Driver d = new Driver();
        login(d);
        // Both books are created before opening the grid, so its first load already lists them.
        addBook(d, "动作书A", 0);
        addBook(d, "动作书B", 0);
        try {
            openBooks(d);
            GridView g = (GridView) d.view("gallery_gv");
            TextView collect = (TextView) d.view("action_collection_tv");
            // One uncollected book: collect; one collected: cancel; several: collect all.
            select(d, g, "动作书A");
            assertEquals("收藏", collect.getText().toString());
            d.click("action_collection_tv");
            // Waits until the stored record and the reloaded grid both show the book as collected.
            assertTrue(d.await(() -> book(d, "动作书A").isCollect() && shown(g, "动作书A")));
            select(d, g, "动作书A");
            assertEquals("取消收藏", collect.getText().toString());
            d.click("action_collection_tv");
            // After cancelling, the book is neither collected in its record nor shown as collected
            // in the grid.
            assertTrue(d.await(() -> !book(d, "动作书A").isCollect() && !shown(g, "动作书A")));
            select(d, g, "动作书A", "动作书B");
            assertEquals("收藏", collect.getText().toString());
            d.click("action_collection_tv");
            assertTrue(d.await(() -> book(d, "动作书A").isCollect() && book(d, "动作书B").isCollect()));
            // Move to 教材 through the tree page's 303 result.
            select(d, g, "动作书A");
            more(d, "移动");
            // Result code 303 with the JSON of tree 13 stands for choosing that category on the
            // tree page.
            pageResult(d, 303, "{\"treeId\":13,\"companyId\":1001,\"treeName\":\"教材\"}");
            // The book is then found under tree 13 instead of only in the full list.
            assertTrue(d.await(() -> books(d, "13", "动作书A").size() == 1));
            // Rename.
            assertTrue(d.await(() -> position(g, "动作书A") >= 0 && d.view("layout_gallery").getVisibility() != 0));
            select(d, g, "动作书A");
            more(d, "重命名");
            ((EditText) dlg(d, "input_content_et")).setText("动作书C");
            clickDlg(d, "确定");
            // The rename is confirmed only when the new title is in the grid and the old one is
            // gone.
            assertTrue(d.await(() -> position(g, "动作书C") >= 0 && position(g, "动作书A") < 0));
            // Delete both.
            assertTrue(d.await(() -> d.view("layout_gallery").getVisibility() != 0));
            select(d, g, "动作书C", "动作书B");
            more(d, "删除");
            // dialog_menu_tv is the confirm item of the delete dialog.
            dlg(d, "dialog_menu_tv").performClick();
            d.settle();
            assertTrue(d.await(() -> position(g, "动作书C") < 0 && position(g, "动作书B") < 0));
            // The shared title text finds no books left anywhere.
            assertTrue(books(d, "0", "动作书").isEmpty());
        } finally {
            // The cleanup text is part of every title this test makes, including the renamed one.
            delBooks(d, "动作书");
        }
    }

    @Test
    public void uploadANewBookWithCoverAndCategoryThenEditTheTree() {
        Driver d = new Driver();
        login(d);
        try {
            openBooks(d);
            // The top-right icon opens the popup with the upload item.
            d.click("right_img_iv");
            pop(d, "popupWindow", "上传绘本");
            assertTrue(d.awaitFront(UploadNewBookAc.class));
            d.type("books_name_tv", "新建测试书");
            d.click("book_category_tv");
            // The same 303 result as the move sets the new book's category to tree 13.
            pageResult(d, 303, "{\"treeId\":13,\"companyId\":1001,\"treeName\":\"教材\"}");
            assertEquals("教材", ((TextView) d.view("book_category_tv")).getText().toString());
            d.click("book_cover_add_tv");
            // Goes through both cover sources, album then camera, before saving with right_layout.
            clickDlg(d, "从相册选择");
            clickText(d, d.front().getWindow().getDecorView(), "添加图片");
            clickDlg(d, "拍摄");
            d.click("right_layout");
            assertTrue(d.await(() -> dlgTexts().contains("保存成功!")));
            clickDlg(d, "确定");
            assertTrue(d.awaitFront(BookAc.class));
            GridView g = (GridView) d.view("gallery_gv");
            assertTrue(d.await(() -> position(g, "新建测试书") >= 0));
            List<ImageInfo> made = books(d, "13", "新建测试书");
            assertEquals(1, made.size());
            // The cover's stored file address must match the KEY pattern; the address itself is
            // the failure message.
            assertTrue(made.get(0).getCoverInfo().getFileAddr(),
                    Pattern.matches(KEY, made.get(0).getCoverInfo().getFileAddr()));
            // The edit-category page.
            d.click("right_img_iv");
            pop(d, "popupWindow", "编辑绘本目录");
            assertTrue(d.awaitFront(WVDSBridgeInvoke.class));
            // The edit-category choice opens the web container on the book tree's operation page.
            assertEquals("http://h5.course.example:8000/components/tree/operation/Book", d.front().getIntent().getStringExtra("url"));
        } finally {
            delBooks(d, "新建测试书");
        }
    }

    static void select(Driver d, GridView g, String... titles) {
        // A long click on item 0, with no view, turns on selection mode before any item is picked.
        g.getOnItemLongClickListener().onItemLongClick(g, null, 0, 0);
        d.settle();
        for (String t : titles) {
            // Each title's position is looked up again right before its click, since the grid may
            // have reloaded since the last one.
            assertTrue(t, d.await(() -> position(g, t) >= 0));
            g.performItemClick(null, position(g, t), 0);
            d.settle();
        }
    }

    static void more(Driver d, String item) {
        d.click("action_more_tv");
        // Picks the item from morePopWindow, the popup that action_more_tv opens.
        pop(d, "morePopWindow", item);
    }

    /** Whether the grid, once reloaded, shows the book as collected. */
    private static boolean shown(GridView g, String title) {
        int i = position(g, title);
        // A title not in the grid gives -1 and so false.
        return i >= 0 && ((ImageInfo) g.getAdapter().getItem(i)).isCollect();
    }

    private static ImageInfo book(Driver d, String title) {
        // Takes the first book whose title matches in the full list; with no match, get(0) throws.
        return books(d, "0", title).get(0);
    }
}
