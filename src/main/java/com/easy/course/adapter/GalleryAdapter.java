/*
 * Shows image items with a thumbnail, a title and a selection mark, and tracks the selected items
 * in selectImageList. setEdit decides whether the mark is shown, setDocType decides which title is
 * used, and selectAll or clearSelect change every item's flag and the list together. The base
 * adapter fills rows through setItemData with holders made by getViewHolder.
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

public class GalleryAdapter extends BaseSuperAdapter<ImageInfo> {

    private Context mContext;

    private boolean isEdit;

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    private String docType;

    public List<ImageInfo> getSelectImageList() {
        return selectImageList;
    }

    public void setSelectImageList(List<ImageInfo> selectImageList) {
        this.selectImageList = selectImageList;
    }

    /**
     * Holds the same ImageInfo objects as dataList; setSelectImageList makes the caller's list
     * object this one, so later selectAll or clearSelect calls change it.
     */
    private List<ImageInfo> selectImageList=new ArrayList<>();


    /**
     * Replaces the base adapter's list without calling notifyDataSetChanged.
     */
    public void setDataList(List<ImageInfo> list) {
        this.dataList = list;
    }

    public GalleryAdapter(Activity context, List<ImageInfo> list) {
        super(context, list);
        mContext = context;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_gallery;
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void setItemData(int position, ImageInfo item, Object viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;

        // The mark's image is still set below while hidden, so it already matches the item when
        // edit mode turns on and rows are redrawn.
        holder.gallerySelectIv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Only the exact value "Img" takes the title from the cover info; any other value, null
        // included, uses the item's own title.
        if ("Img".equals(docType)) {
            holder.galleryTitleTv.setText(item.getCoverInfo().getTitle());
            Glide.with(mContext).load(item.getThumb()).into(holder.galleryCoverIv);
        } else {
            holder.galleryTitleTv.setText(item.getTitle());
            Glide.with(mContext).load(item.getThumb()).into(holder.galleryCoverIv);
        }
        holder.gallerySelectIv.setImageResource(item.isSelected()?R.mipmap.icon_circle_selected:R.mipmap.icon_circle_normal);
    }

    public void selectAll() {
        // Clearing first prevents duplicates: calling selectAll twice on 5 items still leaves 5
        // entries.
        selectImageList.clear();
        for (ImageInfo info:dataList){
            info.setSelected(true);
            selectImageList.add(info);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Resets every flag and empties the list, but does not call notifyDataSetChanged, so rows keep
     * their old marks until the next redraw.
     */
    public void clearSelect(){
        selectImageList.clear();
        for (ImageInfo info:dataList){
            info.setSelected(false);
        }
    }

    static class ViewHolder {
        @BindView(R.id.gallery_cover_iv)
        ImageView galleryCoverIv;
        @BindView(R.id.gallery_select_iv)
        ImageView gallerySelectIv;
        @BindView(R.id.gallery_title_tv)
        TextView galleryTitleTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
