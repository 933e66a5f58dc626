/*
 * Draws and sends the app's custom chat messages and extends the chat input panel.
 * CustomMessageDraw, installed by customizeChatLayout, parses each custom message's JSON payload
 * and picks a one-to-one card or a group card. Card taps go to openH5Page, which opens enterUri
 * under the user's H5 host only when scheme and authority stay the host's, or to lookDetail, which
 * opens a native screen chosen by msgType. customizeChatInputLayout adds four extra input actions
 * for Public groups and two blank ones otherwise. CustomMessageData and its two subclasses are
 * Gson models that differ in how they type "customData".
 */
package com.easy.course.tim.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.common.LoginManager;
import com.easy.course.glide.Glide4Engine;
import com.easy.course.tim.utils.APPLog;
import com.easy.course.ui.home.audioNotes.NotesCreateAc;
import com.easy.course.ui.home.viewer.FileDisplayAc;
import com.easy.course.ui.home.viewer.PLVideoPlayAc;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.ui.material.BookContentAc;
import com.easy.course.ui.material.MaterialAc;
import com.easy.course.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可以直接按引用的这个Helper类，去自定义chatLayout的ui
 * 此demo中一部分测试用例会加上一些注释，统一以"//注释："开头.
 */
public class ChatLayoutHelper {

    private static final String TAG = ChatLayoutHelper.class.getSimpleName();

    /**
     * 自定定义消息气泡View
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {
        /**
         * Used to launch screens and load images; views are inflated through GAPP.instance()
         * instead.
         */
        private Context context;

        public CustomMessageDraw(Context context) {
            this.context = context;
        }

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
            TIMCustomElem customElem = (TIMCustomElem) messageInfo.getTIMMessage().getElement(0);
            // Only the message's first element is read, and it must be a TIMCustomElem; its bytes
            // are decoded with the platform default charset.
            String customStr = new String(customElem.getData());
            // An empty payload, or one that is not a JSON object, yields null and nothing is drawn.
            CustomMessageData customMessageData;
            try {
                customMessageData = new Gson().fromJson(customStr, CustomMessageData.class);
            } catch (JsonSyntaxException e) {
                customMessageData = null;
            }
            if (customMessageData == null) {
                APPLog.e(TAG, "No Custom Data: " + new String(customElem.getData()));
                return;
            }
            APPLog.e(TAG, "Custom Data: " + new String(customElem.getData()));

