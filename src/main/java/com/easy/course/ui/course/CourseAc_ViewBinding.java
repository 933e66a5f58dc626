/*
 * Binds CourseAc's annotated view fields to views found under a given root and routes clicks on
 * five of them to onViewClicked. The one-argument constructor binds against the activity's decor
 * view. Views that take clicks get a debouncing listener, and each such view is also kept in a
 * field of its own. unbind reverses this: it clears the activity's fields, removes those
 * listeners, and throws IllegalStateException if called a second time.
 */
package com.easy.course.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

public class CourseAc_ViewBinding implements Unbinder {
  private CourseAc target;

  /**
   * These hold the five clickable views so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View teachingPlanTvView;
  private View homeworkTvView;
  private View selectDateTvView;
  private View todayTvView;
  private View expandTvView;

  @UiThread
  public CourseAc_ViewBinding(CourseAc target) {
    // Looks up views under the window's decor view, so the activity's content must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseAc_ViewBinding(final CourseAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string becomes part of that
    // error message.
    view = Utils.findRequiredView(source, R.id.teaching_plan_tv, "field 'teachingPlanTv' and method 'onViewClicked'");
    target.teachingPlanTv = Utils.castView(view, R.id.teaching_plan_tv, "field 'teachingPlanTv'", TextView.class);
    teachingPlanTvView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still pending,
    // so rapid repeat taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.homework_tv, "field 'homeworkTv' and method 'onViewClicked'");
    target.homeworkTv = Utils.castView(view, R.id.homework_tv, "field 'homeworkTv'", TextView.class);
    homeworkTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one step, and no separate reference to
    // them is kept.
    target.courseTimeLv = Utils.findRequiredViewAsType(source, R.id.course_time_lv, "field 'courseTimeLv'", ListView.class);
    target.layoutTap = Utils.findRequiredViewAsType(source, R.id.layout_tap, "field 'layoutTap'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.select_date_tv, "field 'selectDateTv' and method 'onViewClicked'");
    target.selectDateTv = Utils.castView(view, R.id.select_date_tv, "field 'selectDateTv'", TextView.class);
    selectDateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.today_tv, "field 'mTextCurrentDay' and method 'onViewClicked'");
    target.mTextCurrentDay = Utils.castView(view, R.id.today_tv, "field 'mTextCurrentDay'", TextView.class);
    todayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.layoutCourseEmpty = Utils.findRequiredViewAsType(source, R.id.layout_course_empty, "field 'layoutCourseEmpty'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.expand_tv, "field 'expandTv' and method 'onViewClicked'");
    target.expandTv = Utils.castView(view, R.id.expand_tv, "field 'expandTv'", TextView.class);
    expandTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAc target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teachingPlanTv = null;
    target.homeworkTv = null;
    target.courseTimeLv = null;
    target.layoutTap = null;
    target.selectDateTv = null;
    target.mTextCurrentDay = null;
    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.layoutCourseEmpty = null;
    target.expandTv = null;

    // Removing the listeners stops these views from holding callbacks that reference the activity.
    teachingPlanTvView.setOnClickListener(null);
    teachingPlanTvView = null;
    homeworkTvView.setOnClickListener(null);
    homeworkTvView = null;
    selectDateTvView.setOnClickListener(null);
    selectDateTvView = null;
    todayTvView.setOnClickListener(null);
    todayTvView = null;
    expandTvView.setOnClickListener(null);
    expandTvView = null;
  }
}
