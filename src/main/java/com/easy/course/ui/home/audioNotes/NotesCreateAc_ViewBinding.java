/*
 * Binds the note-creation screen's views into fields of a NotesCreateAc and routes clicks on four
 * of them to its onViewClicked, using ButterKnife's lookup helpers. A constructor looks up each
 * view by resource id inside a source view and stores it, typed, on the activity. unbind later
 * clears those fields and detaches the listeners. The binding must be built before the activity
 * touches any bound field, and unbind may run only once.
 */
package com.easy.course.ui.home.audioNotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;
import com.view.MP3RecordView;

public class NotesCreateAc_ViewBinding implements Unbinder {
    private NotesCreateAc target;

    /**
     * The four clickable views, kept only so unbind can remove their listeners; each is set once
     * in the constructor.
     */
    private View view7e4, view83f, view27e, view799;

    @UiThread
    public NotesCreateAc_ViewBinding(NotesCreateAc target) {
        // Uses the window's decor view as the search root, so every id must exist somewhere in the
        // activity's inflated layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotesCreateAc_ViewBinding(final NotesCreateAc target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing from source, and the typed lookup or
        // castView throws if the view has a different class, so a layout change fails here when
        // binding rather than as a null field later.
        target.notesNameTv = Utils.findRequiredViewAsType(source, R.id.notes_name_tv, "field 'notesNameTv'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.notes_category_tv, "field 'notesCategoryTv' and method 'onViewClicked'");
        target.notesCategoryTv = Utils.castView(view, R.id.notes_category_tv, "field 'notesCategoryTv'", TextView.class);
        view7e4 = view;
        // Debouncing drops a further click until the main loop has run once more, so a fast double
        // tap reaches onViewClicked once; all four listeners share that one method, which must
        // tell the views apart by the id of p0.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.add_notes_image, "field 'addNotesImage' and method 'onViewClicked'");
        target.addNotesImage = Utils.castView(view2, R.id.add_notes_image, "field 'addNotesImage'", LinearLayout.class);
        view83f = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.editNotesLL = Utils.findRequiredViewAsType(source, R.id.edit_notes_ll, "field 'editNotesLL'", LinearLayout.class);
        target.notesImagesRv = Utils.findRequiredViewAsType(source, R.id.notes_images_rv, "field 'notesImagesRv'", RecyclerView.class);
        target.notesBgIv = Utils.findRequiredViewAsType(source, R.id.notes_bg_iv, "field 'notesBgIv'", ImageView.class);
        View view3 = Utils.findRequiredView(source, R.id.recording_btn, "field 'recordingBtn' and method 'onViewClicked'");
        target.recordingBtn = Utils.castView(view3, R.id.recording_btn, "field 'recordingBtn'", ImageView.class);
        view27e = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.graffiti_tv, "field 'graffitiTv' and method 'onViewClicked'");
        target.graffitiTv = Utils.castView(view4, R.id.graffiti_tv, "field 'graffitiTv'", TextView.class);
        view799 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.notesAudioRv = Utils.findRequiredViewAsType(source, R.id.notes_audio_rv, "field 'notesAudioRv'", RecyclerView.class);
        target.loading_ll = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'loading_ll'", RelativeLayout.class);
        target.mViewRecord = Utils.findRequiredViewAsType(source, R.id.view_record, "field 'mViewRecord'", MP3RecordView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotesCreateAc target = this.target;
        // A second call finds target already null and throws, so each binding is cleared at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notesNameTv = null;
        target.notesCategoryTv = null;
        target.addNotesImage = null;
        target.editNotesLL = null;
        target.notesImagesRv = null;
        target.notesBgIv = null;
        target.recordingBtn = null;
        target.graffitiTv = null;
        target.notesAudioRv = null;
        target.loading_ll = null;
        target.mViewRecord = null;

        // The anonymous listeners capture target, so removing them stops views that outlive this
        // binding from keeping the activity reachable.
        view7e4.setOnClickListener(null);
        view7e4 = null;
        view83f.setOnClickListener(null);
        view83f = null;
        view27e.setOnClickListener(null);
        view27e = null;
        view799.setOnClickListener(null);
        view799 = null;
    }
}
