// Stand-in for AlbumCameraRecorder (not served by the registry): album options.
package com.zhongjh.albumcamerarecorder.settings;

import com.zhongjh.albumcamerarecorder.album.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import gaode.zhongjh.com.common.enums.MimeType;

public class AlbumSetting {

    private final boolean mediaTypeExclusive;
    private boolean countable;
    private final List<Filter> filters = new ArrayList<>();
    private boolean originalEnable;
    private int maxOriginalSize;
    private boolean showSingleMediaType;
    private Set<MimeType> mimeTypeSet;

    /** @param mediaTypeExclusive pictures and videos can't be chosen together */
    public AlbumSetting(boolean mediaTypeExclusive) {
        this.mediaTypeExclusive = mediaTypeExclusive;
    }

    /** Numbered check marks. */
    public AlbumSetting countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public AlbumSetting addFilter(Filter filter) {
        if (filter != null) {
            filters.add(filter);
        }
        return this;
    }

    /** Offers sending the original image. */
    public AlbumSetting originalEnable(boolean enable) {
        originalEnable = enable;
        return this;
    }

    /** Largest original, in MB. */
    public AlbumSetting maxOriginalSize(int size) {
        maxOriginalSize = size;
        return this;
    }

    /** Shows only the one media type of mimeTypeSet. */
    public AlbumSetting showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public AlbumSetting mimeTypeSet(Set<MimeType> mimeTypes) {
        mimeTypeSet = mimeTypes;
        return this;
    }

    public boolean isMediaTypeExclusive() {
        return mediaTypeExclusive;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public Set<MimeType> getMimeTypeSet() {
        return mimeTypeSet;
    }
}
