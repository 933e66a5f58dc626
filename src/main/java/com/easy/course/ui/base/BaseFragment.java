/*
 * Base for fragments. The subclass layout from getLayoutId is inflated unattached, then initWidget
 * and startInvoke run in that order each time the view is created.
 */
package com.easy.course.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent drops the XML root's layout params, and the fragment manager attaches the
        // returned view.
        View view = inflater.inflate(getLayoutId(), null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initWidget must set up views before startInvoke uses them. Both run again whenever the
        // fragment's view is recreated.
        initWidget();
        startInvoke();
    }

    protected abstract void initWidget();

    protected abstract void startInvoke();

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
