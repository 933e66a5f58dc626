/*
 * LinearLayout that inflates contact_layout_custom and exposes its contact list view through
 * IContactLayoutCustom. Callers drive it through initDefault, which clears the list and, depending
 * on the codes passed in, loads the group list. It has no title bar and keeps no parent.
 */
package com.easy.course.tim.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.easy.course.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact_custom.ContactListViewCustom;
import com.tencent.qcloud.tim.uikit.modules.contact_custom.IContactLayoutCustom;

import java.util.ArrayList;
import java.util.List;

public class ContactLayoutCustom extends LinearLayout implements IContactLayoutCustom {

    private static final String TAG = ContactLayoutCustom.class.getSimpleName();

    private ContactListViewCustom mContactListView;

    public ContactLayoutCustom(Context context) {
        super(context);
        init();
    }

    public ContactLayoutCustom(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactLayoutCustom(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so mContactListView is set before initDefault or
     * getContactListView can be reached.
     */
    private void init() {
        inflate(getContext(), R.layout.contact_layout_custom, this);
        mContactListView = findViewById(R.id.contact_listview);
    }

    /**
     * The given parent is ignored; nothing is stored.
     */
    @Override
    public void setParentLayout(Object parent) {
    }

    /**
     * The list is always cleared, even when code is null. Data loads only when code contains
     * "group". Check boxes are shown unless "member" is also present.
     */
    public void initDefault(String[] code) {
        mContactListView.clear();

        if (code != null) {
            // The codes are copied into a list only to test membership. For example,
            // {"group","member"} loads groups without check boxes, {"group"} loads them with check
            // boxes, and {"member"} loads nothing.
            int c = 0;
            List<String> states = new ArrayList<>();
            for (; c < code.length; c++) {
                states.add(code[c]);
            }
            if (states.contains("group")) {
                mContactListView.isShowCheckBox(!states.contains("member"));
                mContactListView.loadDataSource(ContactListViewCustom.DataSource.GROUP_LIST);
            }
        }

    }

    @Override
    public ContactListViewCustom getContactListView() {
        return mContactListView;
    }

    /**
     * This layout has no title bar of its own, so callers always receive null here.
     */
    @Override
    public TitleBarLayout getTitleBar() {
        return null;
    }

}
