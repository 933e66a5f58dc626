/*
 * Builds a centered reminder dialog in code, without a layout file: a title, a text listing the
 * course's name, class and time, a divider and two equal-width buttons. The course given to the
 * constructor is kept and handed back unchanged to whichever ViewClickListener method matches the
 * tapped button. Button taps are wired only by setViewClickListener, so the listener must be set
 * after construction. Neither button closes the dialog, so the listener or the caller has to
 * dismiss it. Back closes it; a tap outside does not.
 */
package com.easy.course.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.course.R;
import com.easy.course.entity.RollCallRemindCourseInfo;

/**
 * Reminder that a course of today has not been called yet. "立即点名" and "今日不再提醒" report
 * the course to the listener; the caller decides when the dialog closes.
 */
public class RollCallDialog extends Dialog {

    /**
     * Course shown in the text and reported by both buttons; when null, the text is only the
     * header line.
     */
    private RollCallRemindCourseInfo courseInfo;
    private TextView noAlertTv;
    private TextView rollCallNowTv;
    /**
     * Holds the last listener set; the click handlers use the same object, captured through
     * setViewClickListener's parameter.
     */
    private ViewClickListener viewClickListener;

    public RollCallDialog(Context context, RollCallRemindCourseInfo courseInfo) {
        super(context, R.style.NormalDialogStyle1);
        this.courseInfo = courseInfo;
        // Shared 16dp padding in pixels, e.g. 32 px on a screen of density 2.0.
        int pad = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The white card with 8dp corners is drawn by the root view itself, not by a layout
        // resource.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);

        TextView titleTv = new TextView(context);
        titleTv.setText("点名提醒");
        titleTv.setTextSize(16);
        titleTv.setTextColor(Color.parseColor("#333333"));
        titleTv.setGravity(Gravity.CENTER);
        // No bottom padding, so the content's top padding alone separates the title from the text.
        titleTv.setPadding(pad, pad, pad, 0);
        root.addView(titleTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView contentTv = new TextView(context);
        contentTv.setText(buildContent(courseInfo));
        contentTv.setTextSize(14);
        contentTv.setTextColor(Color.parseColor("#666666"));
        contentTv.setGravity(Gravity.START);
        contentTv.setPadding(pad, pad, pad, pad);
        root.addView(contentTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // 1 px tall, not 1dp, so the divider stays a hairline on every density.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        noAlertTv = new TextView(context);
        noAlertTv.setId(android.R.id.button2);
        noAlertTv.setText("今日不再提醒");
        noAlertTv.setTextSize(15);
        noAlertTv.setTextColor(Color.parseColor("#999999"));
        noAlertTv.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 on both buttons splits the row in half, with "今日不再提醒" on the left.
        buttons.addView(noAlertTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        rollCallNowTv = new TextView(context);
        rollCallNowTv.setId(android.R.id.button1);
        rollCallNowTv.setText("立即点名");
        rollCallNowTv.setTextSize(15);
        rollCallNowTv.setTextColor(Color.parseColor("#1CACBE"));
        rollCallNowTv.setGravity(Gravity.CENTER);
        buttons.addView(rollCallNowTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // The button row is a fixed 45dp high, and both buttons fill it through their MATCH_PARENT
        // height.
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 45)));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is three quarters of the screen width, e.g. 810 px on a 1080 px wide
            // screen.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        // Back cancels the dialog, but a tap outside it is ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Each call replaces the click handlers of both buttons; with a null listener the buttons do
     * nothing. Neither handler dismisses the dialog.
     */
    public void setViewClickListener(final ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
        rollCallNowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) {
                    viewClickListener.rollCallNow(courseInfo);
                }
            }
        });
        noAlertTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) {
                    viewClickListener.noAlert(courseInfo);
                }
            }
        });
    }

    /**
     * E.g. "您有课程还未点名：\n课程：钢琴\n班级：一班\n时间：09:00-10:00"; empty fields are left out.
     */
    private static String buildContent(RollCallRemindCourseInfo info) {
        // Each non-empty field adds its own line; with a null info or all fields empty, the text
        // is just this header.
        StringBuilder sb = new StringBuilder("您有课程还未点名：");
        if (info != null) {
            if (!TextUtils.isEmpty(info.getCourseName())) {
                sb.append("\n课程：").append(info.getCourseName());
            }
            if (!TextUtils.isEmpty(info.getClassName())) {
                sb.append("\n班级：").append(info.getClassName());
            }
            if (!TextUtils.isEmpty(info.getCourseBeginTime())) {
                sb.append("\n时间：").append(info.getCourseBeginTime());
                // The end time is added only after a begin time, so an end time alone is never
                // shown.
                if (!TextUtils.isEmpty(info.getCourseEndTime())) {
                    sb.append("-").append(info.getCourseEndTime());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Converts dp to pixels with the screen density; the cast drops the fraction, e.g. 8dp at
     * density 1.5 gives 12 px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public interface ViewClickListener {
        void rollCallNow(RollCallRemindCourseInfo rollCallRemindCourseInfo);

        void noAlert(RollCallRemindCourseInfo rollCallRemindCourseInfo);
    }
}
