/*
 * Shows a list of image URIs as thumbnails, loading each non-empty URI into the row's image view
 * through the Glide engine. The one row whose position equals the stored selection index gets 4
 * pixels of padding on every side. The selection is set from outside, and setSelectIndex does not
 * notify the list, so callers must refresh rows to see the change.
 */
package com.easy.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.adapter.base.BaseRecycleAdapter;
import com.easy.course.glide.Glide4Engine;

import java.util.List;

public class NotesImageAdapter extends BaseRecycleAdapter<String> {

    private Context mContext;

    /**
     * Starts at GAPP.NormalInt; a row is padded only when its position equals this value.
     */
    private int selectIndex=GAPP.NormalInt;

    public NotesImageAdapter(Context context, List<String> list) {
        super(list);
        mContext = context;
    }

    static class ViewHolder {

        @BindView(R.id.notes_img_iv)
        ImageView notesImgIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void bindData(BaseRecycleAdapter<String>.BaseViewHolder holder, int position) {

        String uri = datas.get(position);
        // A new holder is built on every bind, so the view lookup is repeated each time a row is
        // shown.
        ViewHolder vh = new ViewHolder(holder.itemView);
        if (!TextUtils.isEmpty(uri)) {
            new Glide4Engine().loadUrlImage(mContext, vh.notesImgIv, uri);
        }
        // The padding is also reset in the else branch, so a view padded under an earlier
        // selection loses it once another index is chosen.
        if (selectIndex==position){
            vh.notesImgIv.setPadding(4,4,4,4);
        }else {
            vh.notesImgIv.setPadding(0,0,0,0);
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_notes_image;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a row's view is reused only
        // for that same position.
        return position;
    }
}
