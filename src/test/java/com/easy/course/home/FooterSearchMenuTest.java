/*
 * Robolectric tests that log in through the start screen via HomeFeedTest.login, then drive the
 * footer tabs, the course search screen and the hidden test menu through the Driver helper. Each
 * test builds its own Driver and login, so no state passes between tests except the shared OkGo
 * singleton, which one test swaps and then resets. The helpers tab and entry each bundle a click
 * with its checks: tab checks which screen and footer item come to the front, and entry opens a
 * screen, closes it and checks that HomeAc is back in front. Search tests wait on adapter
 * replacement and the refresh layout's state instead of on fixed delays.
 */
package com.easy.course.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.easy.course.Driver;
import com.easy.course.tim.main.MainActivity;
import com.easy.course.ui.course.CourseAc;
import com.easy.course.ui.home.AppHomeActivity;
import com.easy.course.ui.home.HomeAc;
import com.easy.course.ui.home.SearchCourseActivity;
import com.easy.course.ui.home.other.ConversationAc;
import com.easy.course.ui.home.other.GroupAc;
import com.easy.course.ui.home.web.HtmlUrlAc;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.ui.material.MaterialAc;
import com.easy.course.ui.msg.MsgAc;
import com.easy.course.ui.msg.MsgPrintAc;
import com.easy.course.ui.my.MyAc;
import com.easy.course.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FooterSearchMenuTest {

    /**
     * Clicks the footer item named footer_<tab>_ll (for "msg", footer_msg_ll) and requires the
     * front activity to be exactly that class, not a subclass, with the same footer item marked
     * selected.
     */
    private static void tab(Driver d, String tab, Class<? extends Activity> screen) {
        d.click("footer_" + tab + "_ll");
        assertEquals(screen, d.front().getClass());
        assertTrue(d.view("footer_" + tab + "_ll").isSelected());
    }

    @Test
    public void footerTabsOpenTheirScreens() {
        Driver d = new Driver();
        // Login returns only after the home feed's adapter is set, so the footer checks below run
        // against a loaded home screen.
        HomeFeedTest.login(d, "13800000001", "teacher123");
        assertTrue(d.view("footer_home_ll").isSelected());
        assertFalse(d.view("footer_msg_ll").isSelected());
        // This account has no red point on the "my" tab; the student test expects it VISIBLE for
        // another account.
        assertEquals(View.GONE, d.view("footer_my_red_point").getVisibility());
        // Login keeps the school logo under cur_school_logo; the "" default means a missing key
        // also fails this comparison.
        assertEquals("http://dev.course.example:8000/files/logo/sunshine-app.png", SPUtils.getKeepParam("cur_school_logo", ""));
        tab(d, "msg", MsgAc.class);
        // Held so the next step can check that this screen is finishing once another tab is
        // opened.
        Activity msg = d.front();
        tab(d, "course", CourseAc.class);
        // Switching tabs finishes the previous tab's screen instead of leaving it under the new
        // one.
        assertTrue(msg.isFinishing());
        tab(d, "material", MaterialAc.class);
        tab(d, "my", MyAc.class);
        tab(d, "home", AppHomeActivity.class);
    }

    @Test
    public void studentSeesRedPointAndNoSchoolChoice() {
        Driver d = new Driver();
        // The student login is kept to read the popupWindow field by reflection after the click.
        AppHomeActivity home = HomeFeedTest.login(d, "13800000002", "123456");
        assertEquals(View.VISIBLE, d.view("footer_my_red_point").getVisibility());
        // INVISIBLE, not GONE, so the arrow is hidden but still takes its space in the header.
        assertEquals(View.INVISIBLE, d.view("current_school_arrow_tv").getVisibility());
        d.click("current_school_tv");
        // A null popupWindow field means tapping the school name built no school chooser for this
        // account.
        assertNull(ReflectionHelpers.getField(home, "popupWindow"));
    }

    @Test
    public void searchScreenLoadsClearsRefreshesAndCancels() {
        Driver d = new Driver();
        AppHomeActivity home = HomeFeedTest.login(d, "13800000001", "teacher123");
        SearchCourseActivity.goToSearchCourseAc(home);
        // The static launcher only starts the activity; settle lets it come to the front before
        // the class check.
        d.settle();
        assertEquals(SearchCourseActivity.class, d.front().getClass());
        assertEquals(View.GONE, d.view("footer_menu").getVisibility());
        assertEquals(View.GONE, d.view("tool_bar").getVisibility());
        RecyclerView rv = (RecyclerView) d.view("home_recycleview");
        SmartRefreshLayout refresh = (SmartRefreshLayout) d.view("refreshLayout");
        // the goods of the current school only
        assertTrue(d.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10 && !refresh.isRefreshing()));
        // View type 1 is the same type the home feed gives its first group's goods at positions 6
        // and 7.
        assertEquals(1, rv.getAdapter().getItemViewType(0));

        d.type("search_content_et", "水彩");
        // The clear icon must empty the field; typing first makes sure there is text to clear.
        d.click("clear_input_iv");
        assertEquals("", ((EditText) d.view("search_content_et")).getText().toString());

        // Refresh installs a new adapter rather than updating the old one, so a changed identity
        // shows the reload finished.
        RecyclerView.Adapter before = rv.getAdapter();
        assertTrue(refresh.autoRefresh());
        assertTrue(d.await(() -> rv.getAdapter() != before && !refresh.isRefreshing()));
        assertEquals(10, rv.getAdapter().getItemCount());
        // autoLoadMore returns true when it starts, yet isLoading is already false on the next
        // line, with no await in between.
        assertTrue(refresh.autoLoadMore());
        assertFalse(refresh.isLoading());

        // Cancel leaves the search screen and returns to the home screen it was opened from.
        d.click("search_cancel_tv");
        assertEquals(AppHomeActivity.class, d.front().getClass());
    }

    @Test
    public void searchRefreshEndsWhenTheRequestFails() {
        Driver d = new Driver();
        SearchCourseActivity.goToSearchCourseAc(HomeFeedTest.login(d, "13800000001", "teacher123"));
        d.settle();
        RecyclerView rv = (RecyclerView) d.view("home_recycleview");
        SmartRefreshLayout refresh = (SmartRefreshLayout) d.view("refreshLayout");
        assertTrue(d.await(() -> rv.getAdapter() != null && !refresh.isRefreshing()));
        OkGo okGo = OkGo.getInstance();
        // Swaps OkGo's client for a copy whose interceptor throws IOException, so every request
        // made through OkGo from here on fails.
        ReflectionHelpers.setField(okGo, "okHttpClient", okGo.getOkHttpClient().newBuilder()
                .addInterceptor(chain -> { throw new IOException("offline"); }).build());
        try {
            assertTrue(refresh.autoRefresh());
            // The refresh must end even though its request failed, or the spinner would stay and
            // await would time out.
            assertTrue(d.await(() -> !refresh.isRefreshing()));
            // The failed refresh keeps the 10 items from the first load instead of clearing the
            // list.
            assertEquals(10, rv.getAdapter().getItemCount());
        } finally {
            // Runs in finally so the failing client never stays on the shared OkGo singleton for
            // later tests, even when an assertion above fails.
            ReflectionHelpers.setField(okGo, "okHttpClient", null);
        }
    }

    /**
     * Clicks a test-menu entry, checks its screen, finishes it and settles so HomeAc is in front
     * again before the next entry.
     */
    private static void entry(Driver d, String id, Class<? extends Activity> screen) {
        d.click(id);
        Activity a = d.front();
        assertEquals(screen, a.getClass());
        a.finish();
        d.settle();
        assertEquals(HomeAc.class, d.front().getClass());
    }

    @Test
    public void testMenuOpensEachEntry() {
        Driver d = new Driver();
        HomeFeedTest.login(d, "13800000001", "teacher123");
        // The test menu opens as HomeAc with the footer hidden, unlike the tabbed home screen.
        d.click("h5_test_tv");
        assertEquals(HomeAc.class, d.front().getClass());
        assertEquals(View.GONE, d.view("footer_menu").getVisibility());
        entry(d, "go_url_txt", HtmlUrlAc.class);
        entry(d, "go_print_txt", MsgPrintAc.class);
        entry(d, "go_mi_txt", MainActivity.class);
        // Handled without entry() because it also checks the url extra passed to the web
        // container.
        d.click("go_invoke_txt");
        assertEquals(WVDSBridgeInvoke.class, d.front().getClass());
        assertEquals("http://app.example:8000/test/bridge", d.front().getIntent().getStringExtra("url"));
        d.front().finish();
        d.settle();
        d.click("go_contact_txt");
        assertEquals(GroupAc.class, d.front().getClass());
        // the picker lists the user's groups
        assertTrue(d.await(() -> Driver.texts(d.front().getWindow().getDecorView()).contains("美术A班")));
        // Closes the picker and settles so the last entry starts from HomeAc again.
        d.front().finish();
        d.settle();
        entry(d, "go_group_txt", ConversationAc.class);
    }
}
