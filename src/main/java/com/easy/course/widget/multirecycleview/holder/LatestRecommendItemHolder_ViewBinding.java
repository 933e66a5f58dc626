/*
 * Looks up each view of a LatestRecommendItemHolder row by id and stores it in the holder's
 * fields, then clears those fields on unbind. The constructor fails if any id is missing from the
 * source view or belongs to a different view class. The target reference records whether the
 * binding is still active, so unbind can run only once.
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

public class LatestRecommendItemHolder_ViewBinding implements Unbinder {
  private LatestRecommendItemHolder target;

  @UiThread
  public LatestRecommendItemHolder_ViewBinding(LatestRecommendItemHolder target, View source) {
    this.target = target;

    // Each lookup names its field in the message text, so a missing or mistyped view reports which
    // field failed.
    target.courseCoverIv = Utils.findRequiredViewAsType(source, R.id.course_cover_iv, "field 'courseCoverIv'", ImageView.class);
    target.courseTypeIv = Utils.findRequiredViewAsType(source, R.id.course_type_iv, "field 'courseTypeIv'", ImageView.class);
    target.courseTitleTv = Utils.findRequiredViewAsType(source, R.id.course_title_tv, "field 'courseTitleTv'", TextView.class);
    target.coursePriceTv = Utils.findRequiredViewAsType(source, R.id.course_price_tv, "field 'coursePriceTv'", TextView.class);
    target.courseOldPriceTv = Utils.findRequiredViewAsType(source, R.id.course_old_price_tv, "field 'courseOldPriceTv'", TextView.class);
    target.courseGoodsLayout = Utils.findRequiredViewAsType(source, R.id.course_goods_layout, "field 'courseGoodsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestRecommendItemHolder target = this.target;
    // A second unbind throws, since the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.courseCoverIv = null;
    target.courseTypeIv = null;
    target.courseTitleTv = null;
    target.coursePriceTv = null;
    target.courseOldPriceTv = null;
    target.courseGoodsLayout = null;
  }
}
