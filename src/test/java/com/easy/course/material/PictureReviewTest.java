/*
 * Tests the picture preview screen in both of its modes and when the server refuses an action.
 * Picture mode is reached by tapping a gallery picture and offers collect. Book mode is reached
 * from a book's pages, hides collect and pages through the whole book. The rename and delete
 * helpers drive the screen's own buttons and dialogs. The result code the preview sets is read
 * back to see whether the list behind it is told to reload.
 */
package com.easy.course.material;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.easy.course.Driver;
import com.easy.course.R;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.ImageInfo;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.MaterialDao;
import com.easy.course.ui.material.BookAc;
import com.easy.course.ui.material.BookContentAc;
import com.easy.course.ui.material.GalleryAc;
import com.easy.course.ui.material.PictureReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;

import okhttp3.Call;
import okhttp3.Response;

import static com.easy.course.material.GalleryUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PictureReviewTest {

    private static String title(Driver d) {
        return ((TextView) d.view("title_view")).getText().toString();
    }

    private static String text(Driver d, String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    /**
     * Types the name into the rename dialog and taps its right button; the dialog itself checks
     * the input.
     */
    private static void rename(Driver d, String name) {
        d.click("action_rename_tv");
        Dialog dlg = Driver.dialog();
        ((EditText) dlg.findViewById(R.id.input_content_et)).setText(name);
        dlg.findViewById(R.id.action_right_button).performClick();
        d.settle();
    }

    private static void delete(Driver d) {
        d.click("action_del_tv");
        Driver.dialog().findViewById(R.id.dialog_menu_tv).performClick();
        d.settle();
    }

    @Test
    public void pictureModeFromGallery() {
        Driver d = openGallery();
        tap(d, "手工课");
        assertTrue(d.awaitFront(PictureReviewActivity.class));
        assertEquals("手工课", title(d));
        // A picture opened from the gallery is shown alone: the pager holds one item.
        assertEquals(1, ((ViewPager) d.view("images_viewpages")).getAdapter().getCount());
        assertEquals("收藏", text(d, "action_collection_tv"));

        d.click("action_collection_tv");
        assertTrue(d.await(() -> "取消收藏".equals(text(d, "action_collection_tv"))));
        ((ViewPager) d.view("images_viewpages")).getChildAt(0).performClick();
        assertEquals(android.view.View.GONE, d.view("layout_picture_actions").getVisibility());
        Activity preview = d.front();
        d.back();
        assertTrue(d.awaitFront(GalleryAc.class));
        // a collect alone also tells the gallery to reload
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(preview).getResultCode());
        awaitList(d);
        assertTrue(((ImageInfo) grid(d).getItemAtPosition(position(d, "手工课"))).isCollect());

        tap(d, "手工课");
        assertTrue(d.awaitFront(PictureReviewActivity.class));
        // A name of only spaces is refused in the dialog.
        rename(d, "   ");
        assertEquals("请输入内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Driver.dialog().dismiss();
        rename(d, "手工课作品");
        assertTrue(d.await(() -> "手工课作品".equals(title(d))));
        delete(d);
        assertTrue(d.awaitFront(GalleryAc.class));
        awaitList(d);
        // Loads a second page too, so neither the old nor the new title appears in the first two
        // pages.
        loadMore(d);
        assertFalse(titles(d).contains("手工课作品") || titles(d).contains("手工课"));
    }

    @Test
    public void bookModeFromBookPages() throws Exception {
        Driver d = openMaterials();
        ((GridView) d.view("material_menu_gv")).performItemClick(null, 0, 0);
        assertTrue(d.awaitFront(BookAc.class));
        assertTrue(d.await(() -> grid(d).getCount() > 0 && !loading(d)));
        tap(d, "预览测试书");
        assertTrue(d.awaitFront(BookContentAc.class));
        assertTrue(d.await(() -> titles(d).size() == 3));
        tap(d, "第1页");
        assertTrue(d.awaitFront(PictureReviewActivity.class));
        // 第1页 is the second page of the book, so the counter reads 2/3: it counts from one over
        // the whole book.
        assertEquals("2/3", text(d, "picture_index_tv"));
        assertEquals("第1页", title(d));
        // Book mode hides the collect action.
        assertEquals(android.view.View.GONE, d.view("action_collection_tv").getVisibility());

        ViewPager pager = (ViewPager) d.view("images_viewpages");
        pager.setCurrentItem(2);
        d.settle();
        assertEquals("3/3", text(d, "picture_index_tv"));
        assertEquals("第2页", title(d));
        // Returns to 第1页 before sharing, renaming and deleting it.
        pager.setCurrentItem(1);
        d.settle();

        d.click("action_share_tv");
        pickContact(d);
        clickText(Driver.dialog().getWindow().getDecorView(), "发送");
        assertTrue(d.await(() -> "分享成功".equals(toast())));

        rename(d, "第一页");
        assertTrue(d.await(() -> "第一页".equals(title(d))));
        delete(d);
        // the page after the deleted one moves in: its title and the counter follow
        assertTrue(d.await(() -> "2/2".equals(text(d, "picture_index_tv"))));
        assertEquals("第2页", title(d));

        d.back();
        assertTrue(d.awaitFront(BookContentAc.class));
        assertTrue(d.await(() -> titles(d).size() == 2 && !titles(d).contains("第一页")));
    }

    /** When the server refuses (the picture was deleted elsewhere), the preview keeps its page and reports nothing. */
    @Test
    public void refusedActionsLeaveThePreviewUnchanged() {
        Driver d = openGallery();
        ImageInfo item = (ImageInfo) grid(d).getItemAtPosition(position(d, "彩虹"));
        tap(d, "彩虹");
        Activity preview = d.front();
        assertTrue(preview instanceof PictureReviewActivity);
        boolean[] gone = {false};
        // Deletes the picture on the server directly through the DAO while the preview is open,
        // and waits for reply code 0.
        MaterialDao.getInstance().batchDelPicture(Collections.singletonList("" + item.getId()), new ResCallBack<BaseBean>(preview) {
            @Override
            public void onCall(BaseBean data, Call call, Response response) {
                gone[0] = data.getCode() == 0;
            }
        });
        assertTrue(d.await(() -> gone[0]));

        rename(d, "新彩虹");
        assertTrue(d.await(() -> toast().contains("不存在")));
        // The title is unchanged after the refused rename.
        assertEquals("彩虹", title(d));
        delete(d);
        assertTrue(d.await(() -> toast().contains("没有找到")));
        // A refused delete keeps the preview open on its single page and leaves result code 0
        // (RESULT_CANCELED), so the gallery is not told to reload.
        assertEquals(preview, d.front());
        assertEquals(1, ((ViewPager) d.view("images_viewpages")).getAdapter().getCount());
        assertEquals(0, Shadows.shadowOf(preview).getResultCode());
    }
}
