/*
 * Binds and clears the circular avatar view field of the member head adapter's view holder. The
 * constructor finds the required view in the source layout and assigns it. unbind nulls the field
 * and throws if the bindings were already cleared.
 */
package com.easy.course.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShareMemberHeadAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareMemberHeadAdapter.ViewHolder target;

  @UiThread
  public ShareMemberHeadAdapter$ViewHolder_ViewBinding(ShareMemberHeadAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.memberCircleHeadIv = Utils.findRequiredViewAsType(source, R.id.member_circle_head_iv, "field 'memberCircleHeadIv'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareMemberHeadAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first is what makes a repeated unbind throw rather than pass unnoticed.
    this.target = null;

    target.memberCircleHeadIv = null;
  }
}
