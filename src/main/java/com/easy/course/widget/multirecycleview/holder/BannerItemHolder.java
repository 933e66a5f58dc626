/*
 * Shows a home-page banner row in a multi-type list. setBinding casts the item to ItemBanner and
 * keeps its info list in the banner field. initBanner then passes the image addresses to the
 * Banner view and starts it. A tap on a slide opens that slide's link through WVDSBridgeInvoke:
 * absolute links are used as they are, and any other link gets the user's H5 host put in front.
 */
package com.easy.course.widget.multirecycleview.holder;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easy.course.R;
import com.easy.course.common.LoginManager;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.widget.banner.GlideImageLoader;
import com.easy.course.widget.multirecycleview.model.Item;
import com.easy.course.widget.multirecycleview.model.ItemBanner;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class BannerItemHolder extends ItemHolder {

    @BindView(R.id.item_home_banner)
    Banner itemHomeBanner;

    /**
     * Set on every bind and read again at click time, so a tap always indexes the list of the item
     * bound most recently.
     */
    List<ItemBanner.HomeBannerInfo> banner;

    public BannerItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setBinding(Item item) {
        // Throws ClassCastException if the adapter pairs this holder with any other Item type.
        ItemBanner itemBanner = (ItemBanner) item;
        banner = itemBanner.getBanner();
        initBanner();
    }

    private void initBanner() {
        List<String> bannerList = new ArrayList<>();

        // Images are added in the same order as banner, which lets OnBannerClick use the slide
        // position directly as an index into banner.
        for (ItemBanner.HomeBannerInfo info : banner){
            bannerList.add(info.getImage());
        }

        itemHomeBanner.setBannerStyle(1);
        itemHomeBanner.setImageLoader(new GlideImageLoader());
        itemHomeBanner.setImages(bannerList);
        itemHomeBanner.setDelayTime(3000);
        itemHomeBanner.setIndicatorGravity(6);
        itemHomeBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (!TextUtils.isEmpty(banner.get(position).getLink())) {
                    String url = banner.get(position).getLink();
                    // relative links are resolved against the H5 host
                    if (url.startsWith("http") || url.startsWith("https")) {
                        WVDSBridgeInvoke.go(context, url
                                ,"");
                    } else {
                        WVDSBridgeInvoke.go(context, LoginManager.getInstance().getUserInfo().getH5Host() + url
                                ,"");
                    }
                }
            }
        });
        itemHomeBanner.start();
    }
}
