/*
 * Robolectric tests for the picture upload screen, which is opened from the gallery. `openUpload`
 * reaches the screen, `pickTree` sets the category, and `addFromAlbum` adds one picture per call
 * through the album dialog. Saving through `right_layout` is then checked by reading the message
 * of the `AlertDialog` that appears. `layout` must run before any view holder is looked up,
 * because the `RecyclerView` has no child views until it is measured and laid out. The save checks
 * follow a fixed order: first the category, then at least one picture, then the result from
 * storage.
 */
package com.easy.course.material;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.easy.course.Driver;
import com.easy.course.R;
import com.easy.course.ui.material.GalleryAc;
import com.easy.course.ui.material.UploadNewPictureAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.easy.course.material.GalleryUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PictureUploadTest {

    /**
     * Goes through the gallery's right icon and the popup item "上传图片", and waits until
     * `UploadNewPictureAc` is the front activity before handing the driver back.
     */
    private static Driver openUpload() {
        Driver d = openGallery();
        d.click("right_img_iv");
        popupPick(d, "上传图片");
        assertTrue(d.awaitFront(UploadNewPictureAc.class));
        return d;
    }

    private static RecyclerView cells(Driver d) {
        return (RecyclerView) d.view("picture_rv");
    }

    /**
     * Measures and lays out the grid at exactly 1080×1920. Until this runs,
     * `findViewHolderForAdapterPosition` finds no holder, so every cell lookup calls this first.
     */
    private static void layout(Driver d) {
        RecyclerView rv = cells(d);
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    /** Taps the "add" cell and picks from the album (the picker hands back one picture). */
    private static void addFromAlbum(Driver d) {
        // Grants both storage permissions to the application shadow before the add cell is tapped.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The add cell is the last adapter item, so it sits at `before - 1`. With no pictures the
        // count is 1 and the add cell is at 0. After one pick the count is 2.
        int before = cells(d).getAdapter().getItemCount();
        layout(d);
        cells(d).findViewHolderForAdapterPosition(before - 1).itemView.performClick();
        d.settle();
        Driver.dialog().findViewById(R.id.dialog_album_tv).performClick();
        d.settle();
        // Succeeds only when the upload screen is back in front and the grid has grown by exactly
        // one item.
        assertTrue(d.await(() -> d.front() instanceof UploadNewPictureAc && cells(d).getAdapter().getItemCount() == before + 1));
    }

    /**
     * Casts the current dialog to `AlertDialog` and reads the platform message view. Callers check
     * `instanceof` first wherever the dialog may not be ready yet.
     */
    private static String dialogMessage() {
        AlertDialog a = (AlertDialog) Driver.dialog();
        return ((TextView) a.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void uploadPicturesIntoCategory() {
        Driver d = openUpload();
        d.click("picture_category_tv");
        // Category id 99 is the one whose save is expected to fail with "目录不存在".
        pickTree(d, 99, "已删目录");
        addFromAlbum(d);
        addFromAlbum(d);
        layout(d);
        // Removes the first picture through its delete icon, leaving one picture.
        cells(d).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.picture_del_iv).performClick();
        d.settle();
        // The count of 2 is one remaining picture plus the add cell.
        assertEquals(2, cells(d).getAdapter().getItemCount());
        d.click("right_layout");
        // The `instanceof` test guards the cast in `dialogMessage` while the save result is still
        // pending.
        assertTrue(d.await(() -> Driver.dialog() instanceof AlertDialog && dialogMessage().equals("目录不存在")));
        ((AlertDialog) Driver.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // the retry into a category that exists saves the one picture once
        d.click("picture_category_tv");
        // Re-picking the category keeps the picture already added, so the retry sends only that
        // one.
        pickTree(d, 21, "课堂照片");
        assertEquals("课堂照片", ((TextView) d.view("picture_category_tv")).getText().toString());
        d.click("right_layout");
        assertTrue(d.await(() -> Driver.dialog() instanceof AlertDialog && dialogMessage().equals("保存成功!")));
        ((AlertDialog) Driver.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(d.awaitFront(GalleryAc.class));
        awaitList(d);
        List<String> titles = titles(d);
        // The newly saved picture is expected first in the gallery list, with a generated
        // "IMG_…png" title. The list itself is passed as the failure message.
        assertTrue(titles.toString(), titles.get(0).startsWith("IMG_") && titles.get(0).endsWith(".png"));
        assertTrue(titles.toString(), !titles.get(1).startsWith("IMG_"));
    }

    /** A picture that the storage refuses (here an emptied file) ends the wait and says so. */
    @Test
    public void failedUploadEndsTheWaitAndSaysSo() throws Exception {
        Driver d = openUpload();
        d.click("picture_category_tv");
        pickTree(d, 21, "课堂照片");
        addFromAlbum(d);
        Application app = RuntimeEnvironment.getApplication();
        File base = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Uses the external pictures directory, or the internal files directory when that is null.
        // Opening a `FileOutputStream` without append and closing it truncates every file under
        // "easy/course" to zero bytes.
        for (File f : new File(base != null ? base : app.getFilesDir(), "easy/course").listFiles()) {
            new FileOutputStream(f).close();
        }
        d.click("right_layout");
        assertTrue(d.await(() -> Driver.dialog() instanceof AlertDialog && dialogMessage().startsWith("上传图片失败")));
        // After a failure, the loading overlay must be hidden again, not only the error shown.
        assertEquals(android.view.View.GONE, d.view("loading_ll").getVisibility());
    }

    /** Upload asks for a category first, then for at least one picture, before anything is sent. */
    @Test
    public void saveNeedsCategoryThenPictures() {
        // Tapping save with nothing chosen must stop at the category check. After a category is
        // picked, it stops at the picture check.
        Driver d = openUpload();
        d.click("right_layout");
        assertEquals("请选择分类", dialogMessage());
        ((AlertDialog) Driver.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        d.click("picture_category_tv");
        pickTree(d, 22, "学生作品");
        d.click("right_layout");
        assertEquals("请添加图片", dialogMessage());
    }
}
