/*
 * Base for list adapters over a List<T>. It inflates each row from the subclass's layout id and
 * hands binding to bindData. It can also attach a click handler that reports the clicked item and
 * its position. The list passed to the constructor is stored as is, and refresh and addData change
 * it in place before notifying the RecyclerView.
 */
package com.easy.course.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseRecycleAdapter.BaseViewHolder> {
    /**
     * Subclasses read items from this list by position in bindData. A null list counts as zero
     * items, but refresh, addData and clear need it to be non-null.
     */
    protected List<T> datas;

    private OnItemClickListener mOnItemClickListener;

    public BaseRecycleAdapter(List<T> datas) {
        this.datas = datas;
    }

    public  interface OnItemClickListener<T> {
        void onItemClick(View view, T data, int position);
    }

    @Override
    public  BaseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflating with attachToRoot false lets the RecyclerView add the view itself while the
        // row keeps the parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        BaseViewHolder holder = new BaseViewHolder(itemView);
        // The click handler is attached only when a holder is created, so setOnItemClickListener
        // must be called first; holders created earlier get no handler.
        initItemClickListener(holder);
        return holder;
    }

    public abstract int getLayoutId();

    @Override
    public void onBindViewHolder(BaseRecycleAdapter.BaseViewHolder holder, int position) {
        bindData(holder, position);
    }

    public void refresh(List<T> list) {
        // Clearing and then adding keeps the same list object, so passing the adapter's own list
        // here would leave it empty.
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
    }

    /**
     * 绑定具体的数据
     *
     * @param holder
     * @param position
     */
    protected abstract void bindData(BaseViewHolder holder, int position);

    @Override
    public int getItemCount() {
        int count = 0;
        if (datas != null) {
            count = datas.size();
        }
        return count;
    }

    public void setItemText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
    /**
     * 初始化ViewHolder条目的点击事件
     *
     * @param holder
     */
    protected final void initItemClickListener(final BaseViewHolder holder) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because rows may have moved. A
                    // NO_POSITION result or an index past the end of the list skips the callback.
                    int position = holder.getAdapterPosition();
                    if (datas.size() > position && position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(v, datas.get(position), position);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public  class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches views by id so each id is searched in the row only once. An id that is not found
         * stores null and is searched again on the next call.
         */
        private Map<Integer, View> mViewMap = new HashMap<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int viewId) {
            View view = mViewMap.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViewMap.put(viewId, view);
            }
            return view;
        }
    }

}
