/*
 * Builds the loading box in code: a rounded card of translucent black holding a 40dp spinner
 * centred above a white caption, using the app's shared dialog style.
 */
package com.easy.course.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easy.course.R;

/**
 * Small centred "loading" box with a spinner. It cannot be closed by the user; the caller
 * dismisses it when the work is done.
 */
public class DialogLoading extends Dialog {

    public DialogLoading(Context context) {
        super(context, R.style.NormalDialogStyle1);
        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // The high alpha keeps the card dark but slightly see-through behind the white text.
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        root.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        TextView textView = new TextView(context);
        textView.setText("加载中...");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setPadding(0, dp(context, 10), 0, 0);
        root.addView(textView);

        setContentView(root);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Converts dp to pixels for this context's density and drops the fraction, e.g. 40dp at
     * density 1.5 gives 60 px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
