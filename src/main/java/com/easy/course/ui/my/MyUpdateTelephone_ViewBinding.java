/*
 * Binds MyUpdateTelephone's mobile field and clear icon by id and routes taps on the icon to
 * onViewClicked. unbind clears both fields and the listener.
 */
package com.easy.course.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;

public class MyUpdateTelephone_ViewBinding implements Unbinder {
    private MyUpdateTelephone target;

    /**
     * Holds the clear icon so unbind can detach its listener.
     */
    private View view2131296777;

    @UiThread
    public MyUpdateTelephone_ViewBinding(MyUpdateTelephone target) {
        // Looks up views under the window's decor view, which needs the content view already set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyUpdateTelephone_ViewBinding(final MyUpdateTelephone target, View source) {
        this.target = target;

        View view;
        target.mobileTxt = Utils.findRequiredViewAsType(source, R.id.mobile_txt, "field 'mobileTxt'", EditText.class);
        // Binding fails immediately if the layout lacks is_close_iv or if that view is not an
        // ImageView.
        view = Utils.findRequiredView(source, R.id.is_close_iv, "field 'isCloseIv' and method 'onViewClicked'");
        target.isCloseIv = Utils.castView(view, R.id.is_close_iv, "field 'isCloseIv'", ImageView.class);
        view2131296777 = view;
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
        MyUpdateTelephone target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mobileTxt = null;
        target.isCloseIv = null;

        view2131296777.setOnClickListener(null);
        view2131296777 = null;
    }
}
