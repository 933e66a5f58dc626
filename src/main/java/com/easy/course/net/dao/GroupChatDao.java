/*
 * Issues the two group-notice requests through the shared HttpHelper. One is a get listing unread
 * notices for a company and group, and the other is a post marking one notice read by its id. Both
 * pass the caller's callback straight through, and the class keeps no state besides its lazily
 * made singleton.
 */
package com.easy.course.net.dao;

import com.easy.course.entity.BaseBean;
import com.easy.course.entity.GroupNoticeInfo;
import com.easy.course.net.HttpApi;
import com.easy.course.net.base.HttpHelper;
import com.easy.course.net.base.ParamsBean;
import com.easy.course.net.base.ResCallBack;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

/**
 * @description 群聊 相关
 */
public class GroupChatDao {

    private static GroupChatDao instance;

    public static GroupChatDao getInstance() {
        if (instance == null) {
            instance = new GroupChatDao();
        }
        return instance;
    }

    /**
     * @description 查询未读的群聊公告列表
     */
    public void getUnReadNoticeList(String cid, String groupId, ResCallBack<BaseBean<List<GroupNoticeInfo>>> callBack) {
        HttpParams params = new HttpParams();
        params.put("cid", cid);
        params.put("groupId", groupId);
        HttpHelper.getInstance().get(HttpApi.GET_UNREAD_NOTICE_LIST, params, callBack);
    }

    /**
     * @description 将当前群聊公告标记为已读
     */
    public void readCurrentNotice(String cid, String noticeId, ResCallBack<BaseBean<String>> callBack) {
        // This is a write, so it posts a ParamsBean, where the list query above uses get with
        // HttpParams.
        ParamsBean params = new ParamsBean();
        params.add("cid", cid);
        params.add("noticeId", noticeId);
        HttpHelper.getInstance().post(HttpApi.READ_CURRENT_NOTICE, params, callBack);
    }
}
