/*
 * Connects UploadNewPictureAc to its layout: the constructor finds the category text, the picture
 * grid and the loading view, stores them in the activity's fields, and routes category clicks to
 * onViewClicked through a debouncing listener. unbind undoes this exactly once, clearing the
 * fields and the listener.
 */
package com.easy.course.ui.material;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;

public class UploadNewPictureAc_ViewBinding implements Unbinder {
  private UploadNewPictureAc target;

  private View viewPictureCategoryTv;

  @UiThread
  public UploadNewPictureAc_ViewBinding(UploadNewPictureAc target) {
    // Without a given root, the views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadNewPictureAc_ViewBinding(final UploadNewPictureAc target, View source) {
    this.target = target;

    View view;
    // A missing view stops binding with an error that names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.picture_category_tv, "field 'pictureCategoryTv' and method 'onViewClicked'");
    target.pictureCategoryTv = Utils.castView(view, R.id.picture_category_tv, "field 'pictureCategoryTv'", TextView.class);
    viewPictureCategoryTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pictureRv = Utils.findRequiredViewAsType(source, R.id.picture_rv, "field 'pictureRv'", RecyclerView.class);
    target.loading_ll = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'loading_ll'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadNewPictureAc target = this.target;
    // A second call throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pictureCategoryTv = null;
    target.pictureRv = null;
    target.loading_ll = null;

    // The listener is removed so the view no longer holds a reference back to the activity.
    viewPictureCategoryTv.setOnClickListener(null);
    viewPictureCategoryTv = null;
  }
}
