/*
 * Shows book covers in a selectable list, each with a title and a cover image that Glide loads for
 * its ImageInfo. The edit flag controls whether the select icon appears, and each row's icon
 * follows the item's own selected flag. selectAll and clearSelect set that flag on every item and
 * keep selectImageList in step.
 */
package com.easy.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.easy.course.R;
import com.easy.course.adapter.base.BaseSuperAdapter;
import com.easy.course.entity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class BookCoverAdapter extends BaseSuperAdapter<ImageInfo> {
    private Context mContext;
    private boolean isEdit;
    /**
     * Holds the items picked so far. setItemData never reads it, because row icons come from
     * ImageInfo.isSelected().
     */
    private List<ImageInfo> selectImageList = new ArrayList<>();

    public List<ImageInfo> getSelectImageList() {
        return selectImageList;
    }

    public void setSelectImageList(List<ImageInfo> selectImageList) {
        this.selectImageList = selectImageList;
    }

    public BookCoverAdapter(Activity activity, List<ImageInfo> dataList) {
        super(activity, dataList);
        this.mContext = activity;
    }


    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Swaps only the list reference, so callers must refresh the adapter before the new rows
     * appear.
     */
    @Override
    public void setDataList(List<ImageInfo> list) {
        this.dataList = list;
    }

    @Override
    public void setItemData(int position, ImageInfo info, Object holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bookSelectIv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        viewHolder.bookTitleTv.setText(info.getTitle());
        Glide.with(mContext)
                .load(info.getImg())
                .into(viewHolder.bookCoverIv);
        viewHolder.bookSelectIv.setImageResource(info.isSelected()?R.mipmap.icon_circle_selected:R.mipmap.icon_circle_normal);
    }

    /**
     * Clearing first keeps repeated calls from adding duplicates: with three items, the list holds
     * exactly those three after any number of calls.
     */
    public void selectAll(){
        selectImageList.clear();
        for (ImageInfo info : dataList) {
            info.setSelected(true);
            selectImageList.add(info);
        }
        notifyDataSetChanged();
    }
    /**
     * Unlike selectAll, this does not notify, so rows keep the selected icon until the adapter is
     * refreshed.
     */
    public void clearSelect(){
        selectImageList.clear();
        for (ImageInfo dataInfo : dataList) {
            dataInfo.setSelected(false);
        }
    }
    @Override
    public int getItemLayoutResId() {
        return R.layout.item_book_cover;
    }

    static class ViewHolder {
        @BindView(R.id.book_cover_iv)
        ImageView bookCoverIv;
        @BindView(R.id.book_select_iv)
        ImageView bookSelectIv;
        @BindView(R.id.book_title_tv)
        TextView bookTitleTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
