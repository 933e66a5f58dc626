package com.easy.course.course;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.easy.course.Driver;
import com.easy.course.ui.StartActivity;
import com.easy.course.ui.course.CourseAc;
import com.easy.course.ui.home.AppHomeActivity;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.widget.dialog.RollCallDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J15/J16 through the screens: login, footer course tab, calendar, rows, pages, reminder. */
@RunWith(RobolectricTestRunner.class)
public class CourseJourneyTest {
    private static final String H5 = "http://h5.course.example:8000";
    private final Driver d = new Driver();

    @After
    public void clearTime() {
        System.clearProperty("stub.backend.time");
    }

    /** Logs in with the backend's clock at the given time of today, then opens the footer's course tab. */
    private ListView openTimetable(String mobile, String pwd, String time) {
        System.setProperty("stub.backend.time", time);
        d.launch(StartActivity.class);
        d.type("account_txt", mobile);
        d.type("pwd_txt", pwd);
        d.click("login_btn");
        assertTrue(d.awaitFront(AppHomeActivity.class));
        d.click("footer_course_ll");
        assertTrue(d.awaitFront(CourseAc.class));
        ListView lv = (ListView) d.view("course_time_lv");
        assertTrue(d.await(() -> lv.getAdapter().getCount() > 0));
        return lv;
    }

    /** The row whose course name is the given one, as laid out in the list. */
    private View row(ListView lv, String course) {
        d.await(() -> {
            lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
            lv.layout(0, 0, 1080, 1800);
            for (int i = 0; i < lv.getChildCount(); i++) if (Driver.texts(lv.getChildAt(i)).contains(course)) return true;
            return false;
        });
        for (int i = 0; i < lv.getChildCount(); i++) if (Driver.texts(lv.getChildAt(i)).contains(course)) return lv.getChildAt(i);
        throw new AssertionError("no row " + course + " in " + Driver.texts(lv));
    }

    /** Clicks a view that opens a web page, returns the page's url and goes back to the timetable. */
    private String page(View v) {
        v.performClick();
        d.settle();
        assertTrue(d.awaitFront(WVDSBridgeInvoke.class));
        String url = d.front().getIntent().getStringExtra("url");
        d.back();
        assertTrue(d.awaitFront(CourseAc.class));
        long end = System.currentTimeMillis() + 1500;   // lets the reload that the return starts answer
        d.await(() -> System.currentTimeMillis() > end);
        return url;
    }

