/*
 * Binds one course-goods item into a list row showing cover, type icon, price, struck-out old
 * price, teachers, title, lesson count with date range, and a schedule line that can expand.
 * setBinding does all the work and resets every view it touches, because the holder is reused for
 * different items. The arrow view's tag carries the expand state between bind and click. Tapping
 * the row opens the item's link, appended to the user's H5 host, through WVDSBridgeInvoke.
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

public class ClassCourseItemHolder extends ItemHolder {


    @BindView(R.id.course_cover_iv)
    ImageView courseCoverIv;
    @BindView(R.id.course_type_iv)
    ImageView courseTypeIv;
    @BindView(R.id.course_price_tv)
    TextView coursePriceTv;
    @BindView(R.id.course_old_price_tv)
    TextView courseOldPriceTv;
    @BindView(R.id.course_teachers_tv)
    TextView courseTeachersTv;
    @BindView(R.id.course_title_tv)
    TextView courseTitleTv;
    @BindView(R.id.course_time_tv)
    TextView courseTimeTv;
    @BindView(R.id.course_loop_tv)
    TextView courseLoopTv;
    @BindView(R.id.course_loop_arrow_iv)
    ImageView courseLoopArrowIv;
    @BindView(R.id.course_goods_layout)
    LinearLayout courseGoodsLayout;

    public ClassCourseItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setBinding(Item item) {
        // An item that is not ItemCourseGoods throws ClassCastException here.
        ItemCourseGoods goods = (ItemCourseGoods) item;
        new Glide4Engine().loadUrlImage(context, courseCoverIv, goods.getCover());
        // The arrow's tag holds the toggle state: 0 shows only the first time, 1 shows the full
        // getCourseTimeStr text. The tag lives on the view, so each bind resets it.
        if (goods.getCourseTime().size() > 1) {
            courseLoopArrowIv.setVisibility(View.VISIBLE);
            // Every bind starts collapsed, as the view may have been expanded for another item.
            courseLoopArrowIv.setTag(0);
            courseLoopArrowIv.setImageResource(R.mipmap.icon_course_loop_down);
            courseLoopTv.setText(goods.getCourseTime().get(0));

            // The listener captures this bind's goods, and a later bind replaces the listener, so
            // a click always toggles the current item.
            courseLoopArrowIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((int) v.getTag() == 0) {
                        courseLoopArrowIv.setImageResource(R.mipmap.icon_course_loop_up);
                        v.setTag(1);
                        courseLoopTv.setText(goods.getCourseTimeStr());
                    } else {
                        courseLoopArrowIv.setImageResource(R.mipmap.icon_course_loop_down);
                        v.setTag(0);
                        courseLoopTv.setText(goods.getCourseTime().get(0));
                    }
                }
            });
        } else {
            courseLoopArrowIv.setVisibility(View.GONE);
            // One time shows as is; an empty list shows nothing.
            courseLoopTv.setText(goods.getCourseTimeStr());
        }
        // Bought state wins over price, so a buy count of 2 shows already_bought even for a free
        // course. Free is detected only by the exact string "0.00", so "0" or "0.0" are formatted
        // through R.string.RMB instead, as "19.90" is.
        if (goods.getUserBuyCount() == 0) {
            if ("0.00".equals(goods.getPrice())) {
                coursePriceTv.setText(getContext().getString(R.string.free));
            } else {
                coursePriceTv.setText(getContext().getString(R.string.RMB, goods.getPrice()));
            }
        } else {
            coursePriceTv.setText(getContext().getString(R.string.already_bought));
        }
        if (!TextUtils.isEmpty(goods.getOrginalprice())) {
            courseOldPriceTv.setText(getContext().getString(R.string.RMB, goods.getOrginalprice()));
            // setFlags replaces the paint's flags with the strike-through flag alone rather than
            // adding it to the existing flags.
            courseOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            courseOldPriceTv.setText("");
        }
        courseTeachersTv.setText(goods.getTeacherDisplay());
        courseTitleTv.setText(goods.getTitle());
        // A course count of 12 gives "共12课时 " followed by the range's display text.
        courseTimeTv.setText("共" + goods.getCourseCount() + "课时 " + goods.getCourseRange().getCourseTimeRangeDisplay());

        // 产品类型，产品视频类型:Video 曲艺音频类型:Audio 课程图文:Img 专栏类型:Special
        switch (goods.getProductType()) {
            // A switch on a null type throws NullPointerException, and any value outside these
            // four leaves the icon from the previous bind in place.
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
                // Host and link are joined as plain strings with nothing inserted between them,
                // and the host is read at click time, not bind time.
                WVDSBridgeInvoke.go(context, LoginManager.getInstance().getUserInfo().getH5Host()
                + goods.getLink(),"");
            }
        });
    }
}
