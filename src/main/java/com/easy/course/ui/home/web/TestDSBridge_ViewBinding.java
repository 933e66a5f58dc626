/*
 * Assigns TestDSBridge's webView from its layout and clears it on unbind. The lookup throws when
 * no view with that id exists or it is not a DWebView, and unbind throws if called a second time.
 */
package com.easy.course.ui.home.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;

import wendu.dsbridge.DWebView;

public class TestDSBridge_ViewBinding implements Unbinder {
    private TestDSBridge target;

    @UiThread
    public TestDSBridge_ViewBinding(TestDSBridge target) {
        // Uses the decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestDSBridge_ViewBinding(TestDSBridge target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", DWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TestDSBridge target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
