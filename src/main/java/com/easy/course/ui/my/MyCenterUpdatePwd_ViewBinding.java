/*
 * Connects MyCenterUpdatePwd to its layout. The constructor looks up the four views by id, stores
 * them in the activity's fields and routes submit clicks to onViewClicked. unbind reverses all of
 * this and may run only once.
 */
package com.easy.course.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;

public class MyCenterUpdatePwd_ViewBinding implements Unbinder {
    private MyCenterUpdatePwd target;

    /**
     * Keeps the submit view so unbind can remove its click listener after clearing the activity's
     * fields.
     */
    private View view2131297143;

    @UiThread
    public MyCenterUpdatePwd_ViewBinding(MyCenterUpdatePwd target) {
        // Uses the window's decor view as the lookup root, so the activity's content must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCenterUpdatePwd_ViewBinding(final MyCenterUpdatePwd target, View source) {
        this.target = target;

        View view;
        target.oldPwdEt = Utils.findRequiredViewAsType(source, R.id.old_pwd_et, "field 'oldPwdEt'", EditText.class);
        target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
        target.confirmPwdEt = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_et, "field 'confirmPwdEt'", EditText.class);
        // findRequiredView fails at bind time if the id is missing, and castView then checks that
        // the view is a TextView.
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClicked'");
        target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
        view2131297143 = view;
        // DebouncingOnClickListener drops rapid repeat taps, which limits duplicate password
        // requests.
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
        MyCenterUpdatePwd target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.oldPwdEt = null;
        target.newPwdEt = null;
        target.confirmPwdEt = null;
        target.submitBtn = null;

        view2131297143.setOnClickListener(null);
        view2131297143 = null;
    }
}
