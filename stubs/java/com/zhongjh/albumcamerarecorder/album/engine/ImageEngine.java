// Stand-in for AlbumCameraRecorder (not served by the registry): how the picker loads images into views.
package com.zhongjh.albumcamerarecorder.album.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void loadUrlImage(Context context, ImageView imageView, String url);

    void loadUriImage(Context context, ImageView imageView, Uri uri);

    void loadDrawableImage(Context context, ImageView imageView, Integer resourceId);

    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    boolean supportAnimatedGif();
}
