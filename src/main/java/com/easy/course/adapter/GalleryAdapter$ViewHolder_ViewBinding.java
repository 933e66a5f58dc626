/*
 * Looks up the three views of a gallery row by resource id and stores them in the given
 * GalleryAdapter.ViewHolder; unbind later drops those references. The holder's fields are only
 * usable after the constructor has run, and unbind works once.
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

public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.ViewHolder target;

  @UiThread
  public GalleryAdapter$ViewHolder_ViewBinding(GalleryAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field description, if the id is missing from the row or
    // the view has another type.
    target.galleryCoverIv = Utils.findRequiredViewAsType(source, R.id.gallery_cover_iv, "field 'galleryCoverIv'", ImageView.class);
    target.gallerySelectIv = Utils.findRequiredViewAsType(source, R.id.gallery_select_iv, "field 'gallerySelectIv'", ImageView.class);
    target.galleryTitleTv = Utils.findRequiredViewAsType(source, R.id.gallery_title_tv, "field 'galleryTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryAdapter.ViewHolder target = this.target;
    // Clearing target below makes a second unbind fail here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.galleryCoverIv = null;
    target.gallerySelectIv = null;
    target.galleryTitleTv = null;
  }
}
