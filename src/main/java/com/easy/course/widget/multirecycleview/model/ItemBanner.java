package com.easy.course.widget.multirecycleview.model;

import com.easy.course.widget.multirecycleview.holder.ItemHolderFactory;

import java.util.List;

/**
 * The home feed's banner row: the carousel entries.
 */
public class ItemBanner implements Item {

    private List<HomeBannerInfo> banner;

    public List<HomeBannerInfo> getBanner() {
        return banner;
    }

    public void setBanner(List<HomeBannerInfo> banner) {
        this.banner = banner;
    }

    @Override
    public int getType() {
        return ItemHolderFactory.ITEM_BANNER;
    }

    /**
     * One banner entry from the backend: image url and the link opened on tap (absolute, or
     * relative to the user's h5Host).
     */
    public static class HomeBannerInfo {
        private String image;
        private String link;

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }
}
