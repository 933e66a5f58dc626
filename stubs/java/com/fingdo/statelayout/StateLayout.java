// Stand-in for StateLayout (not served by the registry): a layout whose content children are hidden behind a
// "no network" view by showNoNetworkView() and shown again by showContentView().
package com.fingdo.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StateLayout extends FrameLayout {

    private TextView noNetworkView;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNoNetworkView() {
        if (noNetworkView == null) {
            noNetworkView = new TextView(getContext());
            noNetworkView.setText("网络连接失败，点击重试");
            noNetworkView.setGravity(Gravity.CENTER);
            noNetworkView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the view here only shows the content children again, while the
                    // library's StateLayout passes the tap to its refresh listener.
                    showContentView();
                }
            });
            addView(noNetworkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == noNetworkView ? VISIBLE : GONE);
        }
    }

    public void showContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == noNetworkView ? GONE : VISIBLE);
        }
    }
}
