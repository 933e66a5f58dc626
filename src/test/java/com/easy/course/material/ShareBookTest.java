/*
 * One end-to-end test shares a book from the books grid. The selector page's result, passed
 * through `pageResult`, decides whether the `CustomerShareFileDialog` opens at all. A non-empty
 * result lists the chosen contact and group in that dialog alongside the book title. After
 * sending, the test follows the card into the group chat from the message tab and checks that it
 * opens the book's content screen.
 */
package com.easy.course.material;

import android.widget.*;

import com.easy.course.Driver;
import com.easy.course.ui.material.BookContentAc;
import com.easy.course.ui.msg.MsgAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.easy.course.widget.dialog.*;

import static com.easy.course.material.BookActionsTest.select;
import static com.easy.course.material.MaterialHomeTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ShareBookTest {

    @Test
    public void shareBooksWithAContactAndAGroup() {
        Driver d = new Driver();
        login(d);
        openBooks(d);
        GridView g = (GridView) d.view("gallery_gv");
        // The selector page coming back without a choice asks for one and shares nothing.
        select(d, g, "水彩基础教程");
        d.click("action_share_tv");
        // An empty result from the selector page must leave the share dialog closed.
        pageResult(d, 300, "");
        assertFalse(Driver.dialog() instanceof CustomerShareFileDialog);
        d.click("action_share_tv");
        // The result holds one "user" entry and one "group" entry. The dialog joins their display
        // names with "、" in list order, which gives "小明、美术A班".
        pageResult(d, 300, "[{\"sType\":\"user\",\"Member_Account\":\"2002\",\"userName\":\"小明\",\"avatar\":\"\"},"
                + "{\"sType\":\"group\",\"GroupId\":\"group301\",\"Name\":\"美术A班\",\"FaceUrl\":\"\"}]");
        assertTrue(dlgTexts().contains("小明、美术A班"));
        assertTrue(dlgTexts().toString().contains("水彩基础教程"));
        ((EditText) field(Driver.dialog(), "inputEt")).setText("请看这本书");
        clickDlg(d, "发送");
        // `View.VISIBLE` is 0, so this waits until `layout_gallery` is hidden or gone after
        // sending.
        assertTrue(d.await(() -> d.view("layout_gallery").getVisibility() != 0));
        // The class group's chat shows the book as a card with the words; the card opens the book.
        d.back();
        d.click("footer_msg_ll");
        assertTrue(d.awaitFront(MsgAc.class));
        // Searches the front activity's whole window for the group's name and taps it. The next
        // line taps the card by the words typed earlier.
        clickText(d, d.front().getWindow().getDecorView(), "美术A班");
        clickText(d, d.front().getWindow().getDecorView(), "请看这本书");
        assertTrue(d.awaitFront(BookContentAc.class));
        // The content screen is ready once its grid lists the "目录" entry.
        assertTrue(d.await(() -> titles((GridView) d.view("gallery_gv")).contains("目录")));
    }

}
