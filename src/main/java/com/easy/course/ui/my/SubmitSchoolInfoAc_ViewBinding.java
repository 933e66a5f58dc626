/*
 * Wires SubmitSchoolInfoAc's five views to its fields by id. Taps on both the clear icon and the
 * submit button go to the same onViewClicked, which tells them apart by id. unbind undoes every
 * assignment, detaches both listeners and may run only once per binding.
 */
package com.easy.course.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;

public class SubmitSchoolInfoAc_ViewBinding implements Unbinder {
    private SubmitSchoolInfoAc target;

    /**
     * Kept so unbind can detach the clear icon's listener; the next field does the same for the
     * submit button.
     */
    private View view2131296777;
    private View view2131297143;

    @UiThread
    public SubmitSchoolInfoAc_ViewBinding(SubmitSchoolInfoAc target) {
        // Delegates to the two-argument constructor with the decor view as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubmitSchoolInfoAc_ViewBinding(final SubmitSchoolInfoAc target, View source) {
        this.target = target;

        // Reused as a temporary reference for each clickable view before that view is stored in
        // its own field.
        View view;
        // Each required lookup throws at bind time when the id is absent or the view has the wrong
        // type, so a layout change surfaces here rather than later.
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.schoolNameTxt = Utils.findRequiredViewAsType(source, R.id.school_name_txt, "field 'schoolNameTxt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.is_close_iv, "field 'isCloseIv' and method 'onViewClicked'");
        target.isCloseIv = Utils.castView(view, R.id.is_close_iv, "field 'isCloseIv'", ImageView.class);
        view2131296777 = view;
        // Debouncing keeps a quick double tap from running the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.schoolTelephoneTxt = Utils.findRequiredViewAsType(source, R.id.school_telephone_txt, "field 'schoolTelephoneTxt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
        target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
        view2131297143 = view;
        // The submit button shares the same handler, and onViewClicked's switch on the id selects
        // submitSchool.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubmitSchoolInfoAc target = this.target;
        // Throws on a repeated unbind, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleText = null;
        target.schoolNameTxt = null;
        target.isCloseIv = null;
        target.schoolTelephoneTxt = null;
        target.submitBtn = null;

        // Listeners are removed after the fields are cleared; these two references still reach the
        // views until they are set to null here.
        view2131296777.setOnClickListener(null);
        view2131296777 = null;
        view2131297143.setOnClickListener(null);
        view2131297143 = null;
    }
}
