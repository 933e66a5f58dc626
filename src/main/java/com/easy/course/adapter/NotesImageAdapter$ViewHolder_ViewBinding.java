/*
 * Binds and clears the single image view field of the notes adapter's view holder. The constructor
 * looks up a required view in the source layout and stores it on the holder. unbind nulls that
 * field once and throws if it is called again.
 */
package com.easy.course.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;

public class NotesImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotesImageAdapter.ViewHolder target;

  @UiThread
  public NotesImageAdapter$ViewHolder_ViewBinding(NotesImageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.notesImgIv = Utils.findRequiredViewAsType(source, R.id.notes_img_iv, "field 'notesImgIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotesImageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so a second unbind finds null and throws instead of
    // repeating silently.
    this.target = null;

    target.notesImgIv = null;
  }
}
