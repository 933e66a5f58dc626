/*
 * Adds the same pixel gap on the left, right and bottom of each RecyclerView item, and a top gap
 * only on the first.
 */
package com.easy.course.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{

    int mSpace;
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        // Only position 0 gets top space, so gaps between rows come from bottom offsets alone:
        // space 10 gives 10px everywhere, not 20.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpace;
        }
    }

    public SpaceItemDecoration(int space) {
        super();
        mSpace = space;
    }
}
