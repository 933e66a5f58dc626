/*
 * Reads the display's width and height in pixels once, from the application context, when the
 * single shared instance is first created; every later call returns those same values.
 */
package com.easy.course.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSizeUtils {

    private static ScreenSizeUtils instance;

    private final int screenWidth;
    private final int screenHeight;

    private ScreenSizeUtils(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static synchronized ScreenSizeUtils getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is read; contexts passed later are ignored.
            instance = new ScreenSizeUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Screen width in pixels.
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Screen height in pixels.
     */
    public int getScreenHeight() {
        return screenHeight;
    }
}
