package com.easy.course.widget.multirecycleview.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.easy.course.widget.multirecycleview.model.Item;

/**
 * Base of the home feed's holders. The adapter sets the context before each setBinding.
 */
public abstract class ItemHolder extends RecyclerView.ViewHolder {

    protected Context context;

    public ItemHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void setBinding(Item item);
}