    private String text(String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** Opens the date picker, turns its year and month wheels (unless null) and confirms. */
    private void pick(Integer year, Integer month) {
        d.click("select_date_tv");
        Dialog picker = Driver.dialog();
        List<View> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        if (year != null) {
            ((NumberPicker) wheels.get(0)).setValue(year);
            ((NumberPicker) wheels.get(1)).setValue(month);
            NumberPicker m = (NumberPicker) wheels.get(1);
            Shadows.shadowOf(m).getOnValueChangeListener().onValueChange(m, 0, month);
        }
        List<View> texts = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), TextView.class, texts);
        for (View t : texts) if ("确定".equals(((TextView) t).getText().toString())) t.performClick();
        d.settle();
    }

    private static String ym(LocalDate day) {
        return String.format("%d.%02d", day.getYear(), day.getMonthValue());
    }

    private static long dayId(long course, LocalDate day) {
        return course * 100000000L + day.getYear() * 10000L + day.getMonthValue() * 100 + day.getDayOfMonth();
    }

    @Test
    public void teacherTimetableRowsAndPages() {
        LocalDate today = LocalDate.now();
        ListView lv = openTimetable("13800000001", "teacher123", "08:00");
        assertNull(rollCallDialog());    // nothing has begun at 08:00: no roll-call reminder
        assertEquals(ym(today), text("select_date_tv"));
        // today's daily evening course, not begun: "未点名" and the arrow to adjust it
        View r = row(lv, "素描基础");
        assertTrue(Driver.texts(r).containsAll(java.util.Arrays.asList("19:00-20:00", "老师：王老师、李校长", "未点名")));
        assertEquals(H5 + "/adjustCourse/" + dayId(33, today), page(r.findViewById(com.easy.course.R.id.course_class_arrow)));
        assertEquals(H5 + "/homework", page(d.view("homework_tv")));
        assertEquals(H5 + "/teachplan", page(d.view("teaching_plan_tv")));

        // the 1st of last month: called and ended, so roll call and comments lead to their pages
        LocalDate first = today.minusMonths(1).withDayOfMonth(1);
        pick(first.getYear(), first.getMonthValue());
        assertEquals(ym(first), text("select_date_tv"));
        assertEquals(View.VISIBLE, d.view("today_tv").getVisibility());
        r = row(lv, "素描基础");
        TextView roll = r.findViewById(com.easy.course.R.id.course_roll_call);
        assertTrue(roll.getText().toString().startsWith("已点名("));
        assertEquals(H5 + "/rollCall/1001/303/" + dayId(33, first) + "/1/素描基础", page(roll));
        // coming back reloads around the chosen day, which still shows its courses
        assertEquals(View.VISIBLE, lv.getVisibility());
        r = row(lv, "素描基础");
        assertEquals(H5 + "/classComment/" + dayId(33, first) + "/素描基础",
                page(r.findViewById(com.easy.course.R.id.course_homework_comments)));
        assertEquals(View.VISIBLE, lv.getVisibility());
    }

    @Test
    public void studentSeesTeacherComment() {
        LocalDate day = LocalDate.now().minusMonths(1).withDayOfMonth(2);   // past, even day: commented
        ListView lv = openTimetable("13800000002", "123456", "08:00");
        pick(day.getYear(), day.getMonthValue());
        // tap the 2nd of that month on the calendar
        List<View> cells = new ArrayList<>();
        collect(d.view("calendarView"), TextView.class, cells);
        View two = null;
        for (View c : cells.subList(7, cells.size())) if (((TextView) c).getText().toString().startsWith("2\n")) { two = c; break; }
        View cell = two;
        assertTrue(d.await(() -> ((TextView) cell).getText().toString().equals("2\n•")));   // marked: has courses
        cell.performClick();
        d.settle();
        View r = row(lv, "素描基础");
        assertEquals(H5 + "/courseOpusDetail/7002/素描基础",
                page(r.findViewById(com.easy.course.R.id.look_course_homework_comments)));
    }

    private static View withText(Dialog dialog, String text) {
        List<View> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        for (View t : texts) if (((TextView) t).getText().toString().contains(text)) return t;
        throw new AssertionError("no " + text);
    }

    /** The roll-call reminder showing now (the home screen's update dialog may come later). */
    private static Dialog rollCallDialog() {
        for (Dialog x : ShadowDialog.getShownDialogs()) if (x instanceof RollCallDialog && x.isShowing()) return x;
        return null;
    }

    @Test
    public void rollCallReminder() {
        openTimetable("13800000001", "teacher123", "19:10");   // today's courses have begun, none called
        assertTrue(d.await(() -> rollCallDialog() != null));
        Dialog dialog = rollCallDialog();
        String content = ((TextView) withText(dialog, "班级：")).getText().toString();
        String className = content.replaceAll("(?s).*班级：([^\\n]*).*", "$1");
        String courseName = content.replaceAll("(?s).*课程：([^\\n]*).*", "$1");
        String url = page(withText(dialog, "立即点名"));
        assertTrue(url, url.matches(H5 + "/rollCall/100[12]/\\d+/\\d+/2/" + courseName));

        withText(dialog, "今日不再提醒").performClick();
        d.settle();
        assertFalse(dialog.isShowing());
        // opened again today: that course is no longer reminded
        d.click("footer_home_ll");
        assertTrue(d.awaitFront(AppHomeActivity.class));
        d.click("footer_course_ll");
        assertTrue(d.awaitFront(CourseAc.class));
        long end = System.currentTimeMillis() + 2000;
        d.await(() -> System.currentTimeMillis() > end);
        Dialog again = rollCallDialog();
        if (again != null) {
            assertFalse(Driver.texts(again.getWindow().getDecorView()).toString().contains("班级：" + className));
        }
    }

    private List<String> marked() {
        List<View> cells = new ArrayList<>();
        collect(d.view("calendarView"), TextView.class, cells);
        List<String> out = new ArrayList<>();
        for (View c : cells) if (c.isShown() && ((TextView) c).getText().toString().endsWith("\n•")) out.add(((TextView) c).getText().toString());
        return out;
    }

    @Test
    public void calendarControls() {
        LocalDate today = LocalDate.now();
        ListView lv = openTimetable("13800000001", "teacher123", "08:00");
        assertTrue(d.await(() -> marked().size() >= 28));   // a daily course: the month's days are marked
        // shrink to the selected week and back
        com.haibin.calendarview.CalendarLayout layout = (com.haibin.calendarview.CalendarLayout) d.view("calendarLayout");
        d.click("expand_tv");
        assertFalse(layout.isExpand());
        assertEquals(7, marked().size());
        d.click("expand_tv");
        assertTrue(layout.isExpand());

        // swipe to the next month: it reloads and marks that month
        View cal = d.view("calendarView");
        long t = android.os.SystemClock.uptimeMillis();
        cal.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 900, 300, 0));
        cal.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 500, 300, 0));
        cal.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 300, 0));
        d.settle();
        LocalDate next = today.plusMonths(1);
        assertEquals(ym(next), text("select_date_tv"));
        assertEquals(View.VISIBLE, d.view("today_tv").getVisibility());
        assertTrue(d.await(() -> marked().size() >= 28 && lv.getVisibility() == View.VISIBLE));

        // a month without courses: no marks, the empty view
        LocalDate far = today.plusMonths(3);
        pick(far.getYear(), far.getMonthValue());
        assertEquals(ym(far), text("select_date_tv"));
        long end = System.currentTimeMillis() + 1500;
        d.await(() -> System.currentTimeMillis() > end);
        assertTrue(marked().isEmpty());
        assertEquals(View.VISIBLE, d.view("layout_course_empty").getVisibility());
        assertEquals(View.GONE, lv.getVisibility());

        // "today" comes back, and the picker opens on the shown month (confirm keeps it)
        d.click("today_tv");
        assertEquals(ym(today), text("select_date_tv"));
        assertEquals(View.GONE, d.view("today_tv").getVisibility());
        assertTrue(d.await(() -> lv.getVisibility() == View.VISIBLE && !marked().isEmpty()));
        pick(null, null);
        assertEquals(ym(today), text("select_date_tv"));
    }
}
