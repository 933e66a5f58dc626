/*
 * Wraps a plain Dialog whose whole view tree the private constructor builds in code from a
 * Builder's settings: an optional centred title, a message that takes all spare height, a divider
 * and a 45dp button row. The card's minimum height and the window width are the builder's
 * fractions of the screen in pixels. Every text colour goes through color, where 0 means the
 * default grey. In single mode, one button runs the caller's listener or else closes the dialog;
 * otherwise the left and right buttons both just close it. show, dismiss and isShowing forward to
 * the wrapped dialog.
 */
package com.easy.course.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.course.R;

/**
 * Alert with a title, a message and either one button (single mode) or a left and a right button.
 * Built with {@link Builder}; sizes are fractions of the screen, colours are colour resource ids.
 */
public class NormalAlertDialog {

    /**
     * Created once in the constructor and reused by show, dismiss and isShowing for the life of
     * this object.
     */
    private Dialog mDialog;
    private TextView titleTv;
    private TextView contentTv;
    private TextView singleBtn;
    private TextView leftBtn;
    private TextView rightBtn;

    private NormalAlertDialog(final Builder builder) {
        Context context = builder.context;
        mDialog = new Dialog(context, R.style.NormalDialogStyle1);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int pad = dp(context, 12);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);
        // A minimum, not an exact size: with the default 0.2 on a 1920 px tall screen the card is
        // at least 384 px high and grows if the text needs more.
        root.setMinimumHeight((int) (dm.heightPixels * builder.height));

        titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setPadding(pad, pad, pad, 0);
        titleTv.setText(builder.titleText);
        titleTv.setTextSize(builder.titleTextSize);
        titleTv.setTextColor(color(context, builder.titleTextColor));
        // A null title hides the view, so its top padding takes no space.
        titleTv.setVisibility(builder.titleText == null ? View.GONE : View.VISIBLE);
        root.addView(titleTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        contentTv = new TextView(context);
        contentTv.setGravity(Gravity.CENTER);
        contentTv.setPadding(pad, pad, pad, pad);
        contentTv.setText(builder.contentText);
        contentTv.setTextSize(builder.contentTextSize);
        contentTv.setTextColor(color(context, builder.contentTextColor));
        // Zero height with weight 1 lets the message fill whatever height the minimum leaves after
        // the title, divider and buttons, keeping the buttons at the bottom.
        root.addView(contentTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // This height is 1 raw pixel, not dp.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 45)));
        if (builder.singleMode) {
            // The single button takes its colour from the right button's setting.
            singleBtn = button(context, builder.singleButtonText, builder.buttonTextSize, builder.rightButtonTextColor);
            // A caller's listener replaces the default close action entirely, so that listener
            // must dismiss the dialog itself if it should close.
            singleBtn.setOnClickListener(builder.singleListener != null ? builder.singleListener : dismissClick());
            buttons.addView(singleBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        } else {
            leftBtn = button(context, builder.leftButtonText, builder.buttonTextSize, builder.leftButtonTextColor);
            // In two-button mode both buttons only close the dialog; no caller action is attached
            // to either.
            leftBtn.setOnClickListener(dismissClick());
            buttons.addView(leftBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            rightBtn = button(context, builder.rightButtonText, builder.buttonTextSize, builder.rightButtonTextColor);
            rightBtn.setOnClickListener(dismissClick());
            buttons.addView(rightBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }

        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        // A dialog that outside taps can't close is not closed by back either.
        mDialog.setCancelable(builder.canceledOnTouchOutside);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is the builder's fraction of the screen width, e.g. 0.7 of 1080 px is 756 px.
            lp.width = (int) (dm.widthPixels * builder.width);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    /**
     * Each call returns a new listener that goes through this class's dismiss, which skips a
     * dialog that is not showing.
     */
    private View.OnClickListener dismissClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }

    private static TextView button(Context context, String text, int size, int colorRes) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextSize(size);
        tv.setTextColor(color(context, colorRes));
        return tv;
    }

    /**
     * A resource id of 0, the field default when no colour was set, falls back to dark grey. Any
     * other value must be a real colour resource, or ContextCompat throws.
     */
    private static int color(Context context, int colorRes) {
        return colorRes == 0 ? Color.parseColor("#333333") : ContextCompat.getColor(context, colorRes);
    }

    /**
     * The int cast drops the fraction, e.g. 45dp at density 2.625 is 118.125 and becomes 118 px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // Does nothing when the dialog is not showing, so repeated calls are harmless.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Colour fields default to 0, which color maps to dark grey. Text sizes are in sp, as
     * TextView.setTextSize reads a bare number. The screen fractions default to 0.2 of the height
     * and 0.7 of the width.
     */
    public static class Builder {
        private Context context;
        private String titleText;
        private int titleTextColor;
        private int titleTextSize = 16;
        private float height = 0.2f;
        private float width = 0.7f;
        private String contentText;
        private int contentTextSize = 14;
        private int contentTextColor;
        private String singleButtonText = "确定";
        private String leftButtonText = "取消";
        private String rightButtonText = "确定";
        /**
         * False by default, so the dialog has a left and a right button unless setSingleMode(true)
         * is called.
         */
        private boolean singleMode;
        private int buttonTextSize = 16;
        private int rightButtonTextColor;
        private int leftButtonTextColor;
        /**
         * The constructor uses this one flag for both outside-tap and back cancellation.
         */
        private boolean canceledOnTouchOutside = true;
        private View.OnClickListener singleListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** @param titleTextColor a colour resource id */
        public Builder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        /** @param height fraction of the screen height, e.g. 0.15f */
        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        /** @param width fraction of the screen width, e.g. 0.65f */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /**
         * Like the title colour, this is a colour resource id, not a colour value.
         */
        public Builder setContentTextColor(int contentTextColor) {
            this.contentTextColor = contentTextColor;
            return this;
        }

        public Builder setSingleButtonText(String singleButtonText) {
            this.singleButtonText = singleButtonText;
            return this;
        }

        public Builder setSingleMode(boolean singleMode) {
            this.singleMode = singleMode;
            return this;
        }

        public Builder setButtonTextSize(int buttonTextSize) {
            this.buttonTextSize = buttonTextSize;
            return this;
        }

        /** Also the colour of the single button. */
        public Builder setRightButtonTextColor(int rightButtonTextColor) {
            this.rightButtonTextColor = rightButtonTextColor;
            return this;
        }

        /**
         * Used only in two-button mode.
         */
        public Builder setLeftButtonTextColor(int leftButtonTextColor) {
            this.leftButtonTextColor = leftButtonTextColor;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** Runs on the single button; without one the button just closes the dialog. */
        public Builder setSingleListener(View.OnClickListener singleListener) {
            this.singleListener = singleListener;
            return this;
        }

        /**
         * Each build makes a new Dialog and view tree from the builder's current values.
         */
        public NormalAlertDialog build() {
            return new NormalAlertDialog(this);
        }
    }
}