            //分为单聊和群组聊天两种情况
            try {
                // The payload is parsed again only to learn the type of "customData", which the
                // base Gson model does not hold. Example:
                // {"msgType":"picture","customData":{"uri":"u"}} is not in the list below and its
                // customData is an object, so it gets a group card;
                // {"msgType":"pay_bill","customData":{}} is a listed type and gets a one-to-one
                // card.
                JSONObject jsonObject = new JSONObject(new String(customElem.getData()));
                // opt gives null when "customData" is absent; such a message is drawn as a C2C card.
                Object customData = jsonObject.opt("customData");
                // 单聊不同业务通知类型
                if (customMessageData.getMsgType() != null && "pay_bill,leave_approval,do_homework,adjust_class,reserve_class,suspend_class,continue_pay,take_class,student_assigment"
                        .contains(customMessageData.getMsgType())) {//单聊
                    // Drawn from the base model; customData, whatever its type, is ignored here.
                    drawC2CMsgView(parent, customMessageData);
                } else if (customData == null || customData instanceof String) {//customData缺失或是String类型时按单聊解析
                    CustomMessageC2CData customMessageC2CData = new Gson().fromJson(new String(customElem.getData()), CustomMessageC2CData.class);
                    drawC2CMsgView(parent, customMessageC2CData);
                } else {//群聊
                    // Any customData that is present and not a string lands here, and the payload
                    // is parsed a third time into the group model.
                    drawGroupMsgView(parent, new Gson().fromJson(new String(customElem.getData()), CustomMessageGroupData.class));
                }
            } catch (JSONException e) {
                // Reached when the payload is not a JSON object; no card is added to the bubble.
                e.printStackTrace();
            }
        }

        //单聊自定义消息
        private void drawC2CMsgView(ICustomMessageViewGroup parent, CustomMessageData customMessageData) {
            View view = LayoutInflater.from(GAPP.instance()).inflate(R.layout.im_test_custom_message_layout1, null, false);
            parent.addMessageContentView(view);

            TextView contentTv = view.findViewById(R.id.test_custom_message_tv);
            TextView titleTv = view.findViewById(R.id.test_custom_message_title_tv);
            TextView lookTv = view.findViewById(R.id.test_custom_look_message_tv);
            View lineView = view.findViewById(R.id.test_custom_message_line);
            titleTv.setText(customMessageData.getTitle());
            contentTv.setText(customMessageData.getContent());

            // Divider and "look" link appear only when enterUri is non-empty, so a card without
            // one is plain text with nothing shown to tap.
            lineView.setVisibility(TextUtils.isEmpty(customMessageData.getEnterUri()) ? View.GONE : View.VISIBLE);
            lookTv.setVisibility(TextUtils.isEmpty(customMessageData.getEnterUri()) ? View.GONE : View.VISIBLE);
            lookTv.setClickable(!TextUtils.isEmpty(customMessageData.getEnterUri()));
            lookTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page title is the card's name, not its title.
                    openH5Page(customMessageData.getEnterUri(), customMessageData.getName());
                }
            });
        }

        private void openH5Page(String enterUri, String title) {
            String h5Host = LoginManager.getInstance().getUserInfo().getH5Host();
            // enterUri is appended, not resolved, so it must be a path that starts where the host
            // ends, such as "/notice/3/7".
            String url = h5Host + enterUri;
            Uri hostUri = Uri.parse(String.valueOf(h5Host));
            Uri targetUri = Uri.parse(url);
            // Opens the page only when the joined URL keeps the host's scheme and authority. With
            // enterUri "/notice/3/7" both match; an enterUri starting with "." or "@" changes the
            // parsed authority, so it is logged and nothing opens.
            if (!TextUtils.equals(hostUri.getScheme(), targetUri.getScheme())
                    || !TextUtils.equals(hostUri.getEncodedAuthority(), targetUri.getEncodedAuthority())) {
                APPLog.e(TAG, "Invalid enterUri: " + enterUri);
                return;
            }
            WVDSBridgeInvoke.go(context, url, title);
        }

        //群聊自定义消息
        private void drawGroupMsgView(ICustomMessageViewGroup parent, CustomMessageGroupData customMessageData) {
            View view = LayoutInflater.from(GAPP.instance()).inflate(R.layout.im_test_custom_message_layout2, null, false);
            parent.addMessageContentView(view);

            TextView contentTv = view.findViewById(R.id.test_custom_message_tv);
            TextView titleTv = view.findViewById(R.id.test_custom_message_title_tv);
            TextView typeTv = view.findViewById(R.id.test_custom_message_type_tv);
            ImageView coverIv = view.findViewById(R.id.test_custom_message_cover_iv);

            titleTv.setText(customMessageData.getTitle());
            typeTv.setText(customMessageData.getName());

            // The cover comes from the payload's top-level "cover" field and loads with the
            // context given to the constructor.
            new Glide4Engine().loadUrlImage(context, coverIv, customMessageData.getCover());

            view.setClickable(!TextUtils.isEmpty(customMessageData.getEnterUri()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole card is the tap target; lookDetail picks the destination from
                    // msgType.
                    lookDetail(customMessageData);
                }
            });
        }

        /**
         * Each known msgType checks the id or uri it needs and shows a short toast instead of
         * opening anything when that value is empty. "audio", "offline" and "online" open the H5
         * page through enterUri, the first after an empty check and the other two without one; any
         * other msgType does nothing. Ids and uris come from the nested customData object, which
         * only the group model carries.
         */
        private void lookDetail(CustomMessageGroupData customMessageData) {
            String msgType = customMessageData.getMsgType();
            if ("voiceNote".equals(msgType)) {
                if (!TextUtils.isEmpty(customMessageData.customData.getVoiceNoteId())) {
                    NotesCreateAc.goNotesCreateAc(context, customMessageData.customData.getVoiceNoteId());
                } else {
                    ToastUtil.toastShortMessage("语音笔记id不能为空");
                }
            } else if ("picture".equals(msgType)) {
                if (!TextUtils.isEmpty(customMessageData.customData.getUri())) {
                    ArrayList<String> filesPaths = new ArrayList<>();
                    // The viewer takes a list and a start index, so a single picture is shown as a
                    // one-item list at index 0.
                    filesPaths.add(customMessageData.customData.getUri());
                    Utils.showPictureViewer(context, filesPaths, 0);
                } else {
                    ToastUtil.toastShortMessage("图片uri不能为空");
                }
            } else if ("video".equals(msgType)) {
                if (!TextUtils.isEmpty(customMessageData.customData.getUri())) {
                    PLVideoPlayAc.show(context, customMessageData.customData.getUri(), customMessageData.getTitle());
                } else {
                    ToastUtil.toastShortMessage("视频uri不能为空");
                }
            } else if ("audio".equals(msgType)) {
                if (!TextUtils.isEmpty(customMessageData.getEnterUri())) {
                    openH5Page(customMessageData.getEnterUri(), customMessageData.getName());
                } else {
                    ToastUtil.toastShortMessage("语音uri不能为空");
                }
            } else if ("book".equals(msgType)) {
                if (!TextUtils.isEmpty(customMessageData.customData.getBookId())) {
                    // The logged-in user's current company id is turned into a string by
                    // concatenating it with "".
                    BookContentAc.goToBookContentAc(context, customMessageData.customData.getBookId(), ""+LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid(), customMessageData.getName());
                } else {
                    ToastUtil.toastShortMessage("书库id不能为空");
                }
            } else if ("docs".equals(msgType)) {
                if (!TextUtils.isEmpty(customMessageData.customData.getUri())) {
                    FileDisplayAc.show(context, customMessageData.customData.getUri(), customMessageData.getTitle());
                } else {
                    ToastUtil.toastShortMessage("文档uri不能为空");
                }
            } else if ("offline".equals(msgType) || "online".equals(msgType)) {
                openH5Page(customMessageData.getEnterUri(), customMessageData.getName());
            }
        }
    }

    /**
     * 自定定义InputLayout，通过继承BaseInputFragment实现
     * 此代码可以写在一个单独的文件中
     */
    public static class CustomInputFragment extends BaseInputFragment {
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.im_test_chat_input_custom_fragment, container, false);
            // 注释：各种事件监听的使用实例，开发者可以根据自身需求自定义View的交互
            Button btn1 = view.findViewById(R.id.test_send_message_btn1);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.toastShortMessage("自定义的按钮1");
                    // When getChatLayout() gives null, the click only shows the toast.
                    if (getChatLayout() != null) {
                        CustomMessageData customMessageData = new CustomMessageData();
                        // Gson skips null fields by default, so this empty model becomes
                        // {"version":1}; onDraw then finds no msgType and no customData and draws
                        // a one-to-one card with an empty title and content.
                        String data = new Gson().toJson(customMessageData);
                        MessageInfo info = MessageInfoUtil.buildCustomMessage(data);
                        getChatLayout().sendMessage(info, false);
                    }
                }
            });
            Button btn2 = view.findViewById(R.id.test_send_message_btn2);
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.toastShortMessage("自定义的按钮2");
                    if (getChatLayout() != null) {
                        CustomMessageData customMessageData = new CustomMessageData();
                        String data = new Gson().toJson(customMessageData);
                        MessageInfo info = MessageInfoUtil.buildCustomMessage(data);
                        getChatLayout().sendMessage(info, false);
                    }
                }
            });
            return view;
        }

    }

    /** 单聊自定义消息**/
    public static class CustomMessageC2CData extends CustomMessageData{
        /**
         * Typed as String so Gson accepts a string "customData"; onDraw uses this model only when
         * customData is missing or a string.
         */
        private String customData;

        public String getCustomData() {
            return customData;
        }

        public void setCustomData(String customData) {
            this.customData = customData;
        }

    }

    /** 群聊自定义消息**/
    public static class CustomMessageGroupData extends CustomMessageData {
        /**
         * Object form of customData; lookDetail reads its voiceNoteId, bookId and uri.
         */
        private CustomData customData;

        public CustomData getCustomData() {
            return customData;
        }

        public void setCustomData(CustomData customData) {
            this.customData = customData;
        }

        public static class CustomData {
            private String voiceNoteId;
            private String bookId;
            private String uri;
            private String ext;

            public String getVoiceNoteId() {
                return voiceNoteId;
            }

            public void setVoiceNoteId(String voiceNoteId) {
                this.voiceNoteId = voiceNoteId;
            }

            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public String getExt() {
                return ext;
            }

            public void setExt(String ext) {
                this.ext = ext;
            }

            public String getBookId() {
                return bookId;
            }

            public void setBookId(String bookId) {
                this.bookId = bookId;
            }
        }
    }

    /**
     * Registers CustomMessageDraw so this layout's custom-message bubbles are drawn by its onDraw,
     * with context used for the taps.
     */
    public static void customizeChatLayout(final Context context, final ChatLayout layout) {
        // 注释：自定义消息的回调接口
        layout.getMessageLayout().setOnCustomMessageDrawListener(new CustomMessageDraw(context));
    }

    // 公开群显示班级资料、群公告、素材、收藏入口，其他情况添加两个空的入口
    public static void customizeChatInputLayout(final Context context, final ChatLayout layout, final GroupInfo groupInfo) {
        InputLayout inputLayout = layout.getInputLayout();
        InputMoreActionUnit groupInfoUnit = new InputMoreActionUnit();
        // Only a non-null group whose type is exactly "Public" gets the four entries; a null
        // groupInfo or any other type falls through to the two blank units.
        if (groupInfo != null && "Public".equals(groupInfo.getGroupType())) {
            groupInfoUnit.setIconResId(R.drawable.im_input_group_info);
            groupInfoUnit.setTitleId(R.string.im_input_group_info);
            groupInfoUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check is on the layout's current group info, while the URL uses the
                    // id of the groupInfo passed in.
                    if (layout.getGroupInfo() != null) {
                        WVDSBridgeInvoke.go(context, LoginManager.getInstance().getUserInfo().getH5Host() + "/components/classFile/" + groupInfo.getId(), context.getResources().getString(R.string.im_input_group_info));
                    }
                }
            });
            inputLayout.addAction(groupInfoUnit);

            InputMoreActionUnit noticeUnit = new InputMoreActionUnit();
            noticeUnit.setIconResId(R.drawable.im_input_groupnotice);
            noticeUnit.setTitleId(R.string.im_input_groupnotice);
            noticeUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupInfo != null) {
                        // The notice path carries the group's cid and then its id, so cid 3 and id
                        // 7 give "/notice/3/7" after the H5 host.
                        WVDSBridgeInvoke.go(context, LoginManager.getInstance().getUserInfo().getH5Host() + "/notice/" + groupInfo.getCid() + "/" + groupInfo.getId(), context.getResources().getString(R.string.im_input_groupnotice));
                    }
                }
            });
            inputLayout.addAction(noticeUnit);

            InputMoreActionUnit materialsUnit = new InputMoreActionUnit();
            materialsUnit.setIconResId(R.drawable.im_input_materials);
            materialsUnit.setTitleId(R.string.im_input_materials);
            materialsUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialAc.goMaterialAc(context);
                }
            });
            inputLayout.addAction(materialsUnit);

            InputMoreActionUnit collectUnit = new InputMoreActionUnit();
            collectUnit.setIconResId(R.drawable.im_input_collect);
            collectUnit.setTitleId(R.string.im_input_collect);
            collectUnit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVDSBridgeInvoke.go(context, LoginManager.getInstance().getUserInfo().getH5Host() + "/my/collection?from=group", context.getResources().getString(R.string.im_input_collect));
                }
            });
            inputLayout.addAction(collectUnit);
        } else {
            // Two units with no icon, title or listener set.
            inputLayout.addAction(new InputMoreActionUnit());
            inputLayout.addAction(new InputMoreActionUnit());
        }
    }

    /**
     * Base model for the top-level keys both cards share; on its own it serves listed one-to-one
     * msgTypes and the messages the test buttons send.
     */
    public static class CustomMessageData {

        private String title;          //标题
        private String name;    //名称
        private String cover;          //封面地址
        private String enterUri;   //进入界面地址
        private String msgType;   //类型
        private String content;  //公告内容

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getEnterUri() {
            return enterUri;
        }

        public void setEnterUri(String enterUri) {
            this.enterUri = enterUri;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        private String createTime; //创建时间


        /**
         * Package-private with a default of 1, so Gson writes it into each serialized model and
         * reads it back when present.
         */
        int version     = 1; 
    }
}
