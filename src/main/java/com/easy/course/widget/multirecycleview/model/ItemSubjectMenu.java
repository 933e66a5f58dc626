package com.easy.course.widget.multirecycleview.model;

import com.easy.course.widget.multirecycleview.holder.ItemHolderFactory;

/**
 * One channel cell of the home feed (four per row).
 */
public class ItemSubjectMenu implements Item {

    private SubjectMenuInfo channel;

    public SubjectMenuInfo getChannel() {
        return channel;
    }

    public void setChannel(SubjectMenuInfo channel) {
        this.channel = channel;
    }

    @Override
    public int getType() {
        return ItemHolderFactory.ITEM_SUBJECT_MENU;
    }

    /**
     * One channel from the backend: name, icon url and link (absolute, or relative to h5Host).
     */
    public static class SubjectMenuInfo {
        private String name;
        private String icon;
        private String link;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }
    }
}
