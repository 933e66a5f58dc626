/*
 * Binds the play, duration and close views of a NotesAudioAdapter.ViewHolder by id and clears them
 * on unbind. Each lookup throws if its id is missing or its view type differs, and a second unbind
 * throws.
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

public class NotesAudioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotesAudioAdapter.ViewHolder target;

  @UiThread
  public NotesAudioAdapter$ViewHolder_ViewBinding(NotesAudioAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.notesAudioPlayIv = Utils.findRequiredViewAsType(source, R.id.notes_audio_play_iv, "field 'notesAudioPlayIv'", ImageView.class);
    target.notesAudioTimeTv = Utils.findRequiredViewAsType(source, R.id.notes_audio_time_tv, "field 'notesAudioTimeTv'", TextView.class);
    target.notesAudioCloseIv = Utils.findRequiredViewAsType(source, R.id.notes_audio_close_iv, "field 'notesAudioCloseIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotesAudioAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind fail.
    this.target = null;

    target.notesAudioPlayIv = null;
    target.notesAudioTimeTv = null;
    target.notesAudioCloseIv = null;
  }
}
