/*
 * Binds the single text view of a MsgTextAdapter.ViewHolder by id and clears it on unbind. A
 * missing or wrongly typed view makes the lookup throw.
 */
package com.easy.course.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;

public class MsgTextAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MsgTextAdapter.ViewHolder target;

  @UiThread
  public MsgTextAdapter$ViewHolder_ViewBinding(MsgTextAdapter.ViewHolder target, View source) {
    this.target = target;

    target.msgTextTv = Utils.findRequiredViewAsType(source, R.id.msg_text_tv, "field 'msgTextTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgTextAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind throws because target is already null.
    this.target = null;

    target.msgTextTv = null;
  }
}
