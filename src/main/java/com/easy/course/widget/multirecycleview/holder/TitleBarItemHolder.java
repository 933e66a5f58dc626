/*
 * Binds a section header: it shows the group title and makes the "more" text open a page built
 * from the user's H5 host and the item's more path. setBinding expects an ItemTitleBar and casts
 * the item to it.
 */
package com.easy.course.widget.multirecycleview.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easy.course.R;
import com.easy.course.common.LoginManager;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.widget.multirecycleview.model.Item;
import com.easy.course.widget.multirecycleview.model.ItemTitleBar;

public class TitleBarItemHolder extends ItemHolder {
    @BindView(R.id.item_group_title_tv)
    TextView itemGroupTitleTv;
    @BindView(R.id.item_group_more_tv)
    TextView itemGroupMoreTv;

    public TitleBarItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setBinding(Item baseItem) {
        final ItemTitleBar item = (ItemTitleBar) baseItem;
        // Only the "more" label gets a listener; the title text is not clickable.
        itemGroupTitleTv.setText(item.getTitle());
        itemGroupMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.getMore();
                // The URL is built when the user taps, so it uses the user info current at that
                // moment.
                WVDSBridgeInvoke.go(context, LoginManager.getInstance().getUserInfo().getH5Host() + item.getMore(), "");
            }
        });
    }
}
