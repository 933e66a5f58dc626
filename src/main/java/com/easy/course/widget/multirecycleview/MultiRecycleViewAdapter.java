/*
 * Feeds a list of Item objects to a RecyclerView, choosing each row's holder by the item's type
 * and letting a grid give some types narrower cells. The type returned by getItemViewType reaches
 * ItemHolderFactory as the viewType. Every bind hands the holder the context and then its item.
 */
package com.easy.course.widget.multirecycleview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.easy.course.widget.multirecycleview.holder.ItemHolder;
import com.easy.course.widget.multirecycleview.holder.ItemHolderFactory;
import com.easy.course.widget.multirecycleview.model.Item;

import java.util.List;

public class MultiRecycleViewAdapter extends RecyclerView.Adapter<ItemHolder> {
    private Context context;
    /**
     * The caller's list itself is kept, so later changes to it need a notify call on this adapter.
     */
    private List<Item> mDataList;

    public MultiRecycleViewAdapter(Context context, List<Item> mDataList) {
        this.context = context;
        this.mDataList = mDataList;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ItemHolderFactory.getItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Context is passed on every bind, before setBinding, so a holder has it whenever it fills
        // in an item.
        holder.setContext(context);
        holder.setBinding(mDataList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Call this with the grid that shows the list. With a span count of 4, four subject-menu items
     * fill one row, two small two-column items share a row and any other type takes a whole row.
     */
    public void setSpanCount(GridLayoutManager gridLayoutManager){
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = getItemViewType(position);
                // 类型 6 占 1 格，类型 4 占 2 格，其余占满 4 格
                switch (type){
                    case ItemHolderFactory.ITEM_SUBJECT_MENU:
                        return 1;
                    case ItemHolderFactory.ITEM_SMALL_COL2:
                        return  2;
                    default:
                        return 4;
                }
            }
        });
    }
}
