// Stand-in for Doodle (not served by the registry): what the doodle editor is opened with.
package cn.hzw.doodle;

import java.io.Serializable;

public class DoodleParams implements Serializable {
    /** Full-screen editor. */
    public boolean mIsFullScreen;
    /** Path of the image to edit. */
    public String mImagePath;
    /** Brush size in units. */
    public float mPaintUnitSize;
    /** Brush colour. */
    public int mPaintColor;
    /** Whether drawn items can be scaled. */
    public boolean mSupportScaleItem;
}
