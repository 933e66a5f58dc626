/*
 * Shows function entries as an icon, a name, an optional count and either a gap or a divider line,
 * all taken from MyFunctionInfo. The base adapter inflates the row layout and passes the holder
 * from getViewHolder to setItemData.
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
import com.easy.course.entity.MyFunctionInfo;

import java.util.List;

public class MyFunctionsAdapter extends BaseSuperAdapter<MyFunctionInfo> {

    private Context mContext;

    public MyFunctionsAdapter(Activity context,  List<MyFunctionInfo> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_my_function;
    }

    @Override
    public Object getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void setItemData(int position, MyFunctionInfo item, Object viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.myFunctionIconIv.setImageResource(item.getIcon());
        holder.myFunctionNameTv.setText(item.getName());
        // The count shows only when positive: 3 shows "3", while 0 or a negative value hides the
        // view, though its text is still set.
        holder.myFunctionNumberTv.setVisibility(item.getNumber()>0?View.VISIBLE:View.GONE);
        holder.myFunctionNumberTv.setText(item.getNumber()+"");
        // Exactly one of gap and line is visible: a gap replaces the divider, otherwise the
        // divider shows.
        holder.myFunctionGap.setVisibility(item.isShowGap()?View.VISIBLE:View.GONE);
        holder.myFunctionLine.setVisibility(item.isShowGap()?View.GONE:View.VISIBLE);
    }


    static class ViewHolder {
        @BindView(R.id.my_function_icon_iv)
        ImageView myFunctionIconIv;
        @BindView(R.id.my_function_name_tv)
        TextView myFunctionNameTv;
        @BindView(R.id.my_function_number_tv)
        TextView myFunctionNumberTv;
        @BindView(R.id.my_function_arrow_iv)
        ImageView myFunctionArrowIv;
        @BindView(R.id.my_function_line)
        View myFunctionLine;
        @BindView(R.id.my_function_gap)
        View myFunctionGap;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
