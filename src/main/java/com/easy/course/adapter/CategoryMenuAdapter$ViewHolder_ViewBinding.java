/*
 * Connects a CategoryMenuAdapter.ViewHolder to its menu row. The constructor finds the label, the
 * row container and the check icon by id and casts each one to its widget class. unbind clears the
 * target reference and those three fields, so the holder no longer keeps the views.
 */
package com.easy.course.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;

public class CategoryMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryMenuAdapter.ViewHolder target;

  @UiThread
  public CategoryMenuAdapter$ViewHolder_ViewBinding(CategoryMenuAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when source lacks that id.
    target.menuTv = Utils.findRequiredViewAsType(source, R.id.menu_tv, "field 'menuTv'", TextView.class);
    target.itemCategoryLl = Utils.findRequiredViewAsType(source, R.id.item_category_ll, "field 'itemCategoryLl'", LinearLayout.class);
    target.categorySelectedIv = Utils.findRequiredViewAsType(source, R.id.category_selected_iv, "field 'categorySelectedIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryMenuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuTv = null;
    target.itemCategoryLl = null;
    target.categorySelectedIv = null;
  }
}
