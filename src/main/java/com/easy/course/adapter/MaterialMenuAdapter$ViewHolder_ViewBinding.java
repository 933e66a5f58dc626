/*
 * Binds a MaterialMenuAdapter.ViewHolder's text and icon views by id and clears them in unbind.
 * Each lookup throws if the id is missing or the view type differs, and unbind may run only once.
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

public class MaterialMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MaterialMenuAdapter.ViewHolder target;

  @UiThread
  public MaterialMenuAdapter$ViewHolder_ViewBinding(MaterialMenuAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.menuTv = Utils.findRequiredViewAsType(source, R.id.material_menu_tv, "field 'menuTv'", TextView.class);
    target.menuIv = Utils.findRequiredViewAsType(source, R.id.material_menu_iv, "field 'menuIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialMenuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw.
    this.target = null;

    target.menuTv = null;
    target.menuIv = null;
  }
}
