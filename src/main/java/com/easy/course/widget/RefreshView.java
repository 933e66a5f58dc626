/*
 * Header view for the pull-to-refresh layout that swaps one hint text and shows or hides a spinner
 * as the layout's callbacks arrive. During a pull the text switches to RELEASE once fraction
 * reaches 1. startAnim shows the spinner with REFRESHING, onFinish shows FINISHED and lets the
 * layout continue at once, and reset returns to PULL_DOWN with the spinner hidden.
 */
package com.easy.course.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/**
 * Pull-to-refresh header: a hint text that follows the pull ("pull down", "release", "refreshing")
 * and a spinner while refreshing.
 */
public class RefreshView extends LinearLayout implements IHeaderView {

    private static final String PULL_DOWN = "下拉刷新";
    private static final String RELEASE = "释放刷新";
    private static final String REFRESHING = "正在刷新...";
    private static final String FINISHED = "刷新完成";

    private final ProgressBar progressBar;
    private final TextView textView;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 20dp in pixels, used for both sides of the spinner and, halved, for its gap to the text:
        // 60 px and 30 px on a density-3 screen.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(GONE);
        LayoutParams barParams = new LayoutParams(size, size);
        barParams.rightMargin = size / 2;
        addView(progressBar, barParams);
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setText(PULL_DOWN);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return textView.getText().toString();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        progressBar.setVisibility(GONE);
        // The hint flips at fraction 1: 0.8 shows PULL_DOWN and 1.2 shows RELEASE.
        textView.setText(fraction < 1f ? PULL_DOWN : RELEASE);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // At fraction 1 or more the current text is left unchanged; only a release short of 1
        // resets it.
        if (fraction < 1f) {
            progressBar.setVisibility(GONE);
            textView.setText(PULL_DOWN);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        progressBar.setVisibility(VISIBLE);
        textView.setText(REFRESHING);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        progressBar.setVisibility(GONE);
        textView.setText(FINISHED);
        if (animEndListener != null) {
            // Called straight away, so the layout goes on without waiting for any finish animation
            // in this header.
            animEndListener.onAnimEnd();
        }
    }

    @Override
    public void reset() {
        progressBar.setVisibility(GONE);
        textView.setText(PULL_DOWN);
    }
}
