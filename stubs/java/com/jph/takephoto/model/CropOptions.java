// Stand-in for TakePhoto 4.x (not served by the registry): the crop aspect ratio.
package com.jph.takephoto.model;

/**
 * Unlike TakePhoto's CropOptions, this stub has no output width and height (setOutputX,
 * setOutputY).
 */
public class CropOptions {

    private int aspectX = 1;
    private int aspectY = 1;
    private boolean withOwnCrop;

    private CropOptions() {
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
