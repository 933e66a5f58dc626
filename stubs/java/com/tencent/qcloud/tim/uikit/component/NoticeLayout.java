// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): a pinned notice bar: content text and a close mark on the right.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NoticeLayout extends LinearLayout {
    private TextView mContent;
    private TextView mContentExtra;
    private boolean mAwaysShow;

    public NoticeLayout(Context context) {
        super(context);
        init();
    }

    public NoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#FFF8E1"));
        int pad = dp(10);
        setPadding(pad, pad / 2, pad, pad / 2);
        mContent = new TextView(getContext());
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContent.setTextColor(Color.parseColor("#333333"));
        mContent.setSingleLine(true);
        addView(mContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mContentExtra = new TextView(getContext());
        mContentExtra.setText("\u00d7");
        mContentExtra.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mContentExtra.setPadding(pad, 0, 0, 0);
        addView(mContentExtra, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        super.setVisibility(GONE);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public TextView getContent() {
        return mContent;
    }

    public TextView getContentExtra() {
        return mContentExtra;
    }

    /** The close mark's click. */
    public void setOnNoticeClickListener(OnClickListener l) {
        mContentExtra.setOnClickListener(l);
    }

    /** While set, the bar stays visible; it is shown at once. */
    public void alwaysShow(boolean show) {
        mAwaysShow = show;
        if (show) {
            super.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (mAwaysShow) {
            super.setVisibility(VISIBLE);
        } else {
            super.setVisibility(visibility);
        }
    }
}
