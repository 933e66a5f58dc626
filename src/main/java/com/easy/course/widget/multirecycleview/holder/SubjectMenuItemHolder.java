/*
 * Binds a subject channel to a menu cell that shows the channel's name and icon and makes the icon
 * open the channel's link. setBinding casts the Item to ItemSubjectMenu and reads every value
 * through its channel object. Links that start with "http" go straight to WVDSBridgeInvoke, and
 * any other link is treated as a path on the logged-in user's H5 host.
 */
package com.easy.course.widget.multirecycleview.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easy.course.R;
import com.easy.course.common.LoginManager;
import com.easy.course.glide.Glide4Engine;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.widget.multirecycleview.model.Item;
import com.easy.course.widget.multirecycleview.model.ItemSubjectMenu;

public class SubjectMenuItemHolder extends ItemHolder {

    @BindView(R.id.item_home_subject_icon_iv)
    ImageView itemHomeSubjectIconIv;

    @BindView(R.id.item_home_subject_name_tv)
    TextView itemHomeSubjectNameTv;

    public SubjectMenuItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setBinding(final Item baseItem) {
        final ItemSubjectMenu item = (ItemSubjectMenu) baseItem;
        // Only the icon view gets a click listener; the name text is not clickable.
        itemHomeSubjectNameTv.setText(item.getChannel().getName());
        new Glide4Engine().loadUrlImage(context, itemHomeSubjectIconIv, item.getChannel().getIcon());
        itemHomeSubjectIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty link makes the tap do nothing.
                if (!TextUtils.isEmpty(item.getChannel().getLink())) {
                    String url = item.getChannel().getLink();
                    // A link starting with "http" opens unchanged, while a relative one such as
                    // "/course/1" becomes the H5 host followed by that path.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        WVDSBridgeInvoke.go(context, url, "");
                    } else {
                        WVDSBridgeInvoke.go(context, LoginManager.getInstance().getUserInfo().getH5Host() + url, "");
                    }

                }
            }
        });
    }
}
