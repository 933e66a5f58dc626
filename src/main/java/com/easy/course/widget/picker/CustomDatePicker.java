/*
 * Shows a bottom dialog of five number wheels built in code, all editing one selected Calendar.
 * show parses the caller's date, clamps it into begin..end and fills the wheels. Each wheel change
 * reads all wheels into a new calendar, clamps it again and rebuilds every wheel's range and value
 * from the top down, so a wheel only offers values inside the bounds given the wheels above it.
 * "确定" hands the selected time in milliseconds to the callback. The precise-time and looping
 * setters take effect at the next show or wheel change, so they belong before show.
 */
package com.easy.course.widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Bottom dialog with year, month and day wheels (and hour, minute when the precise time is
 * shown), limited to the begin..end range given by the caller. "确定" reports the chosen time
 * stamp; "取消" just closes.
 */
public class CustomDatePicker {

    /**
     * Receives the selected time in milliseconds when "确定" is tapped.
     */
    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private Context mContext;
    private Callback mCallback;
    /**
     * The bounds keep their seconds and milliseconds as given; clamping copies them into the
     * selection, so a clamped result can carry nonzero seconds.
     */
    private Calendar mBeginTime;
    private Calendar mEndTime;
    /**
     * The one value the wheels edit; readWheels replaces this object instead of changing it.
     */
    private Calendar mSelectedTime;
    private Dialog mPickerDialog;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private boolean canShowPreciseTime;
    /**
     * Wheels wrap by default; setRange still turns wrapping off for a wheel with a single value.
     */
    private boolean scrollLoop = true;

