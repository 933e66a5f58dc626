/*
 * Subclasses name a row layout, build a holder for a new row and fill a row from an item; getView
 * handles inflating and recycling in between. A row is inflated only when the list passes no
 * recycled view. The holder is stored as that view's tag and read back on reuse, so setItemData
 * gets the holder built for that view. The list is kept by reference, not copied, and a null list
 * counts as empty.
 */
package com.easy.course.adapter.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter base: each row is inflated from getItemLayoutResId(), keeps the
 * holder from getViewHolder() as its tag, and is filled by setItemData().
 */
public abstract class BaseSuperAdapter<T> extends BaseAdapter {

    protected Activity mActivity;
    protected List<T> dataList;

    public BaseSuperAdapter(Activity activity, List<T> dataList) {
        this.mActivity = activity;
        this.dataList = dataList;
    }

    /**
     * Swaps the list; the caller calls notifyDataSetChanged.
     */
    public void setDataList(List<T> list) {
        this.dataList = list;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        // Relies on the caller passing a position below getCount(); with a null list getCount() is
        // 0, so a well-behaved AdapterView never reaches this.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            // attachToRoot is false because the AdapterView adds the row itself; passing parent
            // still lets the layout's own params apply.
            convertView = LayoutInflater.from(mActivity).inflate(getItemLayoutResId(), parent, false);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        // Runs for new and recycled rows alike, so setItemData must set every view it touches, or
        // a recycled row keeps the last item's values.
        setItemData(position, getItem(position), holder);
        return convertView;
    }

    public abstract int getItemLayoutResId();

    public abstract Object getViewHolder(View view);

    /**
     * viewHolder is the object that getViewHolder returned for this row's view; the subclass casts
     * it back.
     */
    public abstract void setItemData(int position, T item, Object viewHolder);
}
