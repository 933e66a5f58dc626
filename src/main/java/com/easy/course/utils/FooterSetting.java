package com.easy.course.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.course.R;
import com.easy.course.common.Constants;
import com.easy.course.glide.Glide4Engine;
import com.easy.course.ui.course.CourseAc;
import com.easy.course.ui.home.AppHomeActivity;
import com.easy.course.ui.material.MaterialAc;
import com.easy.course.ui.msg.MsgAc;
import com.easy.course.ui.my.MyAc;

/**
 * The footer of ac_base (layout footer_menu) with the five tabs message, course, home, material
 * and my (ids footer_<tab>_ll, footer_<tab>_iv, footer_<tab>_tv, footer_my_red_point). The
 * selected tab's views are set selected, so the layout's selectors mark it. A tab opens its
 * screen; the home tab shows the school's logo, the my tab a red point.
 */
public class FooterSetting {

    private final View footerView;
    private final Activity activity;
    private final View[] tabs = new View[5];
    private final ImageView[] icons = new ImageView[5];
    private final TextView[] texts = new TextView[5];
    private View myRedPoint;
    private ImageView homeIcon;
    /**
     * The tab of the screen that owns this footer; null on screens that are no tab.
     */
    private Constants.FooterMenu selected;

    public FooterSetting(View footerView, Activity activity) {
        this.footerView = footerView;
        this.activity = activity;
        if (footerView == null) {
            return;
        }
        int[] tabIds = {R.id.footer_msg_ll, R.id.footer_course_ll, R.id.footer_home_ll, R.id.footer_material_ll, R.id.footer_my_ll};
        int[] iconIds = {R.id.footer_msg_iv, R.id.footer_course_iv, R.id.footer_home_iv, R.id.footer_material_iv, R.id.footer_my_iv};
        int[] textIds = {R.id.footer_msg_tv, R.id.footer_course_tv, R.id.footer_home_tv, R.id.footer_material_tv, R.id.footer_my_tv};
        Constants.FooterMenu[] menus = Constants.FooterMenu.values();
        for (int i = 0; i < menus.length; i++) {
            tabs[i] = footerView.findViewById(tabIds[i]);
            icons[i] = footerView.findViewById(iconIds[i]);
            texts[i] = footerView.findViewById(textIds[i]);
            final Constants.FooterMenu menu = menus[i];
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(menu);
                }
            });
        }
        homeIcon = icons[Constants.FooterMenu.home.ordinal()];
        myRedPoint = footerView.findViewById(R.id.footer_my_red_point);
        updateTabs();
    }

    /**
     * Opens the tab's screen. The current tab does nothing; home comes back to the front, clearing
     * what is above it; any other tab opens on top, and a tab screen other than home is closed so
     * that only home stays under it.
     */
    private void onTabClick(Constants.FooterMenu menu) {
        if (menu == selected) {
            return;
        }
        switch (menu) {
            case msg:
                MsgAc.goMsgAc(activity);
                break;
            case course:
                CourseAc.goCourseAc(activity);
                break;
            case home:
                AppHomeActivity.goAppHomeAc(activity);
                break;
            case material:
                MaterialAc.goMaterialAc(activity);
                break;
            case my:
                MyAc.goMyAc(activity);
                break;
        }
        activity.overridePendingTransition(0, 0);
        if (selected != null && selected != Constants.FooterMenu.home && menu != Constants.FooterMenu.home) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    public void setFooterSelected(Constants.FooterMenu menu) {
        selected = menu;
        updateTabs();
    }

    public Constants.FooterMenu getFooterSelected() {
        return selected;
    }

    private void updateTabs() {
        if (footerView == null) {
            return;
        }
        for (Constants.FooterMenu menu : Constants.FooterMenu.values()) {
            int i = menu.ordinal();
            boolean isSelected = menu == selected;
            tabs[i].setSelected(isSelected);
            icons[i].setSelected(isSelected);
            texts[i].setSelected(isSelected);
        }
    }

    /**
     * Shows the school's logo (a url) in the home tab.
     */
    public void setAppLogo(String url) {
        if (homeIcon == null || TextUtils.isEmpty(url)) {
            return;
        }
        new Glide4Engine().loadUrlImage(activity, homeIcon, url);
    }

    public void setMineRedPointVisible(int visibility) {
        if (myRedPoint != null) {
            myRedPoint.setVisibility(visibility);
        }
    }

    public boolean isShowFooter() {
        return footerView != null && footerView.getVisibility() == View.VISIBLE;
    }

    public void setVisible(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }
}
