/*
 * Binds the views of the MyAc screen's layout to fields on a MyAc instance and routes clicks on
 * twelve of those views to the instance's single onViewClicked method. The two-argument
 * constructor looks up each view by resource id under a root view, stores it on the target, and
 * keeps a private reference to each clickable view. unbind later clears the target's view fields
 * and removes the click listeners through those private references. A binding is meant to be
 * constructed once and unbound once.
 */
package com.easy.course.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;

public class MyAc_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks a binding that has already
   * been unbound.
   */
  private MyAc target;

  /**
   * Each of these View fields mirrors a clickable view so that unbind can detach its listener
   * without reading the target's fields, which unbind sets to null first.
   */
  private View goExitTxtView;

  private View myHeadIvView;

  private View myArrowRightIvView;

  private View myCourseTvView;

  private View myOrderTvView;

  private View myCollectTvView;

  private View studentTeachPlanTvView;

  private View studentVoiceNotesTvView;

  private View studentHomeworkCommentTvView;

  private View myRoleIvView;

  private View schoolNameTvView;

  private View myCenterRlView;

  /**
   * Uses the activity's window decor view as the search root, so the layout must already be set
   * (for example through setContentView) before this runs, or the required lookups fail.
   */
  @UiThread
  public MyAc_ViewBinding(MyAc target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup runs on the view tree under source and must run on the UI thread, since it reads
   * and changes views.
   */
  @UiThread
  public MyAc_ViewBinding(final MyAc target, View source) {
    this.target = target;

    // One local variable is reused for each clickable view; it is needed after the cast so that
    // the raw view can both get a listener and be kept for unbind.
    View view;
    // findRequiredView throws if the id is missing under source, and the description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.go_exit_txt, "field 'goExitTxt' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView, so a layout change of widget type shows
    // up here at bind time.
    target.goExitTxt = Utils.castView(view, R.id.go_exit_txt, "field 'goExitTxt'", TextView.class);
    goExitTxtView = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a quick double tap does not start two exits or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All clickable views call the same method with the tapped view, so onViewClicked must
        // branch on the view's id to tell the twelve sources apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_head_iv, "field 'myHeadIv' and method 'onViewClicked'");
    target.myHeadIv = Utils.castView(view, R.id.my_head_iv, "field 'myHeadIv'", CircleImageView.class);
    myHeadIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only show data use findRequiredViewAsType, which finds and casts in one step and
    // keeps no extra reference, because no listener has to be removed later.
    target.myNameTv = Utils.findRequiredViewAsType(source, R.id.my_name_tv, "field 'myNameTv'", TextView.class);
    target.myClassTv = Utils.findRequiredViewAsType(source, R.id.my_class_tv, "field 'myClassTv'", TextView.class);
    target.myAccountTv = Utils.findRequiredViewAsType(source, R.id.my_account_tv, "field 'myAccountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_arrow_right_iv, "field 'myArrowRightIv' and method 'onViewClicked'");
    target.myArrowRightIv = Utils.castView(view, R.id.my_arrow_right_iv, "field 'myArrowRightIv'", ImageView.class);
    myArrowRightIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_course_tv, "field 'myCourseTv' and method 'onViewClicked'");
    target.myCourseTv = Utils.castView(view, R.id.my_course_tv, "field 'myCourseTv'", TextView.class);
    myCourseTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_order_tv, "field 'myOrderTv' and method 'onViewClicked'");
    target.myOrderTv = Utils.castView(view, R.id.my_order_tv, "field 'myOrderTv'", TextView.class);
    myOrderTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_collect_tv, "field 'myCollectTv' and method 'onViewClicked'");
    target.myCollectTv = Utils.castView(view, R.id.my_collect_tv, "field 'myCollectTv'", TextView.class);
    myCollectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The teacher menu container is bound without a click handler; only its child views listed
    // after it react to taps.
    target.layoutTeacherMenu = Utils.findRequiredViewAsType(source, R.id.layout_teacher_menu, "field 'layoutTeacherMenu'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.student_teach_plan_tv, "field 'studentTeachPlanTv' and method 'onViewClicked'");
    target.studentTeachPlanTv = Utils.castView(view, R.id.student_teach_plan_tv, "field 'studentTeachPlanTv'", TextView.class);
    studentTeachPlanTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.student_voice_notes_tv, "field 'studentVoiceNotesTv' and method 'onViewClicked'");
    target.studentVoiceNotesTv = Utils.castView(view, R.id.student_voice_notes_tv, "field 'studentVoiceNotesTv'", TextView.class);
    studentVoiceNotesTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.student_homework_comment_tv, "field 'studentHomeworkCommentTv' and method 'onViewClicked'");
    target.studentHomeworkCommentTv = Utils.castView(view, R.id.student_homework_comment_tv, "field 'studentHomeworkCommentTv'", TextView.class);
    studentHomeworkCommentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The student menu container is bound the same way as the teacher one, so the target can show
    // or hide either block as a whole.
    target.layoutStudentMenu = Utils.findRequiredViewAsType(source, R.id.layout_student_menu, "field 'layoutStudentMenu'", RelativeLayout.class);
    target.myFunctionLv = Utils.findRequiredViewAsType(source, R.id.my_function_lv, "field 'myFunctionLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.my_role_iv, "field 'myRoleIv' and method 'onViewClicked'");
    target.myRoleIv = Utils.castView(view, R.id.my_role_iv, "field 'myRoleIv'", ImageView.class);
    myRoleIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The top section and the school master data block are containers only; they get no listener.
    target.layoutMyTop = Utils.findRequiredViewAsType(source, R.id.layout_my_top, "field 'layoutMyTop'", LinearLayout.class);
    target.layoutSchoolMasterData = Utils.findRequiredViewAsType(source, R.id.layout_schoolmaster_data, "field 'layoutSchoolMasterData'", LinearLayout.class);
    target.schoolLogoIv = Utils.findRequiredViewAsType(source, R.id.school_logo_iv, "field 'schoolLogoIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.school_name_tv, "field 'schoolNameTv' and method 'onViewClicked'");
    target.schoolNameTv = Utils.castView(view, R.id.school_name_tv, "field 'schoolNameTv'", TextView.class);
    schoolNameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.schoolWeekTotalIncomeTv = Utils.findRequiredViewAsType(source, R.id.school_week_total_income_tv, "field 'schoolWeekTotalIncomeTv'", TextView.class);
    target.schoolWeekClassIncomeTv = Utils.findRequiredViewAsType(source, R.id.school_week_class_income_tv, "field 'schoolWeekClassIncomeTv'", TextView.class);
    target.schoolWeekTotalPayTv = Utils.findRequiredViewAsType(source, R.id.school_week_total_pay_tv, "field 'schoolWeekTotalPayTv'", TextView.class);
    target.schoolWeekTotalSignUpTv = Utils.findRequiredViewAsType(source, R.id.school_week_total_sign_up_tv, "field 'schoolWeekTotalSignUpTv'", TextView.class);
    target.schoolWeekTotalTeacherTv = Utils.findRequiredViewAsType(source, R.id.school_week_total_teacher_tv, "field 'schoolWeekTotalTeacherTv'", TextView.class);
    target.schoolWeekTotalStudentTv = Utils.findRequiredViewAsType(source, R.id.school_week_total_student_tv, "field 'schoolWeekTotalStudentTv'", TextView.class);
    target.updateRedPointTv = Utils.findRequiredViewAsType(source, R.id.update_red_point_tv, "field 'updateRedPointTv'", TextView.class);
    // This view gets a click listener but has no field on the target, so its reference lives only
    // in myCenterRlView and is the one handle unbind has for it.
    view = Utils.findRequiredView(source, R.id.my_center_rl, "method 'onViewClicked'");
    myCenterRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Marked CallSuper so that any subclass binding overriding unbind must still call this version,
   * or the fields and listeners below would stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyAc target = this.target;
    // A second call to unbind throws instead of silently doing nothing, because target is already
    // null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, and the local copy is used for the rest
    // of the method.
    this.target = null;

    // Clearing all 27 view fields leaves none of these views reachable through the target, so code
    // that reads them after unbind sees null.
    target.goExitTxt = null;
    target.myHeadIv = null;
    target.myNameTv = null;
    target.myClassTv = null;
    target.myAccountTv = null;
    target.myArrowRightIv = null;
    target.myCourseTv = null;
    target.myOrderTv = null;
    target.myCollectTv = null;
    target.layoutTeacherMenu = null;
    target.studentTeachPlanTv = null;
    target.studentVoiceNotesTv = null;
    target.studentHomeworkCommentTv = null;
    target.layoutStudentMenu = null;
    target.myFunctionLv = null;
    target.myRoleIv = null;
    target.layoutMyTop = null;
    target.layoutSchoolMasterData = null;
    target.schoolLogoIv = null;
    target.schoolNameTv = null;
    target.schoolWeekTotalIncomeTv = null;
    target.schoolWeekClassIncomeTv = null;
    target.schoolWeekTotalPayTv = null;
    target.schoolWeekTotalSignUpTv = null;
    target.schoolWeekTotalTeacherTv = null;
    target.schoolWeekTotalStudentTv = null;
    target.updateRedPointTv = null;

    // The listener is removed from the view itself, because the anonymous listener holds the final
    // target parameter and would otherwise keep the activity reachable through the view.
    goExitTxtView.setOnClickListener(null);
    goExitTxtView = null;
    myHeadIvView.setOnClickListener(null);
    myHeadIvView = null;
    myArrowRightIvView.setOnClickListener(null);
    myArrowRightIvView = null;
    myCourseTvView.setOnClickListener(null);
    myCourseTvView = null;
    myOrderTvView.setOnClickListener(null);
    myOrderTvView = null;
    myCollectTvView.setOnClickListener(null);
    myCollectTvView = null;
    studentTeachPlanTvView.setOnClickListener(null);
    studentTeachPlanTvView = null;
    studentVoiceNotesTvView.setOnClickListener(null);
    studentVoiceNotesTvView = null;
    studentHomeworkCommentTvView.setOnClickListener(null);
    studentHomeworkCommentTvView = null;
    myRoleIvView.setOnClickListener(null);
    myRoleIvView = null;
    schoolNameTvView.setOnClickListener(null);
    schoolNameTvView = null;
    // This is the last of the twelve listener references, matching the twelve setOnClickListener
    // calls in the constructor one to one.
    myCenterRlView.setOnClickListener(null);
    myCenterRlView = null;
  }
}
