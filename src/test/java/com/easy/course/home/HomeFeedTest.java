/*
 * Robolectric tests of the app home screen: the typed feed layout, links into the web container,
 * pull to refresh, back to top, push registration, exiting on a double back press, switching
 * schools and rebinding course cards. Its package-level helpers login, opened, pause and in are
 * also used by FooterSearchMenuTest, so a change to them affects both classes. login must come
 * first in each screen test, since the other helpers assume a home screen is already in front. The
 * goods and reboundCardShowsOnlyItsOwnItem parts need no login: they inflate item holders directly
 * and bind built items to them.
 */
package com.easy.course.home;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easy.course.Driver;
import com.easy.course.R;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.UserInfo;
import com.easy.course.service.TaskService;
import com.easy.course.tim.thirdpush.ThirdPushTokenMgr;
import com.easy.course.ui.StartActivity;
import com.easy.course.ui.home.AppHomeActivity;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.widget.multirecycleview.holder.ItemHolder;
import com.easy.course.widget.multirecycleview.holder.ItemHolderFactory;
import com.easy.course.widget.multirecycleview.model.ItemCourseGoods;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vivo.push.PushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * Prefix of every expected web-container url built from a relative link in the feed.
     */
    static final String H5 = "http://h5.course.example:8000";

    /** Logs in from the start as a user would and waits for the home feed. */
    static AppHomeActivity login(Driver d, String mobile, String pwd) {
        d.launch(StartActivity.class);
        d.type("account_txt", mobile);
        d.type("pwd_txt", pwd);
        d.click("login_btn");
        // Waits for the home activity to reach the front after the login request returns.
        assertTrue(d.awaitFront(AppHomeActivity.class));
        RecyclerView rv = (RecyclerView) d.view("home_recycleview");
        // The adapter is set only once the feed has loaded, so callers can read items right away.
        assertTrue(d.await(() -> rv.getAdapter() != null));
        return (AppHomeActivity) d.front();
    }

    /** Taps, checks that the web container opened, closes it and answers the url it was given. */
    static String opened(Driver d, View tap) {
        // Clicks the view directly, not by id through Driver, so it works for views inside
        // RecyclerView rows and ViewPager pages.
        tap.performClick();
        d.settle();
        Activity web = d.front();
        assertEquals(WVDSBridgeInvoke.class, web.getClass());
        // Finished before returning so the next opened call starts from the home screen; the
        // intent stays readable after finish.
        web.finish();
        d.settle();
        return web.getIntent().getStringExtra("url");
    }

    /** Gives the stand-in time to answer a request that should change nothing. */
    static void pause(Driver d) {
        // 40 rounds of settling and a 25 ms sleep, about 1 s of real time, so a late response and
        // its main-thread callback have run before the caller checks that nothing changed.
        for (int i = 0; i < 40; i++) {
            d.settle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Wrapped because callers declare no checked exceptions.
                throw new IllegalStateException(e);
            }
        }
    }

    static View in(RecyclerView rv, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // position must be on screen or this throws NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void feedOpensPagesRefreshesScrollsAndExits() {
        // Set before the Driver and login so the push registration compared near the end of this
        // test uses the vivo client.
        ShadowBuild.setManufacturer("vivo");
        Driver d = new Driver();
        AppHomeActivity home = login(d, "13800000001", "teacher123");
        RecyclerView rv = (RecyclerView) d.view("home_recycleview");
        // banner, 4 channels, then per group its title bar and goods, typed by the group's layout
        List<Integer> types = new ArrayList<>();
        // Nineteen items: 1 banner, 4 channels of type 6, and 4 groups each with a type 5 title,
        // then 2 goods of type 1, 2 of type 2, 2 of type 3 and 4 of type 4, which gives 1 + 4 + 4
        // + 10 = 19.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) types.add(rv.getAdapter().getItemViewType(i));
        assertEquals("[0, 6, 6, 6, 6, 5, 1, 1, 5, 2, 2, 5, 3, 3, 5, 4, 4, 4, 4]", types.toString());
        // With 4 spans the banner (0) takes a full row, each channel (1) a quarter, a type 1 card
        // at 6 a full row and a type 4 card at 15 half a row.
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) rv.getLayoutManager()).getSpanSizeLookup();
        assertEquals(4, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(4, spans.getSpanSize(6));
        assertEquals(2, spans.getSpanSize(15));
        assertEquals("阳光艺术学校", ((TextView) d.view("current_school_tv")).getText().toString());
        // prices from this user's purchases: 9001 was bought by another user only, the free 9002 by this one
        assertEquals("¥1280.00", ((TextView) in(rv, 6, R.id.course_price_tv)).getText().toString());

        // the banner pages by itself; a relative link goes to the H5 host, an absolute one as is
        ViewPager pager = (ViewPager) ((ViewGroup) in(rv, 0, R.id.item_home_banner)).getChildAt(0);
        // The first banner page has a relative link, so H5 is put in front of it.
        assertEquals(H5 + "/activity/spring", opened(d, pager.getChildAt(0)));
        // Advances the main looper 3.1 s so the banner moves from page 0 to page 1 by itself.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, pager.getCurrentItem());
        // The last pager child holds the absolute link; its url is checked to start with H5 here
        // too.
        assertEquals(H5 + "/activity/summer-camp", opened(d, pager.getChildAt(pager.getChildCount() - 1)));
        // Channel icon, group "more" link, goods card and cart icon each open the web container
        // with an H5-based url.
        assertEquals(H5 + "/course/list?cat=art", opened(d, in(rv, 1, R.id.item_home_subject_icon_iv)));
        assertEquals(H5 + "/course/list?group=rich", opened(d, in(rv, 5, R.id.item_group_more_tv)));
        assertEquals(H5 + "/course/detail/9001", opened(d, in(rv, 6, R.id.course_goods_layout)));
        assertEquals(H5 + "/shop/cart", opened(d, d.view("shopping_cart_iv")));

        // pull to refresh loads the feed again
        RecyclerView.Adapter before = rv.getAdapter();
        SmartRefreshLayout refresh = (SmartRefreshLayout) d.view("refreshLayout");
        refresh.autoRefresh();
        // The reloaded feed must have the same 19 items as the first load.
        assertTrue(d.await(() -> rv.getAdapter() != before && rv.getAdapter().getItemCount() == 19 && !refresh.isRefreshing()));

        // back to top shows once scrolled down and scrolls up
        rv.scrollBy(0, 800);
        // Scrolling 800 px brings position 7 on screen; this goods item shows the purchased label
        // instead of a price.
        assertEquals("已购买", ((TextView) in(rv, 7, R.id.course_price_tv)).getText().toString());
        assertEquals(View.VISIBLE, d.view("back_top_iv").getVisibility());
        d.click("back_top_iv");
        // Three seconds of looper time let the smooth scroll reach the top before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ((GridLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, d.view("back_top_iv").getVisibility());

        // vivo push was registered and its id handed to IM
        assertEquals(PushClient.getInstance(RuntimeEnvironment.getApplication()).getRegId(),
                ThirdPushTokenMgr.getInstance().getThirdPushToken());

        // the first back only warns, the second within 2 s stops the service and exits
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed, with only the toast shown.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager old = System.getSecurityManager();
        // Allows every permission but turns System.exit into a SecurityException carrying the
        // status, so the exit can be checked without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission p) { }
            @Override public void checkPermission(java.security.Permission p, Object c) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reached only if the second back press did not call System.exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The old manager is put back in finally so later tests run without the exit trap.
            System.setSecurityManager(old);
        }
        // The stopped-service record shows TaskService was stopped during the exit.
        assertEquals(TaskService.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void reloadedFeedStartsScrolledToTheTop() {
        Driver d = new Driver();
        login(d, "13800000001", "teacher123");
        RecyclerView rv = (RecyclerView) d.view("home_recycleview");
        // Scrolls far enough down for back to top to show, so the reset after reload can be seen.
        rv.scrollBy(0, 800);
        assertEquals(View.VISIBLE, d.view("back_top_iv").getVisibility());
        RecyclerView.Adapter before = rv.getAdapter();
        ((SmartRefreshLayout) d.view("refreshLayout")).autoRefresh();
        assertTrue(d.await(() -> rv.getAdapter() != before));
        d.settle();
        // After the reload the header is back in its scrolled-to-top state: button hidden,
        // background margin 0 and head view fully transparent.
        assertEquals(View.GONE, d.view("back_top_iv").getVisibility());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) d.view("top_bg_iv").getLayoutParams()).topMargin);
        assertEquals(0f, d.view("home_head_view").getAlpha(), 0f);
    }

    @Test
    public void switchSchoolStoresChoiceAndReloads() {
        Driver d = new Driver();
        AppHomeActivity home = login(d, "13800000001", "teacher123");
        RecyclerView rv = (RecyclerView) d.view("home_recycleview");
        d.click("current_school_arrow_tv");
        // The popup is held in a private field, so reflection is the only way to reach its rows.
        PopupWindow popup = ReflectionHelpers.getField(home, "popupWindow");
        assertTrue(popup.isShowing());
        ViewGroup rows = (ViewGroup) popup.getContentView();
        assertEquals(2, rows.getChildCount());
        // One row per school; the current one has a check mark in front.
        assertEquals("[✓ 阳光艺术学校]", Driver.texts(rows.getChildAt(0)).toString());
        assertEquals("[星河少儿编程]", Driver.texts(rows.getChildAt(1)).toString());

        // Choosing another school closes the popup, changes the label and moves the active flag in
        // the stored user info from index 0 to index 1.
        rows.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertEquals("星河少儿编程", ((TextView) d.view("current_school_tv")).getText().toString());
        UserInfo stored = LoginManager.getInstance().getUserInfo();
        assertEquals("1002", stored.getCurrentCmpInfo().getCid() + "");
        assertFalse(stored.getCmpInfo().get(0).isActive());
        assertTrue(stored.getCmpInfo().get(1).isActive());
        // the feed of school 1002: banner, 2 channels, 2 groups with 1 and 2 goods
        assertTrue(d.await(() -> rv.getAdapter().getItemCount() == 8));

        // picking the same school again marks it but loads nothing
        RecyclerView.Adapter before = rv.getAdapter();
        // The school name opens the same chooser as the arrow does; the field is read again
        // instead of reusing the earlier popup reference.
        d.click("current_school_tv");
        popup = ReflectionHelpers.getField(home, "popupWindow");
        rows = (ViewGroup) popup.getContentView();
        assertEquals("[✓ 星河少儿编程]", Driver.texts(rows.getChildAt(1)).toString());
        rows.getChildAt(1).performClick();
        // Waits about 1 s so a reload, if one were made, would already have replaced the adapter.
        pause(d);
        assertSame(before, rv.getAdapter());
        assertTrue(stored.getCmpInfo().get(1).isActive());

        // a new home screen starts on the stored school
        AppHomeActivity again = (AppHomeActivity) d.launch(AppHomeActivity.class);
        assertEquals("星河少儿编程", ((TextView) again.findViewById(R.id.current_school_tv)).getText().toString());
        RecyclerView rv2 = again.findViewById(R.id.home_recycleview);
        assertTrue(d.await(() -> rv2.getAdapter() != null && rv2.getAdapter().getItemCount() == 8));
    }

    /**
     * Builds a goods item with a fixed price of 1.00, the given old price, no teachers and an
     * empty time range; with no times passed it gets an empty course-time list.
     */
    static ItemCourseGoods goods(String oldPrice, String... times) {
        ItemCourseGoods g = new ItemCourseGoods();
        g.setPrice("1.00");
        g.setOrginalprice(oldPrice);
        g.setTeacher(new ArrayList<>());
        g.setCourseRange(new ItemCourseGoods.CourseTimeRange());
        g.setCourseTime(Arrays.asList(times));
        return g;
    }

    @Test
    public void reboundCardShowsOnlyItsOwnItem() {
        // Only a parent for inflating holders; the holders are bound without any RecyclerView.
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // each course card: an old price, then none
        for (int type = ItemHolderFactory.ITEM_LARGE_CLASS; type <= ItemHolderFactory.ITEM_SMALL_COL2; type++) {
            ItemHolder h = ItemHolderFactory.getItemHolder(parent, type);
            TextView old = h.itemView.findViewById(R.id.course_old_price_tv);
            h.setBinding(goods("99.00", "9:00"));
            assertEquals("¥99.00", old.getText().toString());
            // Rebinding with an empty old price must clear the text left by the previous item.
            h.setBinding(goods("", "9:00"));
            assertEquals("", old.getText().toString());
        }
        // the class card's times: expanded for one course, the next starts collapsed; none is empty
        ItemHolder h = ItemHolderFactory.getItemHolder(parent, ItemHolderFactory.ITEM_LARGE_CLASS);
        TextView times = h.itemView.findViewById(R.id.course_loop_tv);
        h.setBinding(goods("", "9:00", "14:00"));
        // The arrow expands the list to every time, joined by newlines.
        h.itemView.findViewById(R.id.course_loop_arrow_iv).performClick();
        assertEquals("9:00\n14:00", times.getText().toString());
        // Binding a new item puts the list back to collapsed, showing only its first time.
        h.setBinding(goods("", "8:00", "15:00"));
        assertEquals("8:00", times.getText().toString());
        h.itemView.findViewById(R.id.course_loop_arrow_iv).performClick();
        assertEquals("8:00\n15:00", times.getText().toString());
        // With no times the text is empty rather than keeping the last item's times.
        h.setBinding(goods(""));
        assertEquals("", times.getText().toString());
    }
}
