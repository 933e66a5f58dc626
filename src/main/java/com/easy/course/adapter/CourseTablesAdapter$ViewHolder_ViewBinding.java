/*
 * Connects a CourseTablesAdapter.ViewHolder to its course row. The constructor looks up eight
 * views by id, casts seven of them to TextView and the class arrow to ImageView, and assigns each
 * to the holder's matching field. unbind clears the stored target first and then nulls every one
 * of those fields, releasing the row's views.
 */
package com.easy.course.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;

public class CourseTablesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseTablesAdapter.ViewHolder target;

  @UiThread
  public CourseTablesAdapter$ViewHolder_ViewBinding(CourseTablesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if source lacks that id, so the row
    // layout must contain all eight views.
    target.courseTimeTv = Utils.findRequiredViewAsType(source, R.id.course_time_tv, "field 'courseTimeTv'", TextView.class);
    target.courseLoopTv = Utils.findRequiredViewAsType(source, R.id.course_loop_tv, "field 'courseLoopTv'", TextView.class);
    target.courseClassTv = Utils.findRequiredViewAsType(source, R.id.course_class_tv, "field 'courseClassTv'", TextView.class);
    target.courseClassArrow = Utils.findRequiredViewAsType(source, R.id.course_class_arrow, "field 'courseClassArrow'", ImageView.class);
    target.courseTeachersTv = Utils.findRequiredViewAsType(source, R.id.course_teachers_tv, "field 'courseTeachersTv'", TextView.class);
    target.courseRollCall = Utils.findRequiredViewAsType(source, R.id.course_roll_call, "field 'courseRollCall'", TextView.class);
    target.courseHomeworkComments = Utils.findRequiredViewAsType(source, R.id.course_homework_comments, "field 'courseHomeworkComments'", TextView.class);
    target.lookCourseHomeworkComments = Utils.findRequiredViewAsType(source, R.id.look_course_homework_comments, "field 'lookCourseHomeworkComments'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseTablesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the fields, a second unbind stops at the check above
    // instead of running again.
    this.target = null;

    target.courseTimeTv = null;
    target.courseLoopTv = null;
    target.courseClassTv = null;
    target.courseClassArrow = null;
    target.courseTeachersTv = null;
    target.courseRollCall = null;
    target.courseHomeworkComments = null;
    target.lookCourseHomeworkComments = null;
  }
}
