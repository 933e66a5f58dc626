/*
 * Rejects repeated clicks using the time and ID of the last accepted click, kept in static fields
 * shared by every caller.
 */
package com.easy.course.utils;

import android.view.View;

/**
 * 防连续点击
 */
public class ButtonUtils {
    //防连续点击
    private static long lastClickTime = 0L;
    private static int lastButtonId = -1;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    public static boolean isFastClick() {
        return isFastClick(-1, MIN_CLICK_DELAY_TIME);
    }

    public static boolean isFastClick(int buttonId) {
        return isFastClick(buttonId, MIN_CLICK_DELAY_TIME);
    }

    public static boolean isFastClick(int buttonId, int fastTime) {
        long curClickTime = System.currentTimeMillis();
        // Fast only for the same ID within fastTime of the last accepted click; a rejected click
        // leaves the timestamp. With 1000 ms: ID 5 at 0 gives false, at 400 true, at 1100 false.
        if ((lastButtonId == buttonId && lastClickTime > 0 && (curClickTime - lastClickTime) < fastTime)) {
            return true;
        }
        lastClickTime = curClickTime;
        lastButtonId = buttonId;

        return false;
    }

    /**
     * 处理View 多点击OnClickListener
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {

        //两次点击按钮之间的点击间隔不能少于1000毫秒
        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // Shares lastClickTime with isFastClick but ignores IDs.
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(v);
            }
        }

        public abstract void onMultiClick(View v);
    }
}
