/*
 * A conversation list that works only with ConversationListAdapterCustom. It stores the check-box
 * choice and passes it to whichever adapter it holds.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation_custom;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;

/**
 * The kit's vertical conversation list, for ConversationListAdapterCustom. Row taps and long
 * presses go to the listeners set here; setShowCheckBox puts a check box in front of each row.
 */
public class ConversationListLayoutCustom extends ConversationListLayout {

    /**
     * This keeps the adapter's own type, so callers can reach addItem and removeItem without a
     * cast.
     */
    private ConversationListAdapterCustom mAdapter;
    /**
     * The flag is kept here so that a choice made before any adapter arrives still takes effect in
     * setAdapter.
     */
    private boolean mShowCheckBox;

    public ConversationListLayoutCustom(Context context) {
        super(context);
    }

    public ConversationListLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConversationListLayoutCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(IConversationAdapter adapter) {
        // Any other adapter type throws ClassCastException here.
        mAdapter = (ConversationListAdapterCustom) adapter;
        // Linking back and passing on the flag happen before the base class takes the adapter, so
        // rows are bound with the right visibility from the start.
        mAdapter.setListLayout(this);
        mAdapter.setShowCheckBox(mShowCheckBox);
        super.setAdapter(adapter);
    }

    @Override
    public ConversationListAdapterCustom getAdapter() {
        return mAdapter;
    }

    public void setShowCheckBox(boolean show) {
        mShowCheckBox = show;
        if (mAdapter != null) {
            // With no adapter yet, the flag is only stored.
            mAdapter.setShowCheckBox(show);
        }
    }

    public boolean isShowCheckBox() {
        return mShowCheckBox;
    }
}
