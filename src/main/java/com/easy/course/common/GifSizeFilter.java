/*
 * The rule applies to GIFs only. Items that needFiltering passes over are accepted at once with
 * null. For the others, the pixel bounds are read, then the width, height and byte size are
 * checked. Any one failing limit rejects the item with a dialog message that states all three
 * limits.
 */
package com.easy.course.common;

import android.content.Context;
import android.graphics.Point;

import com.zhongjh.albumcamerarecorder.album.filter.Filter;
import com.zhongjh.albumcamerarecorder.album.utils.PhotoMetadataUtils;

import java.util.EnumSet;
import java.util.Set;

import gaode.zhongjh.com.common.entity.IncapableCause;
import gaode.zhongjh.com.common.entity.MultiMedia;
import gaode.zhongjh.com.common.enums.MimeType;

/**
 * Album picker rule for GIFs: a GIF smaller than minWidth x minHeight, or larger than maxSize
 * bytes, can't be chosen.
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, MultiMedia item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        // Reads the bounds through the content resolver, so only items that need filtering pay for
        // this lookup.
        Point size = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getMediaUri());
        // Example with limits 320, 320 and 5242880: a 300x400 GIF fails on width, and a 400x400
        // GIF of 6 MB fails on size.
        if (size.x < mMinWidth || size.y < mMinHeight || item.size > mMaxSize) {
            return new IncapableCause(IncapableCause.DIALOG,
                    String.format("GIF 图片需至少 %dx%d 像素，且不超过 %sM", mMinWidth, mMinHeight,
                            String.valueOf(PhotoMetadataUtils.getSizeInMB(mMaxSize))));
        }
        return null;
    }
}
