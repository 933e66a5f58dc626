/*
 * Shows a flat list of category nodes as a tree, where each row's visibility comes from the
 * selected node and its colors from selection and depth. setSelectId and setSelectCategoryInfo
 * store the selection that bindData reads when rows are next bound.
 */
package com.easy.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easy.course.R;
import com.easy.course.adapter.base.BaseRecycleAdapter;
import com.easy.course.entity.MaterialCategoryListInfo;

import java.util.List;

/**
 * desc :树形菜单适配器
 */
public class MaterialCategoryTreeAdapter extends BaseRecycleAdapter<MaterialCategoryListInfo> {
    private Context mContext;


    public MaterialCategoryTreeAdapter(Context context, List<MaterialCategoryListInfo> list) {
        super(list);
        mContext = context;
    }


    private MaterialCategoryListInfo selectCategoryInfo;

    public MaterialCategoryListInfo getSelectCategoryInfo() {
        return selectCategoryInfo;
    }

    public void setSelectCategoryInfo(MaterialCategoryListInfo selectCategoryInfo) {
        this.selectCategoryInfo = selectCategoryInfo;
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        // A fresh holder binds the row's views on every bind call.
        ViewHolder viewHolder = new ViewHolder(holder.itemView);
        MaterialCategoryListInfo info = datas.get(position);

        viewHolder.menuTv.setText(info.getTreeName());
        // With selectId 0, only rows whose parentId is 0 are shown.
        if (selectId == 0) {
            viewHolder.itemLayout.setVisibility(info.getParentId() == selectId ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.itemLayout.setVisibility(View.GONE);
            if (selectCategoryInfo.getTreeId() == info.getParentId()) {
                viewHolder.itemLayout.setVisibility(View.VISIBLE);
            } else if (selectCategoryInfo.getPath().contains("/" + info.getParentId() + "/")) {
                viewHolder.itemLayout.setVisibility(View.VISIBLE);
            }
        }
        //选中颜色
        if (info.getTreeId() == selectId) {
            viewHolder.menuTv.setTextColor(Color.parseColor("#333333"));
            viewHolder.menuTv.setBackgroundColor(Color.parseColor("#02DEE9"));
        } else {
            // Depth 0–1 gets a dark background, depth 2 grey, depth 3 and deeper white.
            if (info.getDeepth() <= 1) {//深度0,1
                viewHolder.menuTv.setTextColor(Color.WHITE);
                viewHolder.menuTv.setBackgroundColor(Color.parseColor("#054B51"));
            }
            if (info.getDeepth() == 2) {
                viewHolder.menuTv.setTextColor(Color.WHITE);
                viewHolder.menuTv.setBackgroundColor(Color.parseColor("#6E8E8E"));
            }
            if (info.getDeepth() >= 3) {
                viewHolder.menuTv.setTextColor(Color.parseColor("#333333"));
                viewHolder.menuTv.setBackgroundColor(Color.WHITE);
            }
        }

    }

    /**
     * 0 means no selection and drives the top-level case in bindData.
     */
    private int selectId = 0;

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_material_category_tree;
    }

    static class ViewHolder {
        @BindView(R.id.menu_tv)
        TextView menuTv;
        @BindView(R.id.item_category_ll)
        LinearLayout itemLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
