package com.easy.course.widget.multirecycleview.model;

import com.easy.course.widget.multirecycleview.holder.ItemHolderFactory;

/**
 * Header row of a course group: its title and the "more" path (relative to h5Host).
 */
public class ItemTitleBar implements Item {

    private String title;
    private String more;

    public ItemTitleBar(String title, String more) {
        this.title = title;
        this.more = more;
    }

    public String getTitle() {
        return title;
    }

    public String getMore() {
        return more;
    }

    @Override
    public int getType() {
        return ItemHolderFactory.ITEM_TITLE_BAR;
    }
}
