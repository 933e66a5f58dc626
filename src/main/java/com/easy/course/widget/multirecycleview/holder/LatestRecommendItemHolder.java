/*
 * Binds one course-goods record to a recommendation row: cover image, title, price text, a
 * struck-through old price, a product-type icon and a click that opens the course page. The
 * constructor binds the views through ButterKnife, so the fields are set before setBinding runs.
 * setBinding casts the generic Item to ItemCourseGoods, so it must only receive items of that
 * class. The click target joins the logged-in user's H5 host with the item's link.
 */
package com.easy.course.widget.multirecycleview.holder;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easy.course.R;
import com.easy.course.common.LoginManager;
import com.easy.course.glide.Glide4Engine;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.widget.multirecycleview.model.Item;
import com.easy.course.widget.multirecycleview.model.ItemCourseGoods;

public class LatestRecommendItemHolder extends ItemHolder {

    @BindView(R.id.course_cover_iv)
    ImageView courseCoverIv;

    @BindView(R.id.course_type_iv)
    ImageView courseTypeIv;

    @BindView(R.id.course_title_tv)
    TextView courseTitleTv;

    @BindView(R.id.course_price_tv)
    TextView coursePriceTv;

    @BindView(R.id.course_old_price_tv)
    TextView courseOldPriceTv;

    @BindView(R.id.course_goods_layout)
    LinearLayout courseGoodsLayout;


    public LatestRecommendItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setBinding(final Item baseItem) {
        // A ClassCastException follows if the row type and the item class disagree.
        final ItemCourseGoods item = (ItemCourseGoods) baseItem;
        new Glide4Engine().loadUrlImage(context, courseCoverIv, item.getCover());
        // A nonzero buy count shows the bought label. Otherwise a price string of exactly "0.00"
        // shows the free label, and any other price, such as "19.90", goes through the RMB format
        // string.
        if (item.getUserBuyCount() == 0) {
            if ("0.00".equals(item.getPrice())) {
                coursePriceTv.setText(getContext().getString(R.string.free));
            } else {
                coursePriceTv.setText(getContext().getString(R.string.RMB, item.getPrice()));
            }
        } else {
            coursePriceTv.setText(getContext().getString(R.string.already_bought));
        }
        // The old price is shown only when it is non-empty; otherwise the text is cleared so a
        // reused row does not keep an earlier value.
        if (!TextUtils.isEmpty(item.getOrginalprice())) {
            courseOldPriceTv.setText(getContext().getString(R.string.RMB, item.getOrginalprice()));
            courseOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            courseOldPriceTv.setText("");
        }
        courseTitleTv.setText(item.getTitle());

        // Maps the product type string to one of four icons; the match is exact and
        // case-sensitive.
        switch (item.getProductType()) {
            case "Video":
                courseTypeIv.setImageResource(R.mipmap.icon_course_type_video);
                break;
            case "Special":
                courseTypeIv.setImageResource(R.mipmap.icon_course_type_column);
                break;
            case "Audio":
                courseTypeIv.setImageResource(R.mipmap.icon_course_type_audio);
                break;
            case "Img":
                courseTypeIv.setImageResource(R.mipmap.icon_course_type_img_text);
                break;
        }

        // The listener captures this item, and each new binding replaces it, so a reused row opens
        // the link of the item bound last.
        courseGoodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WVDSBridgeInvoke.go(context, LoginManager.getInstance().getUserInfo().getH5Host() + item.getLink(), "");
            }
        });
    }
}
