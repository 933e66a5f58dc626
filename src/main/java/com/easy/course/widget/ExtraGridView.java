/*
 * Replaces the height constraint with an AT_MOST spec so the grid reports the combined height of
 * all its rows.
 */
package com.easy.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, for use inside a scrolling parent.
 */
public class ExtraGridView extends GridView {

    public ExtraGridView(Context context) {
        super(context);
    }

    public ExtraGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtraGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by two because MeasureSpec keeps its mode in the top two bits, so the size
        // has to fit in the remaining 30.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
