/*
 * Shows the kit's conversation rows with an optional check box at the front of each row, and
 * tracks which rows are checked by conversation id. The layout hands itself in through
 * setListLayout and switches the boxes on or off through setShowCheckBox. On each row tap, the
 * adapter first flips that row's check (when boxes are shown) and then passes the tap to the
 * layout's item-click listener. addItem and removeItem change the adapter's own list and tell the
 * RecyclerView which single row moved.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation_custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The kit's conversation rows (avatar, title, last message, time, unread count), with an optional
 * check box in front. It keeps its own copy of the provider's list, which addItem/removeItem change.
 */
public class ConversationListAdapterCustom extends ConversationListAdapter {

    // Checked rows, by conversation id, so a check survives a reload of the list.
    private final Set<String> mChecked = new HashSet<>();
    /**
     * Null until a layout attaches itself; a row tap reaches a listener only once this is set.
     */
    private ConversationListLayoutCustom mListLayout;
    private boolean mShowCheckBox;

    /**
     * Called from ConversationListLayoutCustom.setAdapter, so each tap can be forwarded to that
     * layout's listener.
     */
    void setListLayout(ConversationListLayoutCustom layout) {
        mListLayout = layout;
    }

    /**
     * The full refresh rebinds every visible row, which shows or hides each box without recreating
     * the holders.
     */
    void setShowCheckBox(boolean show) {
        mShowCheckBox = show;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's list itself, so the caller must notify the adapter after any change it
     * makes to the list.
     */
    public List<ConversationInfo> getmDataSource() {
        return mDataSource;
    }

    /**
     * There is no bounds check here, so an index outside 0..size makes the list's add throw.
     */
    public void addItem(int index, ConversationInfo conversation) {
        mDataSource.add(index, conversation);
        notifyItemInserted(index);
    }

    /**
     * An index out of range is ignored. The id is read and unchecked before the row is removed, so
     * a conversation added again later does not come back checked.
     */
    public void removeItem(int index) {
        if (index < 0 || index >= mDataSource.size()) {
            return;
        }
        mChecked.remove(mDataSource.get(index).getId());
        mDataSource.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        CheckBox checkBox = new CheckBox(parent.getContext());
        // The box does not take taps itself, so a tap on it reaches the row's click listener,
        // which does the toggling.
        checkBox.setClickable(false);
        ((ViewGroup) holder.itemView).addView(checkBox, 0);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // This relies on onCreateViewHolder having put the box at child 0.
        final CheckBox checkBox = (CheckBox) ((ViewGroup) holder.itemView).getChildAt(0);
        checkBox.setVisibility(mShowCheckBox ? View.VISIBLE : View.GONE);
        // Holders are recycled, so the box's state must come from the id set, not from whatever
        // row this holder showed before.
        checkBox.setChecked(mChecked.contains(getItem(position).getId()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live position is read at tap time because addItem and removeItem shift rows
                // after binding; a negative value means the row is already gone.
                int pos = holder.getAdapterPosition();
                if (pos < 0) {
                    return;
                }
                ConversationInfo item = getItem(pos);
                if (mShowCheckBox) {
                    // This is a toggle: if remove finds the id, the row becomes unchecked; if it
                    // finds nothing, the id is added. For example, two taps on the same row leave
                    // it unchecked again.
                    if (!mChecked.remove(item.getId())) {
                        mChecked.add(item.getId());
                    }
                    checkBox.setChecked(mChecked.contains(item.getId()));
                }
                // The listener is called with boxes shown or hidden, and after the check has
                // changed.
                if (mListLayout != null && mListLayout.getOnItemClickListener() != null) {
                    mListLayout.getOnItemClickListener().onItemClick(v, pos, item);
                }
            }
        });
    }
}
