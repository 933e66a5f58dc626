/*
 * Connects HomeAc's annotated fields to views found under a source view and routes clicks on six
 * views to HomeAc.onViewClicked. The constructor finds each required view, casts it where it is
 * also a field, and keeps every clickable view in its own field. unbind later uses those fields to
 * remove the listeners. The one-argument constructor searches the activity window's decor view, so
 * the layout must already be set before binding. Binding and unbinding must happen on the UI
 * thread, and unbind may run only once per binding.
 */
package com.easy.course.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class HomeAc_ViewBinding implements Unbinder {
  private HomeAc target;

  /**
   * Each clickable view is kept so that unbind can detach its listener; there is one such field
   * for each of the six click targets.
   */
  private View view2131296681;

  private View view2131296679;

  private View view2131296678;

  private View view2131296677;

  private View view2131296674;

  private View view2131296676;

  @UiThread
  public HomeAc_ViewBinding(HomeAc target) {
    // Searches from the window's decor view, so every required id must be present in the inflated
    // layout at this point.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeAc_ViewBinding(final HomeAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variant throw when the id is missing or has the wrong type,
    // and the quoted text names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.go_url_txt, "field 'goUrlTxt' and method 'onViewClicked'");
    // go_url_txt is both a field and a click source, so it is looked up once, cast for the field,
    // and then given a listener.
    target.goUrlTxt = Utils.castView(view, R.id.go_url_txt, "field 'goUrlTxt'", TextView.class);
    view2131296681 = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous click has been
    // handled, so a fast double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeSc = Utils.findRequiredViewAsType(source, R.id.home_sc, "field 'homeSc'", ScrollView.class);
    // The remaining five click targets have no field, so only the view and its listener are kept.
    view = Utils.findRequiredView(source, R.id.go_print_txt, "method 'onViewClicked'");
    view2131296679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_mi_txt, "method 'onViewClicked'");
    view2131296678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_invoke_txt, "method 'onViewClicked'");
    view2131296677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_contact_txt, "method 'onViewClicked'");
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_group_txt, "method 'onViewClicked'");
    view2131296676 = view;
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
    HomeAc target = this.target;
    // A second unbind fails fast here instead of working on references that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and detaching the listeners keeps the views from holding on to the
    // activity after it is gone.
    target.refreshLayout = null;
    target.goUrlTxt = null;
    target.homeSc = null;

    view2131296681.setOnClickListener(null);
    view2131296681 = null;
    view2131296679.setOnClickListener(null);
    view2131296679 = null;
    view2131296678.setOnClickListener(null);
    view2131296678 = null;
    view2131296677.setOnClickListener(null);
    view2131296677 = null;
    view2131296674.setOnClickListener(null);
    view2131296674 = null;
    view2131296676.setOnClickListener(null);
    view2131296676 = null;
  }
}
