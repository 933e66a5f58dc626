package com.easy.course.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Binds MsgPrintAc's recyclerView and refreshLayout from its layout, and unbind nulls them again.
 */
public class MsgPrintAc_ViewBinding implements Unbinder {
  private MsgPrintAc target;

  @UiThread
  public MsgPrintAc_ViewBinding(MsgPrintAc target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgPrintAc_ViewBinding(MsgPrintAc target, View source) {
    this.target = target;

    // Throws if an id is missing or its view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgPrintAc target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
