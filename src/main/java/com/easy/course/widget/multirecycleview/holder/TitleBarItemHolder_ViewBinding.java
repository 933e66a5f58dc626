/*
 * Assigns the title and "more" views of a header row to the TitleBarItemHolder's fields and
 * releases them on unbind. A missing or wrongly typed view fails at construction, and a second
 * unbind throws.
 */
package com.easy.course.widget.multirecycleview.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;

public class TitleBarItemHolder_ViewBinding implements Unbinder {
  private TitleBarItemHolder target;

  @UiThread
  public TitleBarItemHolder_ViewBinding(TitleBarItemHolder target, View source) {
    this.target = target;

    // Both views are required lookups, so the row layout must contain both ids.
    target.itemGroupTitleTv = Utils.findRequiredViewAsType(source, R.id.item_group_title_tv, "field 'itemGroupTitleTv'", TextView.class);
    target.itemGroupMoreTv = Utils.findRequiredViewAsType(source, R.id.item_group_more_tv, "field 'itemGroupMoreTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBarItemHolder target = this.target;
    // Nulling the target marks the binding as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the holder's fields drops its references to the row views.
    target.itemGroupTitleTv = null;
    target.itemGroupMoreTv = null;
  }
}
