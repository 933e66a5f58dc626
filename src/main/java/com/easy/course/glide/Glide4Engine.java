/*
 * There are two kinds of load. The sized ones fix the decoded size with override and choose a
 * crop. loadUrlImage, loadUriImage and loadDrawableImage pass no options, so Glide sizes the
 * picture to the view. Every call starts with Glide.with(context), which ties the request to that
 * context's lifecycle.
 */
package com.easy.course.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhongjh.albumcamerarecorder.album.engine.ImageEngine;

/**
 * Image loading with Glide 4, for the app's own views and as the album picker's image engine.
 */
public class Glide4Engine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap decodes a still picture, and centerCrop fills the resize square. For example,
        // with resize 200 a 400×300 picture is scaled to 267×200, then cropped to 200×200.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // A GIF's thumbnail is its first frame, loaded as a still picture.
        loadThumbnail(context, resize, placeholder, imageView, uri);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // With no asBitmap, Glide picks the type itself. fitCenter keeps the whole picture inside
        // the box: 400×300 in 200×200 becomes 200×150. HIGH priority runs this load ahead of
        // normal ones.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Uses the same size, priority and fit as loadImage, but asGif makes Glide decode the
        // source as an animated GIF.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }

    /**
     * Loads a picture from a url (or a local path) into the view.
     */
    @Override
    public void loadUrlImage(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadUriImage(Context context, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .into(imageView);
    }

    @Override
    public void loadDrawableImage(Context context, ImageView imageView, Integer resourceId) {
        Glide.with(context)
                .load(resourceId)
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
