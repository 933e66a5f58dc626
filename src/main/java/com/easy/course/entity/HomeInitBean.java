/*
 * Carries the data for building a home screen: two banner lists, a channel menu list, grouped shop
 * items and three strings. Each GoodsList groups ItemCourseGoods entries under its own layout,
 * type, title and more strings, so the shop section is a list of such groups. Getters hand back
 * the stored list objects themselves. Any change a caller makes to a returned list is therefore
 * seen by every later reader.
 */
package com.easy.course.entity;

import com.easy.course.widget.multirecycleview.model.ItemBanner;
import com.easy.course.widget.multirecycleview.model.ItemCourseGoods;
import com.easy.course.widget.multirecycleview.model.ItemSubjectMenu;

import java.util.List;

public class HomeInitBean {

    private List<ItemBanner.HomeBannerInfo> banner;
    /**
     * resBanners has the same element type as banner, ItemBanner.HomeBannerInfo, but the two lists
     * are stored and set separately.
     */
    private List<ItemBanner.HomeBannerInfo> resBanners;
    private List<ItemSubjectMenu.SubjectMenuInfo> channel;
    /**
     * Every list field is null until its setter is called, so check for null before iterating.
     */
    private List<GoodsList> shoplist;
    private String shoppingCartLink;
    private String appLogo;
    private String resTopBg;

    public List<ItemBanner.HomeBannerInfo> getBanner() {
        return banner;
    }

    public void setBanner(List<ItemBanner.HomeBannerInfo> banner) {
        this.banner = banner;
    }

    public List<ItemSubjectMenu.SubjectMenuInfo> getChannel() {
        return channel;
    }

    public void setChannel(List<ItemSubjectMenu.SubjectMenuInfo> channel) {
        this.channel = channel;
    }

    public List<GoodsList> getShoplist() {
        return shoplist;
    }

    public void setShoplist(List<GoodsList> shoplist) {
        this.shoplist = shoplist;
    }

    public String getShoppingCartLink() {
        return shoppingCartLink;
    }

    public void setShoppingCartLink(String shoppingCartLink) {
        this.shoppingCartLink = shoppingCartLink;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public List<ItemBanner.HomeBannerInfo> getResBanners() {
        return resBanners;
    }

    public void setResBanners(List<ItemBanner.HomeBannerInfo> resBanners) {
        this.resBanners = resBanners;
    }

    public String getResTopBg() {
        return resTopBg;
    }

    public void setResTopBg(String resTopBg) {
        this.resTopBg = resTopBg;
    }

    public static class GoodsList {
        /**
         * layout and type are free strings, and this class defines no allowed values for them.
         */
        private String layout;
        private String type;
        private String title;
        private String more;

        /**
         * items holds the list passed to setItems by reference.
         */
        private List<ItemCourseGoods> items;

        public String getLayout() {
            return layout;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMore() {
            return more;
        }

        public void setMore(String more) {
            this.more = more;
        }

        public List<ItemCourseGoods> getItems() {
            return items;
        }

        public void setItems(List<ItemCourseGoods> items) {
            this.items = items;
        }
    }


}
