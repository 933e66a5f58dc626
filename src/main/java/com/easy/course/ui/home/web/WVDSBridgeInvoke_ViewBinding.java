/*
 * Fills four WVDSBridgeInvoke fields (the layout, recording button, record view and progress bar)
 * from the activity's views and nulls them on unbind. Each lookup is required, so a layout missing
 * any of these ids, or holding a view of another type, makes construction throw with the field
 * name in the message. No click handlers are attached, so unbind only clears fields.
 */
package com.easy.course.ui.home.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;
import com.view.MP3RecordView;

public class WVDSBridgeInvoke_ViewBinding implements Unbinder {
    private WVDSBridgeInvoke target;

    @UiThread
    public WVDSBridgeInvoke_ViewBinding(WVDSBridgeInvoke target) {
        // Searching the decor view means the activity's content view has to be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WVDSBridgeInvoke_ViewBinding(WVDSBridgeInvoke target, View source) {
        this.target = target;

        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
        target.recordingBtn = Utils.findRequiredViewAsType(source, R.id.recording_btn, "field 'recordingBtn'", ImageView.class);
        target.mViewRecord = Utils.findRequiredViewAsType(source, R.id.view_record, "field 'mViewRecord'", MP3RecordView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_web, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WVDSBridgeInvoke target = this.target;
        // A second unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.recordingBtn = null;
        target.mViewRecord = null;
        target.progressBar = null;
    }
}
