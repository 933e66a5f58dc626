package com.tencent.qcloud.tim.uikit.modules.contact_custom;

import com.tencent.qcloud.tim.uikit.base.ILayout;

/**
 * Layout that exposes its contact list.
 */
public interface IContactLayoutCustom extends ILayout {
    ContactListViewCustom getContactListView();
}
