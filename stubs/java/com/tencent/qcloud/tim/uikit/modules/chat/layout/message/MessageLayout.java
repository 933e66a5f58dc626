// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): the message list: avatar, sender name and bubble per message; custom messages are drawn by the registered listener.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends RecyclerView {
    private final List<MessageInfo> mData = new ArrayList<>();
    private final MessageAdapter mAdapter = new MessageAdapter();
    private OnItemClickListener mOnItemClickListener;
    private IOnCustomMessageDrawListener mOnCustomMessageDrawListener;
    private PopupWindow mPopWindow;

    /** Positions count the list's header row (position 0), so message i is at position i + 1. */
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    public MessageLayout(Context context) {
        super(context);
        init();
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setStackFromEnd(true);
        setLayoutManager(lm);
        setAdapter(mAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mOnCustomMessageDrawListener = listener;
        mAdapter.notifyDataSetChanged();
    }

    public List<MessageInfo> getMessages() {
        return mData;
    }

    public void setMessages(List<MessageInfo> list) {
        mData.clear();
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
        scrollToEnd();
    }

    public void addMessage(MessageInfo info) {
        mData.add(info);
        mAdapter.notifyItemInserted(mData.size());
        scrollToEnd();
    }

    public void removeMessage(int index) {
        if (index >= 0 && index < mData.size()) {
            mData.remove(index);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void scrollToEnd() {
        if (mAdapter.getItemCount() > 0) {
            scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /** Copy (text messages) and delete for the message at index. */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        if (messageInfo == null) {
            return;
        }
        // TUIKit's menu also offers revoke for the user's own messages; this stub builds only copy
        // (for text) and delete.
        final List<PopMenuAction> actions = new ArrayList<>();
        if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            PopMenuAction copy = new PopMenuAction();
            copy.setActionName("复制");
            copy.setActionClickListener(new PopActionClickListener() {
                @Override
                public void onActionClick(int position, Object data) {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(((MessageInfo) data).getExtra())));
                    }
                }
            });
            actions.add(copy);
        }
        PopMenuAction delete = new PopMenuAction();
        delete.setActionName("删除");
        delete.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                MessageInfo info = (MessageInfo) data;
                if (info.getTIMMessage() != null) {
                    info.getTIMMessage().remove();
                }
                removeMessage(mData.indexOf(info));
            }
        });
        actions.add(delete);

        ListView list = new ListView(getContext());
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(actions);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                PopMenuAction action = actions.get(position);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(index, messageInfo);
                }
                mPopWindow.dismiss();
            }
        });
        mPopWindow = PopWindowUtil.popupWindow(list, this, (int) view.getX(), (int) (view.getY() + view.getHeight() / 2));
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    static class Holder extends ViewHolder {
        Holder(View v) {
            super(v);
        }
    }

    private static class Bubble extends FrameLayout implements ICustomMessageViewGroup {
        Bubble(Context context) {
            super(context);
        }

        @Override
        public void addMessageContentView(View view) {
            removeAllViews();
            addView(view);
        }
    }

    private class MessageAdapter extends Adapter<Holder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_MESSAGE = 1;

        @Override
        public int getItemCount() {
            return mData.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_MESSAGE;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (viewType == TYPE_MESSAGE) {
                row.setPadding(dp(10), dp(6), dp(10), dp(6));
            }
            return new Holder(row);
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            if (position == 0) {
                return;
            }
            final MessageInfo info = mData.get(position - 1);
            Context c = holder.itemView.getContext();
            LinearLayout row = (LinearLayout) holder.itemView;
            row.removeAllViews();
            row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);

            CircleImageView icon = new CircleImageView(c);
            icon.setBackgroundColor(Color.parseColor("#DDDDDD"));
            TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(info.getFromUser() == null ? "" : info.getFromUser());
            if (profile.getFaceUrl() != null && !profile.getFaceUrl().isEmpty()) {
                try {
                    Glide.with(c.getApplicationContext()).load(profile.getFaceUrl()).into(icon);
                } catch (RuntimeException ignored) {
                }
            }
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onUserIconClick(v, holder.getAdapterPosition(), info);
                    }
                }
            });

            LinearLayout column = new LinearLayout(c);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            column.setPadding(dp(8), 0, dp(8), 0);
            if (info.isGroup() && !info.isSelf()) {
                TextView name = new TextView(c);
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                name.setTextColor(Color.parseColor("#999999"));
                name.setText(profile.getNickName());
                column.addView(name);
            }
            Bubble bubble = new Bubble(c);
            bubble.setBackgroundColor(info.isSelf() ? Color.parseColor("#C5E1FF") : Color.WHITE);
            bubble.setPadding(dp(10), dp(8), dp(10), dp(8));
            if (info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && mOnCustomMessageDrawListener != null) {
                mOnCustomMessageDrawListener.onDraw(bubble, info);
            } else {
                TextView text = new TextView(c);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                text.setTextColor(Color.parseColor("#333333"));
                text.setText(String.valueOf(info.getExtra()));
                bubble.addMessageContentView(text);
            }
            bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onMessageLongClick(v, holder.getAdapterPosition(), info);
                        return true;
                    }
                    return false;
                }
            });
            column.addView(bubble, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(40), dp(40));
            LinearLayout.LayoutParams colLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (info.isSelf()) {
                row.addView(column, colLp);
                row.addView(icon, iconLp);
            } else {
                row.addView(icon, iconLp);
                row.addView(column, colLp);
            }
        }
    }
}
