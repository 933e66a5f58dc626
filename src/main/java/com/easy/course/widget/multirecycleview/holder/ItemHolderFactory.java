/*
 * Maps an integer row type to a newly inflated view holder for a list that mixes several row
 * layouts. The seven public constants are the row type codes, and the source-retained ItemType
 * annotation lets lint check that callers pass one of them. getItemHolder inflates the matching
 * layout with the parent's context and wraps it in the holder class that binds that layout. Each
 * call builds a new holder and keeps no state between calls.
 */
package com.easy.course.widget.multirecycleview.holder;

import android.support.annotation.IntDef;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.easy.course.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ItemHolderFactory {

    /**
     * Codes run from 0 to 6 with no gaps or repeats, so each code selects exactly one case in
     * getItemHolder.
     */
    public static final int ITEM_BANNER = 0;
    public static final int ITEM_LARGE_CLASS = 1;
    public static final int ITEM_LARGE_COL1 = 2;
    public static final int ITEM_SMALL_COL1 = 3;
    public static final int ITEM_SMALL_COL2 = 4;
    public static final int ITEM_TITLE_BAR = 5;
    public static final int ITEM_SUBJECT_MENU = 6;

    /**
     * Only the listed values pass the lint check, so a new row type needs a constant, an entry
     * here and a case in getItemHolder.
     */
    @IntDef({
            ITEM_BANNER,
            ITEM_LARGE_CLASS,
            ITEM_LARGE_COL1,
            ITEM_SMALL_COL1,
            ITEM_SMALL_COL2,
            ITEM_TITLE_BAR,
            ITEM_SUBJECT_MENU
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ItemType {
    }

    /**
     * Inflates with attachToRoot false so the view gets layout params from the parent without
     * being added to it, leaving the list to attach the row itself.
     */
    public static ItemHolder getItemHolder(ViewGroup parent, @ItemType int itemType) {
        switch (itemType) {
            case ITEM_BANNER:
                return new BannerItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner, parent, false));
            case ITEM_LARGE_CLASS:
                return new ClassCourseItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_class_course, parent, false));
            case ITEM_LARGE_COL1:
                return new LatestRecommendItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_large_col1, parent, false));
            case ITEM_SMALL_COL1:
                return new HotAreaItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_sm_col1, parent, false));
            case ITEM_SMALL_COL2:
                return new DiscountZoneItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_sm_col2, parent, false));
            case ITEM_TITLE_BAR:
                return new TitleBarItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_course_group_header, parent, false));
            case ITEM_SUBJECT_MENU:
                return new SubjectMenuItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_subject_menu, parent, false));
            // Any code outside 0 to 6, for example 9, falls back to a banner holder instead of
            // throwing.
            default:
                return new BannerItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner, parent, false));
        }
    }
}
