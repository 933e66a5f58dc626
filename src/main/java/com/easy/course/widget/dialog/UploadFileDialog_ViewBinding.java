/*
 * Connects UploadFileDialog's five option text views to its onClickView method and later releases
 * them. The constructor finds each view by id under the source view, keeps a reference to it and
 * installs a debouncing listener that forwards the tapped view. unbind removes those listeners and
 * drops the references, and it may run only once.
 */
package com.easy.course.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;

public class UploadFileDialog_ViewBinding implements Unbinder {
  private UploadFileDialog target;

  private View dialogAudioTv;
  private View dialogShootTv;
  private View dialogVideoTv;
  private View dialogAlbumTv;
  private View dialogFileTv;

  @UiThread
  public UploadFileDialog_ViewBinding(UploadFileDialog target) {
    // A dialog's own views live under its window decor view, so that is the tree searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadFileDialog_ViewBinding(final UploadFileDialog target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the id is not in the inflated
    // layout.
    view = Utils.findRequiredView(source, R.id.dialog_audio_tv, "method 'onClickView'");
    dialogAudioTv = view;
    // DebouncingOnClickListener lets one click through and drops further clicks until it is
    // re-enabled on the main thread, so a quick double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_shoot_tv, "method 'onClickView'");
    dialogShootTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_video_tv, "method 'onClickView'");
    dialogVideoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_album_tv, "method 'onClickView'");
    dialogAlbumTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_file_tv, "method 'onClickView'");
    dialogFileTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag, so a second unbind throws instead of touching
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener removes the view's reference, through the anonymous class, to the
    // dialog.
    dialogAudioTv.setOnClickListener(null);
    dialogAudioTv = null;
    dialogShootTv.setOnClickListener(null);
    dialogShootTv = null;
    dialogVideoTv.setOnClickListener(null);
    dialogVideoTv = null;
    dialogAlbumTv.setOnClickListener(null);
    dialogAlbumTv = null;
    dialogFileTv.setOnClickListener(null);
    dialogFileTv = null;
  }
}
