/*
 * Connects an AddNewPictureAdapter.ViewHolder to its row view. The constructor looks up the review
 * image, the delete icon and the add label by id, casts each one to its widget type and stores it
 * in the holder. unbind later sets those three fields back to null, and each instance unbinds
 * once.
 */
package com.easy.course.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;

public class AddNewPictureAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddNewPictureAdapter.ViewHolder target;

  @UiThread
  public AddNewPictureAdapter$ViewHolder_ViewBinding(AddNewPictureAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error Butter Knife raises when source has no view
    // with that id.
    target.pictureReviewIv = Utils.findRequiredViewAsType(source, R.id.picture_review_iv, "field 'pictureReviewIv'", ImageView.class);
    target.pictureDelIv = Utils.findRequiredViewAsType(source, R.id.picture_del_iv, "field 'pictureDelIv'", ImageView.class);
    target.pictureAddTv = Utils.findRequiredViewAsType(source, R.id.picture_add_tv, "field 'pictureAddTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewPictureAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pictureReviewIv = null;
    target.pictureDelIv = null;
    target.pictureAddTv = null;
  }
}
