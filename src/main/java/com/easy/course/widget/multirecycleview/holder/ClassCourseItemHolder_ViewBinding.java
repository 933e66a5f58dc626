/*
 * Connects the ten view fields of ClassCourseItemHolder to its layout and releases them. The
 * constructor looks up each field by its resource id and expected class. unbind drops the target
 * reference and then sets each of those fields back to null, so the holder no longer holds the
 * views.
 */
package com.easy.course.widget.multirecycleview.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;

public class ClassCourseItemHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses it both as the holder to
   * clear and as the marker that unbinding has already happened.
   */
  private ClassCourseItemHolder target;

  @UiThread
  public ClassCourseItemHolder_ViewBinding(ClassCourseItemHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view is of another class, so all the holder's fields are non-null once binding succeeds.
    target.courseCoverIv = Utils.findRequiredViewAsType(source, R.id.course_cover_iv, "field 'courseCoverIv'", ImageView.class);
    target.courseTypeIv = Utils.findRequiredViewAsType(source, R.id.course_type_iv, "field 'courseTypeIv'", ImageView.class);
    target.coursePriceTv = Utils.findRequiredViewAsType(source, R.id.course_price_tv, "field 'coursePriceTv'", TextView.class);
    target.courseOldPriceTv = Utils.findRequiredViewAsType(source, R.id.course_old_price_tv, "field 'courseOldPriceTv'", TextView.class);
    target.courseTeachersTv = Utils.findRequiredViewAsType(source, R.id.course_teachers_tv, "field 'courseTeachersTv'", TextView.class);
    target.courseTitleTv = Utils.findRequiredViewAsType(source, R.id.course_title_tv, "field 'courseTitleTv'", TextView.class);
    target.courseTimeTv = Utils.findRequiredViewAsType(source, R.id.course_time_tv, "field 'courseTimeTv'", TextView.class);
    target.courseLoopTv = Utils.findRequiredViewAsType(source, R.id.course_loop_tv, "field 'courseLoopTv'", TextView.class);
    target.courseLoopArrowIv = Utils.findRequiredViewAsType(source, R.id.course_loop_arrow_iv, "field 'courseLoopArrowIv'", ImageView.class);
    target.courseGoodsLayout = Utils.findRequiredViewAsType(source, R.id.course_goods_layout, "field 'courseGoodsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassCourseItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseCoverIv = null;
    target.courseTypeIv = null;
    target.coursePriceTv = null;
    target.courseOldPriceTv = null;
    target.courseTeachersTv = null;
    target.courseTitleTv = null;
    target.courseTimeTv = null;
    target.courseLoopTv = null;
    target.courseLoopArrowIv = null;
    target.courseGoodsLayout = null;
  }
}
