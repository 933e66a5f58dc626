/*
 * Binds the views of a GalleryAc screen to its fields and sends clicks on six of them to one
 * handler, using ButterKnife helpers. The constructor finds every required id under a root view
 * and stores it, cast to the expected widget type, on the target. For the clickable views it also
 * stores the view here and sets a debouncing listener that calls target.onViewClicked. unbind
 * clears all of this in reverse: bound fields first, then listeners and kept views. It may be
 * called only once, after which the binding holds nothing.
 */
package com.easy.course.ui.material;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GalleryAc_ViewBinding implements Unbinder {
  /**
   * Screen whose fields are filled; a null here means unbind has already run.
   */
  private GalleryAc target;

  /**
   * Each clickable view is kept here so its listener can still be removed after the target's field
   * for it has been nulled.
   */
  private View actionCancelTvView;
  private View actionShareTvView;
  private View actionCollectionTvView;
  private View actionMoreTvView;
  private View actionSelectAllTvView;
  private View searchCancelTvView;

  @UiThread
  public GalleryAc_ViewBinding(GalleryAc target) {
    // The decor view is the root of the whole window, so ids are found anywhere in the content set
    // on it; called before the layout exists, the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryAc_ViewBinding(final GalleryAc target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming this field and method if the id is missing, and castView
    // throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.action_cancel_tv, "field 'actionCancelTv' and method 'onViewClicked'");
    target.actionCancelTv = Utils.castView(view, R.id.action_cancel_tv, "field 'actionCancelTv'", TextView.class);
    actionCancelTvView = view;
    // The debouncing listener ignores a click that arrives before clicks are re-enabled after the
    // previous one, so a double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The same handler serves all six views and receives the clicked view to tell them apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_share_tv, "field 'actionShareTv' and method 'onViewClicked'");
    target.actionShareTv = Utils.castView(view, R.id.action_share_tv, "field 'actionShareTv'", TextView.class);
    actionShareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_collection_tv, "field 'actionCollectionTv' and method 'onViewClicked'");
    target.actionCollectionTv = Utils.castView(view, R.id.action_collection_tv, "field 'actionCollectionTv'", TextView.class);
    actionCollectionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_more_tv, "field 'actionMoreTv' and method 'onViewClicked'");
    target.actionMoreTv = Utils.castView(view, R.id.action_more_tv, "field 'actionMoreTv'", TextView.class);
    actionMoreTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_select_all_tv, "field 'actionSelectAllTv' and method 'onViewClicked'");
    target.actionSelectAllTv = Utils.castView(view, R.id.action_select_all_tv, "field 'actionSelectAllTv'", TextView.class);
    actionSelectAllTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handling are found and cast in one step and are not stored in this
    // binding.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", LinearLayout.class);
    target.galleryGv = Utils.findRequiredViewAsType(source, R.id.gallery_gv, "field 'galleryGv'", GridView.class);
    target.layoutGallery = Utils.findRequiredViewAsType(source, R.id.layout_gallery, "field 'layoutGallery'", LinearLayout.class);
    target.searchInputEt = Utils.findRequiredViewAsType(source, R.id.search_input_et, "field 'searchInputEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_cancel_tv, "field 'searchCancelTv' and method 'onViewClicked'");
    target.searchCancelTv = Utils.castView(view, R.id.search_cancel_tv, "field 'searchCancelTv'", TextView.class);
    searchCancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    target.pictureCategoryTreeTv = Utils.findRequiredViewAsType(source, R.id.picture_category_tree_tv, "field 'pictureCategoryTreeTv'", TextView.class);
    // Bound as a plain View with no cast, so any widget type is accepted for this id.
    target.pictureCategoryView = Utils.findRequiredView(source, R.id.picture_category_view, "field 'pictureCategoryView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The loading view is looked up last under the field name loadingView; a missing id or a
    // non-RelativeLayout view throws.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'loadingView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryAc target = this.target;
    // Calling unbind twice throws rather than clearing views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding is marked as released before any field is touched.
    this.target = null;

    target.actionCancelTv = null;
    target.actionShareTv = null;
    target.actionCollectionTv = null;
    target.actionMoreTv = null;
    target.actionSelectAllTv = null;
    target.toolBar = null;
    target.galleryGv = null;
    target.layoutGallery = null;
    target.searchInputEt = null;
    target.searchCancelTv = null;
    target.layoutSearch = null;
    target.pictureCategoryTreeTv = null;
    target.pictureCategoryView = null;
    target.refreshLayout = null;
    target.loadingView = null;

    // The listeners capture target, so removing them keeps the views from holding on to the screen
    // once unbound.
    actionCancelTvView.setOnClickListener(null);
    actionCancelTvView = null;
    actionShareTvView.setOnClickListener(null);
    actionShareTvView = null;
    actionCollectionTvView.setOnClickListener(null);
    actionCollectionTvView = null;
    actionMoreTvView.setOnClickListener(null);
    actionMoreTvView = null;
    actionSelectAllTvView.setOnClickListener(null);
    actionSelectAllTvView = null;
    searchCancelTvView.setOnClickListener(null);
    searchCancelTvView = null;
  }
}
