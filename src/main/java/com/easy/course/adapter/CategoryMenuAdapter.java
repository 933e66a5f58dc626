/*
 * Renders category names for a popup menu and marks one of them as chosen by matching its text
 * against selectId. The label's selected state tracks that match alone, while the check icon also
 * needs isShowSelect. The setters only store values, so callers refresh the list after changing
 * either one.
 */
package com.easy.course.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.adapter.base.BaseRecycleAdapter;

import java.util.List;

public class CategoryMenuAdapter extends BaseRecycleAdapter<String> {

    private Context mContext;

    /**
     * Holds the text of the chosen entry, not an index, so duplicate names would all show as
     * chosen.
     */
    private String selectId = GAPP.Empty;

    private boolean isShowSelect;

    public CategoryMenuAdapter(Context mContext, List<String> list) {
        super(list);
        this.mContext = mContext;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = new ViewHolder(holder.itemView);
        final String str = datas.get(position);
        if (viewHolder != null) {
            viewHolder.menuTv.setText(str);
            // For example, with selectId "Art" and isShowSelect false, the "Art" row is
            // highlighted but its check icon stays hidden. A null entry in datas would throw here.
            viewHolder.menuTv.setSelected(str.equals(selectId));
            viewHolder.categorySelectedIv.setVisibility(str.equals(selectId)&&isShowSelect?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_category_pop;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public boolean isShowSelect() {
        return isShowSelect;
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    static class ViewHolder {
        @BindView(R.id.menu_tv)
        TextView menuTv;
        @BindView(R.id.item_category_ll)
        LinearLayout itemCategoryLl;
        @BindView(R.id.category_selected_iv)
        ImageView categorySelectedIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
