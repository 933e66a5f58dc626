/*
 * Lets the user pick groups from a contact list and returns the picks as a JSON string to the
 * caller. The list is reloaded in onResume with the type list passed in by goContactAc. Tapping a
 * row either opens GroupMemberAc for that group or, when checkboxes are shown, updates a selected
 * count in the Done label. Done serializes the selected groups, while a result coming back from
 * GroupMemberAc is passed straight through, so either screen can end the selection. Both paths
 * answer with result code REQUEST_CODE_SELECTOR and the JSON under the key data.
 */
package com.easy.course.ui.home.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easy.course.R;
import com.easy.course.common.Constants;
import com.easy.course.entity.SelectorEntity;
import com.easy.course.tim.component.ContactLayoutCustom;
import com.easy.course.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact_custom.ContactListViewCustom;

import java.util.ArrayList;
import java.util.List;

public class GroupAc extends BaseActivity {
    private ContactLayoutCustom mContactLayout;
    /**
     * Starts empty and is replaced in initWidget by the launch extra, which is null when the
     * screen is opened without one.
     */
    private String[] typeList = new String[]{};
    List<SelectorEntity> selectorList = new ArrayList<>();
    @Override
    protected int getLayoutResId() {
        return R.layout.ac_group;
    }


    @Override
    protected void initWidget() {
        mContactLayout = findViewById(R.id.contact_layout_custom);
        toolbarUtil.setTitle(getResources().getString(R.string.group));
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
                List<ContactItemBean> groups = mContactLayout.getContactListView().getGroupData();
                // Stays the literal empty JSON array when the list is null or empty, so the caller
                // gets a parseable string either way.
                String data = "[]";
                if(groups != null && groups.size()>0) {
                    for (ContactItemBean contactItemBean : groups) {
                        if (contactItemBean.isSelected()) {
                            // Each selected row becomes a SelectorEntity of kind group with its
                            // id, nickname and avatar URL; for example, two ticked groups out of
                            // five give a two-element JSON array.
                            list.add(new SelectorEntity("group", contactItemBean.getId(), contactItemBean.getNickname(), contactItemBean.getAvatarurl()));
                        }
                    }
                    data = new Gson().toJson(list);
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                intent.putExtras(bundle);
                // The result code, not RESULT_OK, carries REQUEST_CODE_SELECTOR, so the caller's
                // onActivityResult must check resultCode against that constant.
                setResult(Constants.REQUEST_CODE_SELECTOR, intent);
                GroupAc.this.finish();

            }
        });
        footerSetting.setVisible(View.GONE);
        typeList = getIntent().getStringArrayExtra("typeList");
    }

    @Override
    protected void startInvoke() {
        mContactLayout.getContactListView().setOnItemClickListener(new ContactListViewCustom.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                // Without checkboxes a tap drills into the group's members; with them a tap only
                // recounts the rows currently marked selected.
                if (!mContactLayout.getContactListView().isShowCheckBox()) {
                    Intent intent = new Intent(GroupAc.this, GroupMemberAc.class);
                    intent.putExtra("groupId", contact.getId());
                    startActivityForResult(intent, Constants.REQUEST_CODE_SELECTOR);
                } else {
                    int checkedCount = 0;
                    List<ContactItemBean> groups = mContactLayout.getContactListView().getGroupData();
                    for (ContactItemBean contactItemBean : groups) {
                        if (contactItemBean.isSelected()) {
                            checkedCount++;
                        }
                    }
                    if (checkedCount > 0) {
                        // The count fills the complete_format resource, so three ticked groups
                        // pass 3 to String.format; at zero the plain complete label comes back.
                        toolbarUtil.setRightText(String.format(getResources().getString(R.string.complete_format), checkedCount));
                    } else {
                        toolbarUtil.setRightText(getResources().getString(R.string.complete));
                    }
                }
            }
        });

        mContactLayout.getContactListView().setOnClickListener(new ContactListViewCustom.OnClickListener() {
            @Override
            public void onClick(ContactItemBean data) {
                Intent intent = new Intent(GroupAc.this, GroupMemberAc.class);
                intent.putExtra("groupId", data.getId());
                startActivityForResult(intent, Constants.REQUEST_CODE_SELECTOR);

            }
        });
    }

    private void refreshData() {
        // Runs on every onResume, including the return from GroupMemberAc, so the list is reloaded
        // each time.
        // Not bound when the screen opened without a login.
        if (mContactLayout != null) mContactLayout.initDefault(typeList);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    public static void goContactAc(Context context, String... typeList) {
        Intent intent = new Intent(context, GroupAc.class);
        // If a GroupAc is already in the task, CLEAR_TOP clears the activities above it instead of
        // stacking a second copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("typeList", typeList);
        context.startActivity(intent);
    }

    // Pass the member selection from GroupMemberAc on as this activity's result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // GroupMemberAc finishes without data on back, so only a Done result is forwarded, and
        // this screen closes so that the caller receives it.
        if (requestCode == Constants.REQUEST_CODE_SELECTOR && data != null) {
            setResult(Constants.REQUEST_CODE_SELECTOR, data);
            finish();
        }
    }

}