    /**
     * @param beginTimestamp earliest time that can be picked (ms)
     * @param endTimestamp   latest time that can be picked (ms), not before beginTimestamp
     */
    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mContext = context;
        mCallback = callback;
        mBeginTime = Calendar.getInstance();
        mBeginTime.setTimeInMillis(beginTimestamp);
        mEndTime = Calendar.getInstance();
        mEndTime.setTimeInMillis(endTimestamp);
        // Starts as now; show overwrites it before the wheels are first filled.
        mSelectedTime = Calendar.getInstance();
        initView();
    }

    private void initView() {
        mPickerDialog = new Dialog(mContext);
        // Called before setContentView so the dialog has no title bar above the button bar.
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelTv = barButton("取消", "#999999", Gravity.START | Gravity.CENTER_VERTICAL);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPickerDialog.dismiss();
            }
        });
        TextView confirmTv = barButton("确定", "#1CACBE", Gravity.END | Gravity.CENTER_VERTICAL);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onTimeSelected(mSelectedTime.getTimeInMillis());
                }
                mPickerDialog.dismiss();
            }
        });
        bar.addView(cancelTv, new LinearLayout.LayoutParams(0, dp(48), 1));
        bar.addView(confirmTv, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        // One listener for all five wheels, and the order matters: readWheels can build a time
        // outside the bounds (e.g. the year moved to the end year while the month is later than
        // the end month), clampSelected pulls it back, and updateWheels then narrows the ranges to
        // match.
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                clampSelected();
                updateWheels();
            }
        };
        yearPicker = wheel(wheels, listener);
        monthPicker = wheel(wheels, listener);
        dayPicker = wheel(wheels, listener);
        hourPicker = wheel(wheels, listener);
        minutePicker = wheel(wheels, listener);
        root.addView(wheels, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mPickerDialog.setContentView(root);
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    private NumberPicker wheel(LinearLayout parent, NumberPicker.OnValueChangeListener listener) {
        NumberPicker picker = new NumberPicker(mContext);
        // Blocks the inner edit field, so values change only by scrolling, not by typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        parent.addView(picker, params);
        return picker;
    }

    private TextView barButton(String text, String color, int gravity) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(gravity);
        tv.setPadding(dp(16), 0, dp(16), 0);
        return tv;
    }

    /**
     * Opens the picker on the given date ("yyyy-MM-dd", or "yyyy-MM-dd HH:mm" with the precise
     * time shown). A date outside the range is moved to its nearest end.
     */
    public void show(String dateStr) {
        long time = DateFormatUtils.str2Long(dateStr, canShowPreciseTime);
        // A result of 0 falls back to the current time.
        mSelectedTime.setTimeInMillis(time == 0 ? System.currentTimeMillis() : time);
        // Without the precise time the selection is midnight of the chosen date.
        if (!canShowPreciseTime) {
            mSelectedTime.set(Calendar.HOUR_OF_DAY, 0);
            mSelectedTime.set(Calendar.MINUTE, 0);
        }
        mSelectedTime.set(Calendar.SECOND, 0);
        mSelectedTime.set(Calendar.MILLISECOND, 0);
        clampSelected();
        updateWheels();
        mPickerDialog.show();
    }

    /**
     * Only the ends are applied: the result is begin, end or unchanged, e.g. with begin 2020-03-15
     * 00:00 a selection of 2020-03-10 becomes 2020-03-15 00:00.
     */
    private void clampSelected() {
        if (mSelectedTime.before(mBeginTime)) {
            mSelectedTime.setTimeInMillis(mBeginTime.getTimeInMillis());
        } else if (mSelectedTime.after(mEndTime)) {
            mSelectedTime.setTimeInMillis(mEndTime.getTimeInMillis());
        }
    }

    /**
     * Takes the wheels' values into the selected time; the day is cut to the month's length.
     */
    private void readWheels() {
        // Starts from clear(), so fields not read stay zero: without the precise time hour and
        // minute are 0, and seconds and milliseconds are always 0.
        Calendar c = Calendar.getInstance();
        c.clear();
        // Day 1 first, so getActualMaximum gives the length of the chosen month before the day is
        // set.
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // E.g. day wheel at 31 with the month moved to February 2021: the maximum is 28, so the
        // day becomes 28 instead of rolling into March.
        int day = Math.min(dayPicker.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, day);
        if (canShowPreciseTime) {
            c.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            c.set(Calendar.MINUTE, minutePicker.getValue());
        }
        mSelectedTime = c;
    }

    /**
     * Sets each wheel's range from the begin/end bounds and the values above it, then its value.
     */
    private void updateWheels() {
        int year = mSelectedTime.get(Calendar.YEAR);
        int month = mSelectedTime.get(Calendar.MONTH) + 1;
        int day = mSelectedTime.get(Calendar.DAY_OF_MONTH);
        int hour = mSelectedTime.get(Calendar.HOUR_OF_DAY);
        int minute = mSelectedTime.get(Calendar.MINUTE);

        // Each lower wheel is limited at an end only while every wheel above it sits on that same
        // end.
        setRange(yearPicker, mBeginTime.get(Calendar.YEAR), mEndTime.get(Calendar.YEAR), year);

        boolean beginYear = year == mBeginTime.get(Calendar.YEAR);
        boolean endYear = year == mEndTime.get(Calendar.YEAR);
        // E.g. begin 2020-03-15 and end 2021-06-10: in 2020 the months run 3..12, in 2021 they run
        // 1..6.
        setRange(monthPicker, beginYear ? mBeginTime.get(Calendar.MONTH) + 1 : 1,
                endYear ? mEndTime.get(Calendar.MONTH) + 1 : 12, month);

        boolean beginMonth = beginYear && month == mBeginTime.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == mEndTime.get(Calendar.MONTH) + 1;
        // Continuing that example, March 2020 offers days 15..31 and June 2021 offers 1..10; any
        // other month offers 1 up to its own length.
        setRange(dayPicker, beginMonth ? mBeginTime.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? mEndTime.get(Calendar.DAY_OF_MONTH) : mSelectedTime.getActualMaximum(Calendar.DAY_OF_MONTH), day);

        boolean beginDay = beginMonth && day == mBeginTime.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == mEndTime.get(Calendar.DAY_OF_MONTH);
        setRange(hourPicker, beginDay ? mBeginTime.get(Calendar.HOUR_OF_DAY) : 0,
                endDay ? mEndTime.get(Calendar.HOUR_OF_DAY) : 23, hour);

        boolean beginHour = beginDay && hour == mBeginTime.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && hour == mEndTime.get(Calendar.HOUR_OF_DAY);
        setRange(minutePicker, beginHour ? mBeginTime.get(Calendar.MINUTE) : 0,
                endHour ? mEndTime.get(Calendar.MINUTE) : 59, minute);

        // Visibility is set on every update, so a change of setCanShowPreciseTime shows at the
        // next show or wheel change.
        hourPicker.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The value is clamped into min..max in case the selection lies outside the new range.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // Wrapping only where the wheel has more than one value.
        picker.setWrapSelectorWheel(scrollLoop && max > min);
    }

    /**
     * Whether back and outside taps close the picker.
     */
    public void setCancelable(boolean cancelable) {
        mPickerDialog.setCancelable(cancelable);
        mPickerDialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Whether the hour and minute wheels are shown.
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    /**
     * Whether the wheels wrap around at their ends.
     */
    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    /**
     * Whether the picker slides in and out.
     */
    public void setCanShowAnim(boolean canShowAnim) {
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            // 0 means no animation; Animation_InputMethod slides the dialog in from the bottom
            // like the keyboard.
            window.setWindowAnimations(canShowAnim ? android.R.style.Animation_InputMethod : 0);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}
