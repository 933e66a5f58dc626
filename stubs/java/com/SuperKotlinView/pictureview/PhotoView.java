// Stand-in for PhotoView (not served by the registry): an ImageView (fit centre) that reports taps on the photo
// with the tap position as fractions of its size.
package com.SuperKotlinView.pictureview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private float lastX = 0.5f;
    private float lastY = 0.5f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoTapListener(final PhotoViewAttacher.OnPhotoTapListener listener) {
        if (listener == null) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoTap(PhotoView.this, lastX, lastY);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getWidth() > 0 && getHeight() > 0) {
            lastX = event.getX() / getWidth();
            lastY = event.getY() / getHeight();
        }
        return super.onTouchEvent(event);
    }
}
