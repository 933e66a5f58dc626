/*
 * Click handler for a title bar's more action, with an empty body.
 */
package com.easy.course.widget.multirecycleview.viewmodel;

import android.view.View;

public class ItemTitleBarVM {

    public void onMoreClick(View view) {
    }
}
