/*
 * Binds the home screen's views and click handlers to an AppHomeActivity instance and later undoes
 * that binding. The constructor looks up each view by id under the source view, stores it in the
 * activity's fields, and gives six views a debouncing click listener that forwards to
 * onViewClicked. unbind nulls those fields and removes the listeners; a second unbind throws.
 */
package com.easy.course.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppHomeActivity_ViewBinding implements Unbinder {
  private AppHomeActivity target;

  /**
   * Held only so unbind can remove its click listener; there is one such field for each clicked
   * view.
   */
  private View view7f0800d7;

  private View view7f0800d8;

  private View view7f0800d4;

  private View view7f0800d5;

  private View view7f0802ed;

  private View view7f080077;

  @UiThread
  public AppHomeActivity_ViewBinding(AppHomeActivity target) {
    // Uses the activity's decor view as the search root, so ids are found anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppHomeActivity_ViewBinding(final AppHomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, rather than returning null, when the id is absent; the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.current_school_tv, "field 'currentSchoolTv' and method 'onViewClicked'");
    target.currentSchoolTv = Utils.castView(view, R.id.current_school_tv, "field 'currentSchoolTv'", TextView.class);
    view7f0800d7 = view;
    // After one click, the debouncing listener ignores clicks from every debounced view until its
    // posted re-enable runs, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.current_school_arrow_tv, "field 'currentSchoolArrowTv' and method 'onViewClicked'");
    target.currentSchoolArrowTv = Utils.castView(view, R.id.current_school_arrow_tv, "field 'currentSchoolArrowTv'", TextView.class);
    view7f0800d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_search_iv, "field 'homeSearchIv' and method 'onViewClicked'");
    target.homeSearchIv = Utils.castView(view, R.id.home_search_iv, "field 'homeSearchIv'", ImageView.class);
    view7f0800d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shopping_cart_iv, "field 'shoppingCartIv' and method 'onViewClicked'");
    target.shoppingCartIv = Utils.castView(view, R.id.shopping_cart_iv, "field 'shoppingCartIv'", ImageView.class);
    view7f0800d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_top_iv, "field 'backTopIv' and method 'onViewClicked'");
    target.backTopIv = Utils.castView(view, R.id.back_top_iv, "field 'backTopIv'", ImageView.class);
    view7f0802ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views are bound to fields without click listeners.
    target.homeRecycleview = Utils.findRequiredViewAsType(source, R.id.home_recycleview, "field 'homeRecycleview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.topBgIv = Utils.findRequiredViewAsType(source, R.id.top_bg_iv, "field 'topBgIv'", ImageView.class);
    target.homeHeadView = Utils.findRequiredView(source, R.id.home_head_view, "field 'homeHeadView'");
    // h5_test_tv gets only a click handler; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.h5_test_tv, "method 'onViewClicked'");
    view7f080077 = view;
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
    AppHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentSchoolTv = null;
    target.currentSchoolArrowTv = null;
    target.homeSearchIv = null;
    target.shoppingCartIv = null;
    target.backTopIv = null;
    target.homeRecycleview = null;
    target.refreshLayout = null;
    target.topBgIv = null;
    target.homeHeadView = null;

    view7f0800d7.setOnClickListener(null);
    view7f0800d7 = null;
    view7f0800d8.setOnClickListener(null);
    view7f0800d8 = null;
    view7f0800d4.setOnClickListener(null);
    view7f0800d4 = null;
    view7f0800d5.setOnClickListener(null);
    view7f0800d5 = null;
    view7f0802ed.setOnClickListener(null);
    view7f0802ed = null;
    view7f080077.setOnClickListener(null);
    view7f080077 = null;
  }
}
