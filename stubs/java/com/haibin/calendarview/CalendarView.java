// Stand-in for CalendarView 3.x (not served by the registry): a month grid (Sunday first, 6 rows) that marks
// scheme dates with a dot, selects a day on tap (after asking the intercept listener), pages months by a
// horizontal swipe or by tapping a day of the next/previous month, and reports selection, month and year changes.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    /**
     * The year range is fixed here, while the library reads it from its min_year and max_year
     * attributes and from setRange; only the year is checked, never the month.
     */
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final LinearLayout[] rows = new LinearLayout[6];
    private final TextView[][] cells = new TextView[6][7];
    private final Calendar[][] days = new Calendar[6][7];
    private final Set<Calendar> schemes = new HashSet<>();
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private boolean weekMode;

    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;
    private OnCalendarInterceptListener interceptListener;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        for (String name : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#999999"));
            header.addView(tv, new LinearLayout.LayoutParams(0, dp(30), 1));
        }
        grid.addView(header);
        for (int r = 0; r < 6; r++) {
            rows[r] = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                final int row = r;
                final int col = c;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(days[row][col]);
                    }
                });
                cells[r][c] = tv;
                rows[r].addView(tv, new LinearLayout.LayoutParams(0, dp(44), 1));
            }
            grid.addView(rows[r]);
        }
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        selected = today();
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        render();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    public int getCurYear() {
        return today().getYear();
    }

    public int getCurMonth() {
        return today().getMonth();
    }

    public int getCurDay() {
        return today().getDay();
    }

    /** Shows and selects the given day (month 1-based). */
    public void scrollToCalendar(int year, int month, int day) {
        select(make(year, month, day), false);
    }

    public void scrollToCurrent() {
        select(today(), false);
    }

    public void clearSchemeDate() {
        schemes.clear();
        render();
    }

    public void addSchemeDate(Calendar calendar) {
        if (calendar != null) {
            schemes.add(make(calendar.getYear(), calendar.getMonth(), calendar.getDay()));
            render();
        }
    }

    /** Used by CalendarLayout: true shows only the week of the selected day. */
    void setWeekMode(boolean week) {
        weekMode = week;
        render();
    }

    private void onDayClick(Calendar day) {
        if (day == null) {
            return;
        }
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        select(day, true);
    }

    /** Pages to the next (1) or previous (-1) month; selects today there, else the 1st. */
    private void pageMonth(int delta) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.MONTH, delta);
        Calendar target = make(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, 1);
        Calendar now = today();
        if (now.getYear() == target.getYear() && now.getMonth() == target.getMonth()) {
            target = now;
        }
        select(target, false);
    }

    private void select(Calendar day, boolean isClick) {
        if (day.getYear() < MIN_YEAR || day.getYear() > MAX_YEAR) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        if (!isClick && interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, false);
            return;
        }
        boolean yearChanged = day.getYear() != shownYear;
        boolean monthChanged = yearChanged || day.getMonth() != shownMonth;
        selected = make(day.getYear(), day.getMonth(), day.getDay());
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        render();
        // As the library's month pager: year change, then month change, then the selection.
        if (yearChanged && yearListener != null) {
            yearListener.onYearChange(shownYear);
        }
        if (monthChanged && monthListener != null) {
            monthListener.onMonthChange(shownYear, shownMonth);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(make(shownYear, shownMonth, selected.getDay()), isClick);
        }
    }

    private void render() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.DATE, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        Calendar now = today();
        int selectedRow = 0;
        for (int r = 0; r < 6; r++) {
            for (int col = 0; col < 7; col++) {
                Calendar day = make(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                        c.get(java.util.Calendar.DAY_OF_MONTH));
                days[r][col] = day;
                TextView tv = cells[r][col];
                // Every scheme date gets the same dot under its number, while the library draws
                // each date's own scheme colour and text.
                tv.setText(day.getDay() + (schemes.contains(day) ? "\n•" : "\n "));
                boolean inMonth = day.getMonth() == shownMonth;
                if (day.equals(selected)) {
                    selectedRow = r;
                    GradientDrawable bg = new GradientDrawable();
                    bg.setShape(GradientDrawable.OVAL);
                    bg.setColor(Color.parseColor("#1CACBE"));
                    tv.setBackground(bg);
                    tv.setTextColor(Color.WHITE);
                } else {
                    tv.setBackground(null);
                    tv.setTextColor(Color.parseColor(!inMonth ? "#BBBBBB" : day.equals(now) ? "#1CACBE" : "#333333"));
                }
                c.add(java.util.Calendar.DATE, 1);
            }
        }
        for (int r = 0; r < 6; r++) {
            rows[r].setVisibility(!weekMode || r == selectedRow ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop * 2 && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                }
                break;
            default:
                break;
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                swiping = false;
                // The month changes only when the finger lifts after more than 50dp sideways, and
                // there is no page animation; the library pages with a ViewPager that follows the
                // finger.
                if (Math.abs(dx) > dp(50)) {
                    pageMonth(dx < 0 ? 1 : -1);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                return true;
            default:
                return true;
        }
    }

    private static Calendar make(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return make(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
