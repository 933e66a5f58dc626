/*
 * Lists picture URLs for an upload screen, where an entry equal to "add" stands for the add tile.
 * Each bind wraps the row view in a fresh ButterKnife ViewHolder. The add tile shows only the add
 * label. Any other entry shows its picture, loaded through Glide4Engine, and a delete icon that
 * removes that entry from datas and redraws the list.
 */
package com.easy.course.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easy.course.R;
import com.easy.course.adapter.base.BaseRecycleAdapter;
import com.easy.course.glide.Glide4Engine;

import java.util.List;

public class AddNewPictureAdapter extends BaseRecycleAdapter<String> {
    private Context mContext;

    public AddNewPictureAdapter(Context context, List<String> dataList) {
        super(dataList);
        this.mContext = context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, final int position) {
        final String data = datas.get(position);
        ViewHolder viewHolder = new ViewHolder(holder.itemView);
        // Comparing from the literal keeps a null entry from throwing; a null entry falls to the
        // picture branch.
        if ("add".equals(data)) {
            viewHolder.pictureReviewIv.setVisibility(View.GONE);
            viewHolder.pictureDelIv.setVisibility(View.GONE);
            viewHolder.pictureAddTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pictureReviewIv.setVisibility(View.VISIBLE);
            viewHolder.pictureDelIv.setVisibility(View.VISIBLE);
            viewHolder.pictureAddTv.setVisibility(View.GONE);
            Glide4Engine glide4Engine = new Glide4Engine();
            glide4Engine.loadUrlImage(mContext, viewHolder.pictureReviewIv, data);
            viewHolder.pictureDelIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index was captured at bind time. notifyDataSetChanged rebinds every row,
                    // so after each removal the listeners hold fresh indexes.
                    datas.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a row view is never reused for a different
        // position.
        return position;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_upload_picture_review;
    }

    static class ViewHolder {
        @BindView(R.id.picture_review_iv)
        ImageView pictureReviewIv;
        @BindView(R.id.picture_del_iv)
        ImageView pictureDelIv;
        @BindView(R.id.picture_add_tv)
        TextView pictureAddTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
