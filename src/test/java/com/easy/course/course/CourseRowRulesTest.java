/*
 * Checks which buttons and labels CourseTablesAdapter gives a course row, binding one CourseInfo
 * at a time into a single reused row view. Each bind replaces the adapter's only item and passes
 * the previous row back as convertView, so every case also shows that visibility from the last
 * binding does not leak. Clicks are made on the views and then compared with calls, which shows
 * which clicks the adapter forwards to its listener and which it drops.
 */
package com.easy.course.course;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easy.course.R;
import com.easy.course.adapter.CourseTablesAdapter;
import com.easy.course.entity.CourseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Which row buttons CourseTablesAdapter shows, for a teacher or a student, by course and roll-call status. */
@RunWith(RobolectricTestRunner.class)
public class CourseRowRulesTest {
    /**
     * One entry per forwarded click, made of the action and the course id.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The list is shared with the adapter. bind clears and refills it, so position 0 is always the
     * current course.
     */
    private final List<CourseInfo> rows = new ArrayList<>();
    private CourseTablesAdapter adapter;
    private FrameLayout parent;
    /**
     * Null on the first bind, then reused as convertView.
     */
    private View row;

    @Before
    public void setUp() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(a);
        adapter = new CourseTablesAdapter(a, rows);
        adapter.setCourseActionListener(new CourseTablesAdapter.CourseActionListener() {
            public void onCourseLook(CourseInfo c, int p) { calls.add("look " + c.getId()); }
            public void onCourseRollCall(CourseInfo c, int p) { calls.add("rollCall " + c.getId()); }
            public void onCourseComment(CourseInfo c, int p) { calls.add("comment " + c.getId()); }
            public void onCourseCommentDetail(CourseInfo c, int p) { calls.add("detail " + c.getId()); }
        });
    }

    /** Binds the course into the same row view each time, as the list recycles it. */
    private void bind(long id, boolean teacher, String status, String rollCall, int actual, int plan, int homework, int commentId) {
        CourseInfo c = new CourseInfo();
        c.setId(id);
        c.setTeacher(teacher);
        c.setCourseStatus(status);
        c.setRollCallStatus(rollCall);
        c.setActualStuCount(actual);
        c.setPlanStuCount(plan);
        c.setOpusHomeworkCount(homework);
        c.setOpusCommentId(commentId);
        c.setCourseBeginTime("09:00");
        c.setCourseEndTime("10:30");
        rows.clear();
        rows.add(c);
        // Passing the previous row back works like ListView recycling, so the adapter must reset
        // every visibility for each course.
        row = adapter.getView(0, row, parent);
    }

    private View v(int id) {
        return row.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /**
     * The arguments are in this order: arrow, roll call, comments, look. Each is View.VISIBLE or
     * View.GONE.
     */
    private void shown(int arrow, int rollCall, int comments, int look) {
        assertEquals(arrow, v(R.id.course_class_arrow).getVisibility());
        assertEquals(rollCall, v(R.id.course_roll_call).getVisibility());
        assertEquals(comments, v(R.id.course_homework_comments).getVisibility());
        assertEquals(look, v(R.id.look_course_homework_comments).getVisibility());
    }

    @Test
    public void teacherButtonsFollowCourseAndRollCallStatus() {
        int on = View.VISIBLE, off = View.GONE;
        // not begun: adjust arrow, roll call shown but not callable, no comments
        bind(1, true, "0", "0", 0, 20, 0, 0);
        shown(on, on, off, off);
        assertEquals("09:00-10:30", text(R.id.course_time_tv));
        assertEquals("未点名", text(R.id.course_roll_call));
        assertFalse(v(R.id.course_roll_call).isClickable());
        // The arrow forwards as onCourseLook, which gives the first entry, look 1.
        v(R.id.course_class_arrow).performClick();

        // under way, not called, nothing commented yet
        bind(2, true, "1", "2", 0, 20, 0, 0);
        shown(off, on, on, off);
        assertEquals("点名", text(R.id.course_roll_call));
        assertTrue(v(R.id.course_roll_call).isSelected() && v(R.id.course_roll_call).isClickable());
        assertEquals("课堂作品点评", text(R.id.course_homework_comments));
        assertTrue(v(R.id.course_homework_comments).isSelected());
        v(R.id.course_roll_call).performClick();
        v(R.id.course_homework_comments).performClick();

        // ended, called and partly commented
        bind(3, true, "2", "1", 18, 20, 3, 0);
        shown(off, on, on, off);
        assertEquals("已点名(18/20)", text(R.id.course_roll_call));
        assertFalse(v(R.id.course_roll_call).isSelected());
        assertEquals("已点评(3/20)", text(R.id.course_homework_comments));
        assertFalse(v(R.id.course_homework_comments).isSelected());
        // A course already called stays clickable, so this click records rollCall 3.
        v(R.id.course_roll_call).performClick();

        // a roll-call code the rows don't know hides the button
        bind(4, true, "1", "3", 0, 20, 0, 0);
        shown(off, off, on, off);
        // Nothing was clicked for course 4, so the log ends with course 3.
        assertEquals(java.util.Arrays.asList("look 1", "rollCall 2", "comment 2", "rollCall 3"), calls);
    }

    @Test
    public void studentSeesOnlyTheTeachersComment() {
        // Binding a teacher course first means the student binding must hide buttons that the
        // reused view left visible.
        bind(4, true, "0", "0", 0, 20, 0, 0);   // the row last showed a teacher's course not begun
        // A nonzero comment id shows only the look button, and its click forwards as
        // onCourseCommentDetail.
        bind(5, false, "2", "1", 18, 20, 3, 7002);
        shown(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        assertEquals("查看点评", text(R.id.look_course_homework_comments));
        v(R.id.look_course_homework_comments).performClick();
        // The same kind of course with comment id 0 shows no button at all, so calls still holds
        // only detail 5.
        bind(6, false, "2", "1", 18, 20, 3, 0);
        shown(View.GONE, View.GONE, View.GONE, View.GONE);
        assertEquals(java.util.Collections.singletonList("detail 5"), calls);
    }
}
