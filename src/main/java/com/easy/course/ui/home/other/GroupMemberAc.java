/*
 * Lists the members of one group with checkboxes and returns the ticked members as a JSON string.
 * The group id comes from the launch extra read in initWidget. onResume clears and reloads the
 * list for that id, and every row tap recounts the selection for the Done label. Done packs the
 * selected members under the key data with result code REQUEST_CODE_SELECTOR, which GroupAc
 * forwards to its own caller.
 */
package com.easy.course.ui.home.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.common.Constants;
import com.easy.course.entity.SelectorEntity;
import com.easy.course.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact_custom.ContactListViewCustom;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAc extends BaseActivity {

    @BindView(R.id.group_member_lv)
    ContactListViewCustom groupMemberLv;
    /**
     * Replaced in initWidget by the groupId extra, which is null if the launcher omitted it;
     * refreshData treats null and empty alike.
     */
    String groupId = GAPP.Empty;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_group_member;
    }


    @Override
    protected void initWidget() {
        toolbarUtil.setTitle(getResources().getString(R.string.group_member));
        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        toolbarUtil.setLeftClick(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        toolbarUtil.setRightText(getResources().getString(R.string.complete));
        toolbarUtil.setRightClick(new View.OnClickListener() {
            public void onClick(View v) {
                List<SelectorEntity> list = new ArrayList<>();
                List<ContactItemBean> members = groupMemberLv.getGroupData();
                String data = "[]";
                if(members != null && members.size()>0) {
                    for (ContactItemBean contactItemBean : members) {
                        if (contactItemBean.isSelected()) {
                            // Rows become SelectorEntity items of kind member, which lets the
                            // receiver tell them apart from the group items that GroupAc builds
                            // with the same shape.
                            list.add(new SelectorEntity("member", contactItemBean.getId(), contactItemBean.getNickname(), contactItemBean.getAvatarurl()));
                        }
                    }
                    data = new Gson().toJson(list);
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                intent.putExtras(bundle);
                setResult(Constants.REQUEST_CODE_SELECTOR, intent);

                GroupMemberAc.this.finish();

            }
        });
        footerSetting.setVisible(View.GONE);
        groupId = getIntent().getStringExtra("groupId");
    }
    private void refreshData() {
        // Not bound when the screen opened without a login.
        if (groupMemberLv == null) return;
        // Clearing first keeps a reload from appending to rows left from the previous resume, and
        // with no usable id the list simply stays empty.
        groupMemberLv.clear();
        if (!TextUtils.isEmpty(groupId)) {
            groupMemberLv.isShowCheckBox(true);
            groupMemberLv.loadGroupMember(groupId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void startInvoke() {
        groupMemberLv.setOnItemClickListener(new ContactListViewCustom.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                int checkedCount = 0;
                List<ContactItemBean> members = groupMemberLv.getGroupData();
                    // Counts every member whose selected flag is set; ticking two gives
                    // complete_format with 2, and unticking both restores the plain complete
                    // label.
                    for (ContactItemBean contactItemBean : members) {
                        if (contactItemBean.isSelected()) {
                            checkedCount++;
                        }
                    }
                    if (checkedCount > 0) {
                        toolbarUtil.setRightText(String.format(getResources().getString(R.string.complete_format), checkedCount));
                    } else {
                        toolbarUtil.setRightText(getResources().getString(R.string.complete));
                    }
            }
        });
    }
}
