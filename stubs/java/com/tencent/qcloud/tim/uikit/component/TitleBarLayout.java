// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): a title bar: back mark on the left, title in the middle, an icon on the right.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBarLayout extends RelativeLayout {
    private LinearLayout mLeftGroup;
    private LinearLayout mRightGroup;
    private TextView mLeftTitle;
    private TextView mCenterTitle;
    private TextView mRightTitle;
    private ImageView mRightIcon;

    public TitleBarLayout(Context context) {
        super(context);
        init();
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(dp(48));
        Context c = getContext();

        mLeftGroup = new LinearLayout(c);
        mLeftGroup.setGravity(Gravity.CENTER_VERTICAL);
        mLeftGroup.setPadding(dp(12), 0, dp(12), 0);
        mLeftTitle = new TextView(c);
        mLeftTitle.setText("\u2039");
        mLeftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        mLeftTitle.setTextColor(Color.parseColor("#333333"));
        mLeftGroup.addView(mLeftTitle);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        lp.addRule(ALIGN_PARENT_START);
        addView(mLeftGroup, lp);

        mCenterTitle = new TextView(c);
        mCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mCenterTitle.setTextColor(Color.parseColor("#333333"));
        mCenterTitle.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mCenterTitle, lp);

        mRightGroup = new LinearLayout(c);
        mRightGroup.setGravity(Gravity.CENTER_VERTICAL);
        mRightGroup.setPadding(dp(12), 0, dp(12), 0);
        mRightTitle = new TextView(c);
        mRightTitle.setVisibility(GONE);
        mRightGroup.addView(mRightTitle);
        mRightIcon = new ImageView(c);
        mRightIcon.setVisibility(GONE);
        mRightGroup.addView(mRightIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        lp.addRule(ALIGN_PARENT_END);
        addView(mRightGroup, lp);
    }

    public void setTitle(String title) {
        mCenterTitle.setText(title);
    }

    public TextView getMiddleTitle() {
        return mCenterTitle;
    }

    public TextView getLeftTitle() {
        return mLeftTitle;
    }

    public TextView getRightTitle() {
        return mRightTitle;
    }

    public ImageView getRightIcon() {
        return mRightIcon;
    }

    public LinearLayout getLeftGroup() {
        return mLeftGroup;
    }

    public LinearLayout getRightGroup() {
        return mRightGroup;
    }

    public void setRightIcon(int resId) {
        mRightIcon.setImageResource(resId);
        mRightIcon.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        mRightTitle.setText(text);
        mRightTitle.setVisibility(VISIBLE);
    }

    public void setOnLeftClickListener(OnClickListener l) {
        mLeftGroup.setOnClickListener(l);
    }

    public void setOnRightClickListener(OnClickListener l) {
        mRightGroup.setOnClickListener(l);
    }
}
