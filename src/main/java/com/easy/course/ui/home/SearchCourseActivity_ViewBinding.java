/*
 * Connects SearchCourseActivity's five annotated fields to views under a source view and routes
 * clicks on the clear icon and the cancel text to onViewClicked. Both clickable views are also
 * fields, so each is looked up once, cast and kept for unbind. unbind nulls the fields and removes
 * both listeners, and may run only once.
 */
package com.easy.course.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchCourseActivity_ViewBinding implements Unbinder {
  private SearchCourseActivity target;

  private View view2131296447;

  private View view2131297079;

  @UiThread
  public SearchCourseActivity_ViewBinding(SearchCourseActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCourseActivity_ViewBinding(final SearchCourseActivity target, View source) {
    this.target = target;

    View view;
    // Missing ids or wrong view types throw here, and the quoted text names the field in the error
    // message.
    target.searchContentEt = Utils.findRequiredViewAsType(source, R.id.search_content_et, "field 'searchContentEt'", EditText.class);
    // This view is both a field and a click source, so it is found once, cast for the field and
    // kept so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.clear_input_iv, "field 'clearInputIv' and method 'onViewClicked'");
    target.clearInputIv = Utils.castView(view, R.id.clear_input_iv, "field 'clearInputIv'", ImageView.class);
    view2131296447 = view;
    // The debouncing listener turns a burst of fast taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cancel_tv, "field 'searchCancelTv' and method 'onViewClicked'");
    target.searchCancelTv = Utils.castView(view, R.id.search_cancel_tv, "field 'searchCancelTv'", TextView.class);
    view2131297079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list and the refresh layout take no clicks, so they are only found and cast.
    target.homeRecycleview = Utils.findRequiredViewAsType(source, R.id.home_recycleview, "field 'homeRecycleview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCourseActivity target = this.target;
    // Calling unbind a second time throws instead of touching references that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchContentEt = null;
    target.clearInputIv = null;
    target.searchCancelTv = null;
    target.homeRecycleview = null;
    target.refreshLayout = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view2131296447.setOnClickListener(null);
    view2131296447 = null;
    view2131297079.setOnClickListener(null);
    view2131297079 = null;
  }
}
