// Stand-in for PhotoView (not served by the registry): holds the tap listener type.
package com.SuperKotlinView.pictureview;

import android.view.View;

public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        /** x and y are where the photo was tapped, as fractions (0..1) of the view's width and height. */
        void onPhotoTap(View view, float x, float y);
    }
}
