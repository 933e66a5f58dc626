/*
 * Shows menu entries as an icon and a label, taking both from each MaterialMenuItem. The base
 * adapter inflates the item layout, gets a holder from getViewHolder and passes it to setItemData.
 */
package com.easy.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easy.course.R;
import com.easy.course.adapter.base.BaseSuperAdapter;
import com.easy.course.entity.MaterialMenuItem;

import java.util.List;

public class MaterialMenuAdapter extends BaseSuperAdapter<MaterialMenuItem> {

    private Context mContext;

    public MaterialMenuAdapter(Activity context, List<MaterialMenuItem> list) {
        super(context, list);
        mContext = context;
    }
    @Override
    public int getItemLayoutResId() {
        return R.layout.item_material_menu;
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void setItemData(int position, MaterialMenuItem item, Object viewHolder) {
        // The holder is the ViewHolder made by getViewHolder, so the cast holds.
        ViewHolder holder = (ViewHolder) viewHolder;

        // getMenuResId must name a drawable resource; setImageResource loads it by id.
        holder.menuIv.setImageResource(item.getMenuResId());
        holder.menuTv.setText(item.getMenu());
    }


    static class ViewHolder {
        @BindView(R.id.material_menu_tv)
        TextView menuTv;
        @BindView(R.id.material_menu_iv)
        ImageView menuIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
