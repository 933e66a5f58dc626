/*
 * Connects HtmlUrlAc's fields to views in its layout and sends taps on the go button to
 * onViewClicked, then releases those links on unbind. The single-argument constructor searches the
 * activity's decor view, so the activity's content must already be set when it runs.
 */
package com.easy.course.ui.home.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easy.course.R;

public class HtmlUrlAc_ViewBinding implements Unbinder {
    private HtmlUrlAc target;

    private View goUrlTvView;

    @UiThread
    public HtmlUrlAc_ViewBinding(HtmlUrlAc target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HtmlUrlAc_ViewBinding(final HtmlUrlAc target, View source) {
        this.target = target;

        View view;
        // The required lookup throws when the id is absent or the view has another type, naming
        // the field in the message.
        target.urlEd = Utils.findRequiredViewAsType(source, R.id.url_ed, "field 'urlEd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.go_url_tv, "field 'goUrlTv' and method 'onViewClicked'");
        target.goUrlTv = Utils.castView(view, R.id.go_url_tv, "field 'goUrlTv'", TextView.class);
        goUrlTvView = view;
        // The debouncing listener drops further taps until the current one has been handled, so a
        // quick double tap opens one page.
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
        HtmlUrlAc target = this.target;
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.urlEd = null;
        target.goUrlTv = null;

        // Removing the listener stops it from keeping a reference to the activity after the fields
        // are cleared.
        goUrlTvView.setOnClickListener(null);
        goUrlTvView = null;
    }
}
