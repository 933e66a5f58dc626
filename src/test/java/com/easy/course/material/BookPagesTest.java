/*
 * Drives a book's pages screen end to end under Robolectric, using the helpers of MaterialHomeTest
 * and BookActionsTest. Each test logs in, creates a one-page book on the server through the DAO,
 * and opens it from the Books menu. The finally block deletes every book with that title, so a
 * failed assertion still leaves no test book behind. The first test covers preview, adding pages,
 * a picked file that no longer exists, rename, delete, and a refresh after the book is gone. The
 * second saves pictures from the separate add-pages screen.
 */
package com.easy.course.material;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.easy.course.Driver;
import com.easy.course.R;
import com.easy.course.entity.*;
import com.easy.course.ui.material.*;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.*;
import java.util.regex.Pattern;

import static com.easy.course.material.BookActionsTest.more;
import static com.easy.course.material.BookActionsTest.select;
import static com.easy.course.material.MaterialHomeTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BookPagesTest {

    @Test
    public void previewAddRenameAndDeletePages() {
        Driver d = new Driver();
        login(d);
        // The book is made with a single page, which is why the grid is expected to hold exactly
        // one item at first.
        addBook(d, "页面测试书", 0);
        try {
            GridView pages = openBook(d, "页面测试书");
            assertTrue(d.await(() -> pages.getAdapter().getCount() == 1));
            // Tapping a page opens the preview; close finishes it directly rather than pressing
            // back.
            pages.performItemClick(null, 0, 0);
            assertTrue(d.awaitFront(PictureReviewActivity.class));
            close(d);
            assertTrue(d.awaitFront(BookContentAc.class));
            // Two batches, album then camera: each adds only its own page.
            addPage(d, "从相册选择");
            assertTrue(d.await(() -> pages.getAdapter().getCount() == 2));
            addPage(d, "拍摄");
            assertTrue(d.await(() -> pages.getAdapter().getCount() == 3));
            // Index 2 is the newest page, the camera one; its stored address must match the KEY
            // upload pattern, and a mismatch prints the address.
            String key = ((ImageInfo) pages.getAdapter().getItem(2)).getFileAddr();
            assertTrue(key, Pattern.matches(KEY, key));
            // A picked picture that is gone is reported; the next pick uploads only its own page.
            Intent gone = new Intent().putExtra(MultiMediaSetting.EXTRA_MULTIMEDIA_TYPES, 0)
                    .putStringArrayListExtra(MultiMediaSetting.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList("/sdcard/gone.png")));
            // Delivers a picker result straight to the screen through reflection, with result code
            // -1 (Activity.RESULT_OK) and a selection path that points at no file.
            ReflectionHelpers.callInstanceMethod(d.front(), "onActivityResult", ClassParameter.from(int.class, 236),
                    ClassParameter.from(int.class, -1), ClassParameter.from(Intent.class, gone));
            assertTrue(d.await(() -> dlgTexts().toString().contains("上传图片失败")));
            clickDlg(d, "确定");
            addPage(d, "从相册选择");
            // Four, not five: the failed pick added no page, and the next pick uploaded only its
            // own picture.
            assertTrue(d.await(() -> pages.getAdapter().getCount() == 4));
            // Rename, then delete a page.
            select(d, pages, titles(pages).get(1));
            more(d, "重命名");
            ((EditText) dlg(d, "input_content_et")).setText("第二页");
            clickDlg(d, "确定");
            assertTrue(d.await(() -> titles(pages).contains("第二页")));
            // 0 is View.VISIBLE, so the edit bar must have left the screen once the rename is
            // done.
            assertTrue(d.await(() -> d.view("layout_gallery").getVisibility() != 0));
            select(d, pages, "第二页");
            more(d, "删除");
            dlg(d, "dialog_menu_tv").performClick();
            d.settle();
            // Back to three, and the renamed page is the one removed.
            assertTrue(d.await(() -> pages.getAdapter().getCount() == 3 && !titles(pages).contains("第二页")));
            // Deleted meanwhile: the refresh gets an error code and its spinner closes.
            delBooks(d, "页面测试书");
            SmartRefreshLayout refresh = (SmartRefreshLayout) d.view("refreshLayout");
            // autoRefresh returns true only when it starts a refresh; the wait then shows that the
            // error reply still stops the spinner.
            assertTrue(refresh.autoRefresh());
            assertTrue(d.await(() -> !refresh.isRefreshing()));
        } finally {
            delBooks(d, "页面测试书");
        }
    }

    @Test
    public void addPagesScreenSavesIntoTheBook() {
        Driver d = new Driver();
        login(d);
        addBook(d, "加页测试书", 0);
        try {
            GridView pages = openBook(d, "加页测试书");
            assertTrue(d.await(() -> pages.getAdapter().getCount() == 1));
            // The book id comes from the extra that opened BookContentAc and is handed to the
            // add-pages screen together with school 1001.
            String bookId = d.front().getIntent().getStringExtra("MATERIAL_UPLOAD_BOOK_ID");
            UploadBookContentAc.goUploadBookContentAc(d.front(), bookId, "1001");
            d.settle();
            assertTrue(d.awaitFront(UploadBookContentAc.class));
            clickText(d, d.front().getWindow().getDecorView(), "添加图片");
            clickDlg(d, "从相册选择");
            clickText(d, d.front().getWindow().getDecorView(), "添加图片");
            clickDlg(d, "从相册选择");
            // The second picture is gone: the user is told; once it is removed, the first goes once.
            assertTrue(new File(((List<?>) field(d.front(), "imageList")).get(1).toString()).delete());
            d.click("right_layout");
            assertTrue(d.await(() -> dlgTexts().toString().contains("上传图片失败")));
            // After the failure, the loading layer must be hidden again rather than left over the
            // screen.
            assertEquals(View.GONE, d.view("loading_ll").getVisibility());
            clickDlg(d, "确定");
            View root = d.front().getWindow().getDecorView();
            // Measures and lays out the window 1080 px wide so that the RecyclerView binds its
            // rows; without this, findViewHolderForAdapterPosition can return null.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 1080, root.getMeasuredHeight());
            ((RecyclerView) d.view("book_rv")).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.picture_del_iv).performClick();
            d.click("right_layout");
            assertTrue(d.await(() -> dlgTexts().contains("保存成功!")));
            clickDlg(d, "确定");
            assertTrue(d.awaitFront(BookContentAc.class));
            // Two pages in total: the book's first page plus the one remaining picture, saved once
            // even though save was tapped twice.
            assertTrue(d.await(() -> pages.getAdapter().getCount() == 2));
        } finally {
            delBooks(d, "加页测试书");
        }
    }

    /**
     * Opens the Books list and taps the book with this title. It then looks the grid up again once
     * BookContentAc is in front, so the caller gets the page grid rather than the book list.
     */
    private static GridView openBook(Driver d, String title) {
        openBooks(d);
        GridView g = (GridView) d.view("gallery_gv");
        g.performItemClick(null, position(g, title), 0);
        assertTrue(d.awaitFront(BookContentAc.class));
        return (GridView) d.view("gallery_gv");
    }

    /**
     * right_img_iv opens the picker menu, and how is the entry tapped in it. The method returns
     * only after the success dialog is closed, so the caller can check the page count next.
     */
    private static void addPage(Driver d, String how) {
        d.click("right_img_iv");
        clickDlg(d, how);
        assertTrue(d.await(() -> dlgTexts().contains("保存成功!")));
        clickDlg(d, "确定");
    }
}
