/*
 * Wires BannerItemHolder to its layout. The constructor finds the required Banner view by id and
 * stores it in itemHomeBanner, and unbind clears that field and the target once.
 */
package com.easy.course.widget.multirecycleview.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;
import com.youth.banner.Banner;

public class BannerItemHolder_ViewBinding implements Unbinder {
  private BannerItemHolder target;

  @UiThread
  public BannerItemHolder_ViewBinding(BannerItemHolder target, View source) {
    this.target = target;

    target.itemHomeBanner = Utils.findRequiredViewAsType(source, R.id.item_home_banner, "field 'itemHomeBanner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerItemHolder target = this.target;
    // A second unbind call throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHomeBanner = null;
  }
}
