/*
 * Fills a MaterialCategoryTreeAdapter.ViewHolder with the row's text view and its container
 * layout, found by id, and unbind clears both fields. Each lookup throws if its id is missing or
 * its view has the wrong type.
 */
package com.easy.course.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;

public class MaterialCategoryTreeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MaterialCategoryTreeAdapter.ViewHolder target;

  @UiThread
  public MaterialCategoryTreeAdapter$ViewHolder_ViewBinding(
      MaterialCategoryTreeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.menuTv = Utils.findRequiredViewAsType(source, R.id.menu_tv, "field 'menuTv'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_category_ll, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialCategoryTreeAdapter.ViewHolder target = this.target;
    // target is nulled before the fields, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuTv = null;
    target.itemLayout = null;
  }
}
