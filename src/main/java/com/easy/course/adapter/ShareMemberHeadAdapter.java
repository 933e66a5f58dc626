/*
 * Shows a list of member avatar URIs as circular images, loading each non-empty URI into the row's
 * circle image view through the Glide engine. An empty or null URI leaves the view as it is.
 */
package com.easy.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.adapter.base.BaseRecycleAdapter;
import com.easy.course.glide.Glide4Engine;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ShareMemberHeadAdapter extends BaseRecycleAdapter<String> {

    private Context mContext;

    private int selectIndex=GAPP.NormalInt;

    public ShareMemberHeadAdapter(Context context, List<String> list) {
        super(list);
        mContext = context;
    }

    static class ViewHolder {

        @BindView(R.id.member_circle_head_iv)
        CircleImageView memberCircleHeadIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void bindData(BaseRecycleAdapter<String>.BaseViewHolder holder, int position) {

        String uri = datas.get(position);
        // Builds a fresh holder on each bind, which repeats the view lookup every time.
        ViewHolder vh = new ViewHolder(holder.itemView);
        if (!TextUtils.isEmpty(uri)) {
            new Glide4Engine().loadUrlImage(mContext, vh.memberCircleHeadIv, uri);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_member_head;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a row's view is never reused for a different
        // position.
        return position;
    }
}
