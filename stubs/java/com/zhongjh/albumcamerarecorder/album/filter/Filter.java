// Stand-in for AlbumCameraRecorder (not served by the registry): a rule that keeps some album items from being
// chosen.
package com.zhongjh.albumcamerarecorder.album.filter;

import android.content.Context;

import java.util.Set;

import gaode.zhongjh.com.common.entity.IncapableCause;
import gaode.zhongjh.com.common.entity.MultiMedia;
import gaode.zhongjh.com.common.enums.MimeType;

public abstract class Filter {
    public static final int MIN = 0;
    public static final int MAX = Integer.MAX_VALUE;
    public static final int K = 1024;

    /** The types this filter looks at. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null when item may be chosen, else why not. */
    public abstract IncapableCause filter(Context context, MultiMedia item);

    /** Whether item is of one of constraintTypes(). */
    protected boolean needFiltering(Context context, MultiMedia item) {
        for (MimeType type : constraintTypes()) {
            if (type.checkType(context.getContentResolver(), item.getMediaUri())) {
                return true;
            }
        }
        return false;
    }
}
