/*
 * Robolectric tests of the book grid's list behaviour: category filter, search, opening a book's
 * pages, and paging with load-more. Both tests use the static helpers from MaterialHomeTest; the
 * paging test adds eight books, compares counts against the full list from books, and deletes its
 * books in finally. Paging is checked across a refused page, the end of the list, and a search run
 * right after a load-more.
 */
package com.easy.course.material;

import android.view.*;
import android.view.inputmethod.*;
import android.widget.*;

import com.easy.course.Driver;
import com.easy.course.ui.material.*;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;


import static com.easy.course.material.MaterialHomeTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BookListTest {

    @Test
    public void filterByCategorySearchAndOpenABook() {
        Driver d = new Driver();
        login(d);
        openBooks(d);
        GridView g = (GridView) d.view("gallery_gv");
        assertTrue(titles(g).contains("水彩基础教程"));
        // Category 绘本 holds its child 英文绘本 too.
        d.click("left_img_extra_iv");
        // The category popup sits in a private field, so it is read by reflection and awaited
        // until showing.
        assertTrue(d.await(() -> ((android.widget.PopupWindow) field(d.front(), "categoryMenuPop")).isShowing()));
        pop(d, "categoryMenuPop", "绘本");
        // Choosing 绘本 removes books of other categories and keeps books of its child category.
        assertTrue(d.await(() -> titles(g).contains("Brown Bear") && !titles(g).contains("水彩基础教程")));
        assertTrue(titles(g).contains("好饿的毛毛虫"));
        // Search always looks in every category.
        d.click("right_img_extra_iv");
        // Opening search shows the search bar and reloads the grid across every category again.
        assertEquals(View.VISIBLE, d.view("layout_search").getVisibility());
        assertTrue(d.await(() -> titles(g).contains("水彩基础教程")));
        search(d, "毛毛虫");
        assertTrue(d.await(() -> titles(g).size() == 1 && titles(g).contains("好饿的毛毛虫")));
        // The search leaves a single result, so position 0 is that book.
        g.performItemClick(null, 0, 0);
        assertTrue(d.awaitFront(BookContentAc.class));
        GridView pages = (GridView) d.view("gallery_gv");
        // The opened book lists 3 pages, with the cover first.
        assertTrue(d.await(() -> titles(pages).size() == 3));
        assertEquals("封面", titles(pages).get(0));
    }

    @Test
    public void pagingEndsAndASearchStartsAgainFromPageOne() {
        Driver d = new Driver();
        login(d);
        for (int i = 0; i < 8; i++) addBook(d, "分页书" + i, 0);
        // The full count, taken after the eight additions, must be above the first page's 10 for
        // load-more to have a second page.
        int all = books(d, "0", "").size();
        try {
            openBooks(d);
            GridView g = (GridView) d.view("gallery_gv");
            SmartRefreshLayout refresh = (SmartRefreshLayout) d.view("refreshLayout");
            assertEquals(10, g.getAdapter().getCount());
            // A refused later page ends the spinner, and the next load-more asks for it again.
            long cid = setSchool(9999);
            refresh.autoLoadMore();
            d.settle();
            // A failed load-more must close both the refresh spinner and the loading view.
            assertTrue(d.await(() -> !refresh.isLoading() && d.view("loading_ll").getVisibility() != View.VISIBLE));
            setSchool(cid);
            refresh.autoLoadMore();
            // Load-more after the failure asks for the same page again and reaches the full count.
            assertTrue(d.await(() -> g.getAdapter().getCount() == all));
            // No next page: nothing is asked, the spinner closes after 2 s.
            refresh.autoLoadMore();
            ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertFalse(refresh.isLoading());
            assertEquals(all, g.getAdapter().getCount());
            // After a load-more, a search must show page 1 of its own results only.
            d.click("right_img_extra_iv");
            // Opening search starts again from page one, 10 items.
            assertTrue(d.await(() -> g.getAdapter().getCount() == 10));
            refresh.autoLoadMore();
            assertTrue(d.await(() -> g.getAdapter().getCount() == all));
            search(d, "分页书");
            // Only the 8 matching books show; nothing from the earlier load-more is left over.
            assertTrue(d.await(() -> g.getAdapter().getCount() == 8));
            for (String t : titles(g)) assertTrue(t, t.startsWith("分页书"));
        } finally {
            delBooks(d, "分页书");
        }
    }

    private static void search(Driver d, String text) {
        EditText et = (EditText) d.view("search_input_et");
        et.setText(text);
        // Fires the keyboard's search action on the field, as the search key would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.settle();
    }
}
