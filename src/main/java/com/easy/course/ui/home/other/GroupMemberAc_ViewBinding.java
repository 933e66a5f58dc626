/*
 * Binds the group member list view into GroupMemberAc and clears it on unbind. The one-argument
 * constructor searches the activity's decor view, and the lookup throws if the id is missing or
 * the view is not a ContactListViewCustom.
 */
package com.easy.course.ui.home.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.easy.course.R;
import com.tencent.qcloud.tim.uikit.modules.contact_custom.ContactListViewCustom;

public class GroupMemberAc_ViewBinding implements Unbinder {
    private GroupMemberAc target;

    @UiThread
    public GroupMemberAc_ViewBinding(GroupMemberAc target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupMemberAc_ViewBinding(GroupMemberAc target, View source) {
        this.target = target;

        target.groupMemberLv = Utils.findRequiredViewAsType(source, R.id.group_member_lv, "field 'groupMemberLv'", ContactListViewCustom.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupMemberAc target = this.target;
        // Unbinding twice throws, since the first call drops target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.groupMemberLv = null;
    }
}
