/*
 * Exercises the picture gallery screen through the GalleryUi steps: paging, search, category
 * filter, preview, edit-mode actions and the tree edit page. Every test starts from openGallery,
 * which logs in as a teacher, opens the gallery from the Materials menu and waits for the first
 * page to finish loading.
 */
package com.easy.course.material;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.easy.course.Driver;
import com.easy.course.entity.ImageInfo;
import com.easy.course.ui.material.GalleryAc;
import com.easy.course.ui.material.PictureReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.easy.course.material.GalleryUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Opens the search bar and waits for the reload it starts. It then types the text and fires
     * the keyboard's search action, waiting again for the filtered list.
     */
    private static void search(Driver d, String text) {
        d.click("right_img_extra_iv");
        awaitList(d);
        EditText et = (EditText) d.view("search_input_et");
        et.setText(text);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.settle();
        awaitList(d);
    }

    @Test
    public void browsePagesSearchFilterAndPreview() {
        Driver d = openGallery();
        // A page holds 10 items. After one more page the list is longer and has no repeated title,
        // shown by the set being as large as the list.
        assertEquals(10, grid(d).getCount());
        loadMore(d);
        List<String> all = titles(d);
        assertTrue(all.size() > 10);
        assertEquals(all.size(), new HashSet<>(all).size());

        search(d, "课堂");
        assertEquals(new HashSet<>(Arrays.asList("水彩课堂", "书法课堂", "素描课堂")), new HashSet<>(titles(d)));
        // Cancelling the search goes back to the first unfiltered page of 10.
        d.click("search_cancel_tv");
        awaitList(d);
        assertEquals(10, grid(d).getCount());

        // Picking a category puts its name on the tree button and limits the grid to that
        // category's three pictures.
        pickCategory(d, "秋季学期");
        assertEquals("秋季学期", ((TextView) d.view("picture_category_tree_tv")).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("秋叶拼贴", "南瓜静物", "落日")), new HashSet<>(titles(d)));

        tap(d, "落日");
        assertTrue(d.awaitFront(PictureReviewActivity.class));
        assertTrue(Driver.texts(d.front().getWindow().getDecorView()).contains("落日"));
    }

    /** A new search or category must start again from page 1, not append page N of the new query. */
    @Test
    public void newQueryStartsFromFirstPage() {
        Driver d = openGallery();
        loadMore(d);
        search(d, "课堂");
        // Exactly 3 shows the search replaced the two loaded pages instead of being added after
        // them.
        assertEquals(3, grid(d).getCount());

        d.click("search_cancel_tv");
        awaitList(d);
        loadMore(d);
        pickCategory(d, "秋季学期");
        // The same holds for a category change made after a second page was loaded.
        assertEquals(3, grid(d).getCount());
    }

    /** A refused page (here the school is one the user is not in) ends the spinner and is asked for again. */
    @Test
    public void refusedPageEndsSpinnerAndIsAskedForAgain() {
        Driver d = openGallery();
        // School 9999 makes the next page request fail; setSchool returns the real id so it can be
        // restored.
        long cid = MaterialHomeTest.setSchool(9999);
        loadMore(d);
        // The load-more spinner must stop even though the page was refused.
        assertFalse(((com.scwang.smartrefresh.layout.SmartRefreshLayout) d.view("refreshLayout")).isLoading());
        MaterialHomeTest.setSchool(cid);
        // Loading again with the real school must bring the refused page, still with no duplicate
        // titles.
        loadMore(d);
        List<String> all = titles(d);
        assertTrue(all.size() > 10);
        assertEquals(all.size(), new HashSet<>(all).size());
    }

    @Test
    public void editActionsChangeTheLibraryAndReload() throws Exception {
        Driver d = openGallery();
        // collect one, then the same one shows "cancel collect" and cancels
        select(d, "小明的向日葵");
        assertEquals("收藏", ((TextView) d.view("action_collection_tv")).getText().toString());
        d.click("action_collection_tv");
        awaitDone(d);
        ImageInfo item = (ImageInfo) grid(d).getItemAtPosition(position(d, "小明的向日葵"));
        assertTrue(item.isCollect());
        select(d, "小明的向日葵");
        // Once the picture is collected, the label reads 取消收藏, so the second tap cancels the
        // collect.
        assertEquals("取消收藏", ((TextView) d.view("action_collection_tv")).getText().toString());
        d.click("action_collection_tv");
        awaitDone(d);
        assertFalse(((ImageInfo) grid(d).getItemAtPosition(position(d, "小明的向日葵"))).isCollect());

        // rename
        select(d, "我的小猫");
        d.click("action_more_tv");
        popupPick(d, "重命名");
        android.app.Dialog dlg = Driver.dialog();
        EditText input = dlg.findViewById(com.easy.course.R.id.input_content_et);
        // The rename dialog opens with the current title filled in.
        assertEquals("我的小猫", input.getText().toString());
        input.setText("我的小猫咪");
        dlg.findViewById(com.easy.course.R.id.action_right_button).performClick();
        awaitDone(d);
        assertTrue(titles(d).contains("我的小猫咪"));
        assertFalse(titles(d).contains("我的小猫"));

        // move to 课堂照片 through the tree page
        select(d, "海底世界");
        d.click("action_more_tv");
        popupPick(d, "移动");
        // Tree id 21 and its name are what the tree page hands back when its confirm button is
        // tapped.
        pickTree(d, 21, "课堂照片");
        awaitDone(d);
        pickCategory(d, "课堂照片");
        // The moved picture now shows in the target category; 全部 brings the full list back for the
        // next step.
        assertTrue(titles(d).contains("海底世界"));
        pickCategory(d, "全部");

        // delete
        select(d, "期末展览");
        d.click("action_more_tv");
        popupPick(d, "删除");
        Driver.dialog().findViewById(com.easy.course.R.id.dialog_menu_tv).performClick();
        awaitDone(d);
        // Loads a second page as well, so the deleted title is checked beyond the first page.
        loadMore(d);
        assertFalse(titles(d).contains("期末展览"));

        // share to a contact picked on the selector page
        select(d, "春天的小河");
        d.click("action_share_tv");
        pickContact(d);
        clickText(Driver.dialog().getWindow().getDecorView(), "发送");
        awaitDone(d);
        assertEquals("分享成功", toast());
    }

    @Test
    public void editTreeMenuOpensTreePageAndReloadsTreeOnReturn() {
        Driver d = openGallery();
        d.click("right_img_iv");
        popupPick(d, "编辑图片目录");
        // The menu entry opens the tree edit web page. Going back must reload the tree so that
        // 学生作品 can then be picked with its pictures.
        assertTrue(web(d).getUrl().endsWith("/components/tree/operation/Img"));
        d.back();
        assertTrue(d.awaitFront(GalleryAc.class));
        pickCategory(d, "学生作品");
        assertTrue(titles(d).containsAll(Arrays.asList("小明的向日葵", "落日")));
    }
}
