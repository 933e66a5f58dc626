/*
 * Finds the icon and name views of a subject menu cell by id, assigns them to the
 * SubjectMenuItemHolder's fields, and clears them on unbind. Construction fails on a missing id or
 * a wrong view class, and unbind works only once.
 */
package com.easy.course.widget.multirecycleview.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;

public class SubjectMenuItemHolder_ViewBinding implements Unbinder {
  private SubjectMenuItemHolder target;

  @UiThread
  public SubjectMenuItemHolder_ViewBinding(SubjectMenuItemHolder target, View source) {
    this.target = target;

    // The field names in the messages identify which view lookup failed.
    target.itemHomeSubjectIconIv = Utils.findRequiredViewAsType(source, R.id.item_home_subject_icon_iv, "field 'itemHomeSubjectIconIv'", ImageView.class);
    target.itemHomeSubjectNameTv = Utils.findRequiredViewAsType(source, R.id.item_home_subject_name_tv, "field 'itemHomeSubjectNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectMenuItemHolder target = this.target;
    // Throws on a repeat call because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHomeSubjectIconIv = null;
    target.itemHomeSubjectNameTv = null;
  }
}
