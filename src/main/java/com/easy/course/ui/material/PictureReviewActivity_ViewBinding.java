/*
 * Binds PictureReviewActivity's annotated fields and click handler to views in its layout, in the
 * way ButterKnife generates binders. The constructor looks up each required view by id, casts it
 * to the field's type and assigns it. For the four action labels it also installs a debouncing
 * click listener that calls onViewClicked. unbind clears the fields, detaches those listeners and
 * may run only once.
 */
package com.easy.course.ui.material;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;
import com.easy.course.widget.HackyViewPager;

public class PictureReviewActivity_ViewBinding implements Unbinder {
  private PictureReviewActivity target;

  /**
   * Kept so that unbind can remove the listeners from the same views they were set on.
   */
  private View shareTvView;
  private View collectionTvView;
  private View renameTvView;
  private View delTvView;

  @UiThread
  public PictureReviewActivity_ViewBinding(PictureReviewActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureReviewActivity_ViewBinding(final PictureReviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description if the id is absent or the view has
    // another type.
    target.reviewImg = Utils.findRequiredViewAsType(source, R.id.review_img, "field 'reviewImg'", ImageView.class);
    target.pictureIndexTv = Utils.findRequiredViewAsType(source, R.id.picture_index_tv, "field 'pictureIndexTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action_share_tv, "field 'actionShareTv' and method 'onViewClicked'");
    target.actionShareTv = Utils.castView(view, R.id.action_share_tv, "field 'actionShareTv'", TextView.class);
    shareTvView = view;
    // The debouncing listener drops a click that comes right after another one, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_collection_tv, "field 'actionCollectionTv' and method 'onViewClicked'");
    target.actionCollectionTv = Utils.castView(view, R.id.action_collection_tv, "field 'actionCollectionTv'", TextView.class);
    collectionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_rename_tv, "field 'actionRenameTv' and method 'onViewClicked'");
    target.actionRenameTv = Utils.castView(view, R.id.action_rename_tv, "field 'actionRenameTv'", TextView.class);
    renameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_del_tv, "field 'actionDelTv' and method 'onViewClicked'");
    target.actionDelTv = Utils.castView(view, R.id.action_del_tv, "field 'actionDelTv'", TextView.class);
    delTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutPictureActions = Utils.findRequiredViewAsType(source, R.id.layout_picture_actions, "field 'layoutPictureActions'", LinearLayout.class);
    target.imagesViewpages = Utils.findRequiredViewAsType(source, R.id.images_viewpages, "field 'imagesViewpages'", HackyViewPager.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'loadingView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureReviewActivity target = this.target;
    // A second unbind throws here, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewImg = null;
    target.pictureIndexTv = null;
    target.actionShareTv = null;
    target.actionCollectionTv = null;
    target.actionRenameTv = null;
    target.actionDelTv = null;
    target.layoutPictureActions = null;
    target.imagesViewpages = null;
    target.loadingView = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    collectionTvView.setOnClickListener(null);
    collectionTvView = null;
    renameTvView.setOnClickListener(null);
    renameTvView = null;
    delTvView.setOnClickListener(null);
    delTvView = null;
  }
}
