/*
 * Shows a list of MessagePrint entries, one text line each. Every bind makes a new holder over the
 * row's view and sets the message text.
 */
package com.easy.course.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easy.course.R;
import com.easy.course.adapter.base.BaseRecycleAdapter;
import com.easy.course.entity.MessagePrint;

import java.util.List;

/**
 * desc :提示语
 */
public class MsgTextAdapter extends BaseRecycleAdapter<MessagePrint> {

    private Context mContext;

    public MsgTextAdapter(Context context, List<MessagePrint> list) {
        super(list);
        mContext = context;
    }


    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        MessagePrint info = datas.get(position);
        ViewHolder viewHolder = new ViewHolder(holder.itemView);
        // A null entry skips setText, so the row keeps whatever text its view already had.
        if (info != null) {
            viewHolder.msgTextTv.setText(info.getMsg());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type.
        return position;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_msg_text;
    }

    static class ViewHolder {

        @BindView(R.id.msg_text_tv)
        TextView msgTextTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
