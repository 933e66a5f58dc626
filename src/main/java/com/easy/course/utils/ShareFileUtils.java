/*
 * Builds one share request for selected files and walks the user through choosing recipients,
 * adding a message and sending it. Each build method fills the shared params object with a type, a
 * file list and a summary tip, then opens the H5 contact selector; the voice-note path first asks
 * whether to share at all. The host must forward its result to onActivityResult, which turns the
 * returned JSON contacts into share targets and opens a message dialog. Confirming that dialog
 * stores the typed words and posts params through MaterialDao, then notifies the optional callback
 * on success.
 */
package com.easy.course.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.easy.course.R;
import com.easy.course.common.Constants;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.CoverInfo;
import com.easy.course.entity.ImageInfo;
import com.easy.course.entity.NoteResultBean;
import com.easy.course.entity.SelectContactByH5;
import com.easy.course.entity.ShareFileParams;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.MaterialDao;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.widget.dialog.CustomerShareFileDialog;
import com.easy.course.widget.dialog.VoiceNotesShareDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class ShareFileUtils {
    /**
     * Used for resources, dialogs and navigation; the voice-note cancel action casts it to
     * Activity, so it must be an Activity on that path.
     */
    private Context context;
    /**
     * Optional listener, called only after a successful share, following the success toast.
     */
    private ResCallBack<BaseBean> callBack;

    public void setCallBack(ResCallBack<BaseBean> callBack) {
        this.callBack = callBack;
    }
    /**
     * One instance is reused for the whole flow. Each build call overwrites type, files and
     * content tip, while target and words keep their last values until set again.
     */
    private ShareFileParams params;

    public ShareFileUtils(Context context) {
        this.context = context;
        params = new ShareFileParams();
    }

    /**
     * 生成分享的参数 书库
     */
    public void buildBookShareParams(List<ImageInfo> datas) {
        // The tip joins titles with "、" after a prefix: titles "A" and "B" give "[书籍]A、B".
        params.setType("book");
        String words = "[书籍]";
        List<ShareFileParams.ShareFile> files = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // Bucket, suffix and address come from the cover info, so every item needs one; the
            // name comes from the item title.
            CoverInfo coverInfo = datas.get(i).getCoverInfo();
            ShareFileParams.ShareFile file = new ShareFileParams.ShareFile();
            // Concatenation with an empty string turns the id into the string form the share file
            // expects.
            file.setId("" + datas.get(i).getId());
            file.setBucket(coverInfo.getBucket());
            file.setExt(coverInfo.getSuffix());
            file.setKey(coverInfo.getFileAddr());
            file.setName(datas.get(i).getTitle());
            if (i > 0)
                words += "、";
            words += datas.get(i).getTitle();
            files.add(file);
        }
        params.setContentTip(words);
        params.setFiles(files);
        //设置分享对象
        goSelectMember();
    }

    /**
     * 生成分享的参数 儿童书库
     */
    public void buildBookChildShareParams(List<ImageInfo> datas) {
        // Unlike the book path, bucket, suffix, address and name are read directly from each
        // ImageInfo, with no cover info involved.
        params.setType("picture");//type类型设置为图片
        String words = "[图片]";
        List<ShareFileParams.ShareFile> files = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            ImageInfo info = datas.get(i);
            ShareFileParams.ShareFile file = new ShareFileParams.ShareFile();
            file.setId("" + info.getId());
            file.setBucket(info.getBucket());
            file.setExt(info.getSuffix());
            file.setKey(info.getFileAddr());
            file.setName(info.getFileName());
            if (i > 0)
                words += "、";
            words += info.getFileName();
            files.add(file);
        }
        params.setContentTip(words);
        params.setFiles(files);
        //设置分享对象
        goSelectMember();
    }

    /**
     * 生成分享的参数 分享图片
     */
    public void buildImageShareParams(List<ImageInfo> datas) {
        params.setType("picture");
        String words = "[图片]";
        List<ShareFileParams.ShareFile> files = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // Same fields as the book path, but the name and tip text use the cover's file name
            // instead of the item title.
            CoverInfo coverInfo = datas.get(i).getCoverInfo();
            ShareFileParams.ShareFile file = new ShareFileParams.ShareFile();
            file.setId("" + datas.get(i).getId());
            file.setBucket(coverInfo.getBucket());
            file.setExt(coverInfo.getSuffix());
            file.setKey(coverInfo.getFileAddr());
            file.setName(coverInfo.getFileName());
            if (i > 0)
                words += "、";
            words += coverInfo.getFileName();
            files.add(file);
        }
        params.setContentTip(words);
        params.setFiles(files);
        //设置分享对象
        goSelectMember();
    }
    /**
     * 生成分享的参数 语音笔记
     */
    public void buildNotesShareParams(NoteResultBean datas) {
        // Shares exactly one file, with its id taken from the voice id, and shows the saved dialog
        // instead of going straight to the selector.
        params.setType("voiceNote");
        String words = "[语音笔记]"+datas.getCoverInfo().getFileName();
        params.setContentTip(words);
        List<ShareFileParams.ShareFile> files = new ArrayList<>();
        ShareFileParams.ShareFile file = new ShareFileParams.ShareFile();
        file.setId("" + datas.getVoiceId());
        file.setBucket(datas.getCoverInfo().getBucket());
        file.setExt(datas.getCoverInfo().getSuffix());
        file.setKey(datas.getCoverInfo().getFileAddr());
        file.setName(datas.getCoverInfo().getFileName());
        files.add(file);
        params.setContentTip(words);
        params.setFiles(files);
        //设置分享对象
        showShareDialog();
    }
    /**
     * 分享对象
     */
    public void goSelectMember() {//这里传了一个url，用于前往选择组件页面
        // The selector address is the logged-in user's H5 host plus a fixed path; the "share" tag
        // and the localized title go with it.
        WVDSBridgeInvoke.go(context, LoginManager.getInstance().getUserInfo().getH5Host()
                +"/components/selecter/all/2/1/2", context.getResources().getString(R.string.select_contact), "share");
    }
    /**
     * Shows the chosen targets and the content tip; only the right button acts, while the left
     * button does nothing.
     */
    private void showLeaveMessageDialog() {
        CustomerShareFileDialog shareFileDialog = new CustomerShareFileDialog(context);
        shareFileDialog.loadMember(params.getTarget());
        shareFileDialog.setContentTxt(params.getContentTip());
        shareFileDialog.setViewClickListener(new CustomerShareFileDialog.ViewClickListener() {
            @Override
            public void leftAction() {

            }

            @Override
            public void rightAction() {
                // The typed text is stored as the share's words before the request is sent, so the
                // request carries the message.
                String str = shareFileDialog.getInputContent();
                params.setWords(str);
                doShare();
                shareFileDialog.dismiss();
            }
        });
        shareFileDialog.showDialog();
    }
    /**
     * 显示保存成功的对话框
     */
    private void showShareDialog(){
        // Left cancels and finishes the host activity; right continues to the contact selector.
        VoiceNotesShareDialog dialog = new VoiceNotesShareDialog(context, "保存成功", "已保存到[我的-语音笔记], 是否继续分享给他人？", "取消", "分享");
        dialog.setViewClickListener(new VoiceNotesShareDialog.ViewClickListener() {
            @Override
            public void leftAction() {
                ((Activity) context).finish();
            }

            @Override
            public void rightAction() {//转发
                goSelectMember();
            }
        });
        dialog.show();
    }
    /**
     * 获取到分享的对象
     */
    private void buildShareMemberParams(String memberStr) {
        // Maps the selector's JSON array to targets; entries with sType "user" use account, user
        // name and avatar, and all other entries become "group" targets with group id, name and
        // face URL.
        ArrayList<ShareFileParams.ShareTarget> targets = new ArrayList<>();
        List<SelectContactByH5> members = new Gson().fromJson(memberStr, new TypeToken<List<SelectContactByH5>>(){}.getType());
        //判断群还是好友
        if(members != null){
            for(int i=0;i<members.size();i++){
                ShareFileParams.ShareTarget target = new ShareFileParams.ShareTarget();
                if("user".equals(members.get(i).getSType())){//好友
                    target.setId(members.get(i).getMember_Account());
                    target.setNickName(members.get(i).getUserName());
                    target.setType(members.get(i).getSType());
                    target.setAvatar(members.get(i).getAvatar());
                }else{//群
                    target.setId(members.get(i).getGroupId());
                    target.setNickName(members.get(i).getName());
                    target.setType("group");
                    target.setAvatar(members.get(i).getFaceUrl());
                }
                targets.add(target);
            }
            params.setTarget(targets);
        }
        showLeaveMessageDialog();
    }
    /**
     * 分享文件
     */
    private void doShare() {
        // Only the success callback is overridden here; it shows a centered toast and then
        // forwards the same result to the listener.
        MaterialDao.getInstance().shareFiles(params, new ResCallBack<BaseBean>(context) {
            @Override
            public void onCall(BaseBean item, Call call, Response response) throws JSONException {
                ToastUtils.showCustomerToast(mContext, "分享成功");
                if (callBack != null)
                    callBack.onCall(item, call, response);
            }
        });
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, and the request code plays no part; the contacts arrive
        // as a JSON string under the "data" extra.
        if (Constants.REQUEST_GO_BACK == resultCode) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String membersJson = bundle.getString("data");
                // An empty or null selection shows a prompt to pick a group or friend and does not
                // continue the flow.
                if (TextUtils.isEmpty(membersJson)) {
                    ToastUtil.toastShortMessage("请选择分享的群或好友");
                } else {
                    buildShareMemberParams(membersJson);
                }
            }

        }
    }
}
