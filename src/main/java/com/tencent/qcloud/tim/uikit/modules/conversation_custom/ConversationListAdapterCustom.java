package com.tencent.qcloud.tim.uikit.modules.conversation_custom;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Conversation rows (avatar, title, last message, time, unread count), with an optional check box
 * in front. It keeps its own copy of the provider's list, which addItem/removeItem change.
 */
public class ConversationListAdapterCustom extends IConversationAdapter {

    private final List<ConversationInfo> mDataSource = new ArrayList<>();
    // Checked rows, by conversation id, so a check survives a reload of the list.
    private final Set<String> mChecked = new HashSet<>();
    private IConversationProvider mProvider;
    private ConversationListLayoutCustom mListLayout;
    private boolean mShowCheckBox;

    void setListLayout(ConversationListLayoutCustom layout) {
        mListLayout = layout;
    }

    void setShowCheckBox(boolean show) {
        mShowCheckBox = show;
        notifyDataSetChanged();
    }

    @Override
    public void setDataProvider(IConversationProvider provider) {
        mProvider = provider;
        provider.attachAdapter(this);
        notifyDataSourceChanged();
    }

    @Override
    public void notifyDataSourceChanged() {
        mDataSource.clear();
        if (mProvider != null) {
            mDataSource.addAll(mProvider.getDataSource());
        }
        notifyDataSetChanged();
    }

    public List<ConversationInfo> getmDataSource() {
        return mDataSource;
    }

    public void addItem(int index, ConversationInfo conversation) {
        mDataSource.add(index, conversation);
        notifyItemInserted(index);
    }

    public void removeItem(int index) {
        if (index < 0 || index >= mDataSource.size()) {
            return;
        }
        mChecked.remove(mDataSource.get(index).getId());
        mDataSource.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public ConversationInfo getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        CircleImageView icon;
        TextView title;
        TextView message;
        TextView time;
        TextView unread;

        Holder(View v) {
            super(v);
        }
    }

    private static int dp(Context c, int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, c.getResources().getDisplayMetrics());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(c, 12), dp(c, 10), dp(c, 12), dp(c, 10));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Holder h = new Holder(row);
        h.checkBox = new CheckBox(c);
        h.checkBox.setClickable(false);
        row.addView(h.checkBox);
        h.icon = new CircleImageView(c);
        h.icon.setBackgroundColor(Color.parseColor("#DDDDDD"));
        row.addView(h.icon, new LinearLayout.LayoutParams(dp(c, 48), dp(c, 48)));
        LinearLayout middle = new LinearLayout(c);
        middle.setOrientation(LinearLayout.VERTICAL);
        middle.setPadding(dp(c, 10), 0, dp(c, 10), 0);
        h.title = new TextView(c);
        h.title.setSingleLine(true);
        h.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        h.title.setTextColor(Color.parseColor("#333333"));
        middle.addView(h.title);
        h.message = new TextView(c);
        h.message.setSingleLine(true);
        h.message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        h.message.setTextColor(Color.parseColor("#999999"));
        middle.addView(h.message);
        row.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout right = new LinearLayout(c);
        right.setOrientation(LinearLayout.VERTICAL);
        right.setGravity(Gravity.END);
        h.time = new TextView(c);
        h.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        h.time.setTextColor(Color.parseColor("#999999"));
        right.addView(h.time);
        h.unread = new TextView(c);
        h.unread.setTextColor(Color.WHITE);
        h.unread.setBackgroundColor(Color.RED);
        h.unread.setPadding(dp(c, 5), 0, dp(c, 5), 0);
        right.addView(h.unread);
        row.addView(right);
        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder h = (Holder) holder;
        final ConversationInfo info = getItem(position);
        h.itemView.setBackgroundColor(info.isTop() ? Color.parseColor("#F2F2F2") : Color.WHITE);
        h.checkBox.setVisibility(mShowCheckBox ? View.VISIBLE : View.GONE);
        h.checkBox.setChecked(mChecked.contains(info.getId()));
        h.title.setText(info.getTitle());
        h.message.setText(info.getLastMessage() == null ? "" : String.valueOf(info.getLastMessage().getExtra()));
        h.time.setText(info.getLastMessageTime() > 0 ? DateFormat.format("MM-dd HH:mm", info.getLastMessageTime() * 1000) : "");
        h.unread.setText(String.valueOf(info.getUnRead()));
        h.unread.setVisibility(info.getUnRead() > 0 ? View.VISIBLE : View.GONE);
        if (info.getIconUrl() == null || info.getIconUrl().isEmpty()) {
            h.icon.setImageDrawable(null);
        } else {
            try {
                Glide.with(h.icon.getContext().getApplicationContext()).load(info.getIconUrl()).into(h.icon);
            } catch (RuntimeException e) {
                h.icon.setImageDrawable(null);
            }
        }
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = h.getAdapterPosition();
                if (pos < 0) {
                    return;
                }
                ConversationInfo item = getItem(pos);
                if (mShowCheckBox) {
                    if (!mChecked.remove(item.getId())) {
                        mChecked.add(item.getId());
                    }
                    h.checkBox.setChecked(mChecked.contains(item.getId()));
                }
                if (mListLayout != null && mListLayout.getOnItemClickListener() != null) {
                    mListLayout.getOnItemClickListener().onItemClick(v, pos, item);
                }
            }
        });
        h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = h.getAdapterPosition();
                if (pos >= 0 && mListLayout != null && mListLayout.getOnItemLongClickListener() != null) {
                    mListLayout.getOnItemLongClickListener().OnItemLongClick(v, pos, getItem(pos));
                    return true;
                }
                return false;
            }
        });
    }
}
