/*
 * Binds one course-goods item into a compact discount-zone card with cover, type icon, title,
 * current price and struck-out old price. Each bind casts the item to ItemCourseGoods and rewrites
 * every view it owns, since the holder is reused across items. It then sets a row click that opens
 * the item's link, appended to the user's H5 host, through WVDSBridgeInvoke. There are no teacher,
 * lesson-count or schedule lines here.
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

public class DiscountZoneItemHolder extends ItemHolder {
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

    public DiscountZoneItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setBinding(Item item) {
        // Any other Item subtype throws ClassCastException.
        ItemCourseGoods goods = (ItemCourseGoods) item;
        new Glide4Engine().loadUrlImage(context, courseCoverIv, goods.getCover());

        // A bought item shows already_bought whatever its price. Otherwise only the exact string
        // "0.00" shows free, and any other string, such as "9.90", is formatted into R.string.RMB.
        if (goods.getUserBuyCount() == 0) {
            if ("0.00".equals(goods.getPrice())) {
                coursePriceTv.setText(getContext().getString(R.string.free));
            } else {
                coursePriceTv.setText(getContext().getString(R.string.RMB, goods.getPrice()));
            }
        } else {
            coursePriceTv.setText(getContext().getString(R.string.already_bought));
        }
        // The old price is set and struck through when present, and cleared otherwise. setFlags
        // keeps only the strike-through flag.
        if (!TextUtils.isEmpty(goods.getOrginalprice())) {
            courseOldPriceTv.setText(getContext().getString(R.string.RMB, goods.getOrginalprice()));
            courseOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            courseOldPriceTv.setText("");
        }
        courseTitleTv.setText(goods.getTitle());

        // 产品类型，产品视频类型:Video 曲艺音频类型:Audio 课程图文:Img 专栏类型:Special
        switch (goods.getProductType()) {
            // A null product type throws NullPointerException at the switch, and a type outside
            // these four keeps whatever icon the view already had.
            case "Video":
                courseTypeIv.setImageResource(R.mipmap.icon_course_type_video);
                break;
            case "Audio":
                courseTypeIv.setImageResource(R.mipmap.icon_course_type_audio);
                break;
            case "Img":
                courseTypeIv.setImageResource(R.mipmap.icon_course_type_img_text);
                break;
            case "Special":
                courseTypeIv.setImageResource(R.mipmap.icon_course_type_column);
                break;
        }

        courseGoodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods captured here belong to this bind; a later bind installs a new
                // listener with the new item.
                WVDSBridgeInvoke.go(context, LoginManager.getInstance().getUserInfo().getH5Host()
                        + goods.getLink(),"");
            }
        });
    }
}
