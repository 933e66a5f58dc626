/*
 * Wraps the voice-library endpoints: two batch deletes by id array, a batch save into a directory,
 * a directory listing and a detail lookup. Each method fills its parameters and passes them with
 * the caller's callback to the shared HttpHelper. Only noteDetails reads the company id from
 * LoginManager, so it alone needs a logged-in user with a current company.
 */
package com.easy.course.net.dao;

import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.BatchVoice;
import com.easy.course.entity.NoteResultBean;
import com.easy.course.entity.NotesBean;
import com.easy.course.net.HttpApi;
import com.easy.course.net.base.HttpHelper;
import com.easy.course.net.base.ParamsBean;
import com.easy.course.net.base.ResCallBack;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

public class NotesDao {

    private static NotesDao instance;

    public static NotesDao getInstance() {
        if (instance == null) {
            instance = new NotesDao();
        }
        return instance;
    }

    /**
     * @description 根据语音子ID数组，批量删除语音子信息
     */
    public void delVoiceChild(int[] ids, ResCallBack<BaseBean> callBack) {
        // Takes an int array, unlike the string lists in the material calls, and sends no company
        // id.
        ParamsBean params = new ParamsBean();
        params.add("Ids", ids);
        HttpHelper.getInstance().post(HttpApi.DEL_VOICE_CHILD, params, callBack);
    }

    /**
     * @description 根据语音ID数组，批量删除语音以及其下所有子信息
     */
    public void delVoice(int[] ids, ResCallBack<BaseBean> callBack) {
        // Same body as delVoiceChild; only the endpoint differs.
        ParamsBean params = new ParamsBean();
        params.add("Ids", ids);
        HttpHelper.getInstance().post(HttpApi.DEL_VOICE, params, callBack);
    }

    /**
     * @description 根据语音库目录树编号，批量保存语音信息
     */
    public void addBatchVoice(long cid, String title, int treeId, List<BatchVoice> list, ResCallBack<BaseBean<NoteResultBean>> callBack) {
        // Besides cid and treeId, a title is sent with the list, and the reply is typed as
        // NoteResultBean rather than a bare BaseBean.
        ParamsBean params = new ParamsBean();
        params.add("cid", cid);//公司id
        params.add("title", title);//分享标题
        params.add("treeId", treeId);//目录id
        params.add("list", list);//上传文件对象
        HttpHelper.getInstance().post(HttpApi.ADD_BATCH_VOICE, params, callBack);
    }

    /**
     * @description 根据目录id获取语音列表
     */
    public void getVoiceList(String companyId, String treeId, String name, ResCallBack<BaseBean> callBack) {
        HttpParams params = new HttpParams();
        // This endpoint takes the company id under the key companyId, not cid as elsewhere.
        params.put("companyId", companyId);
        params.put("treeId", treeId);
        params.put("name", name);
        HttpHelper.getInstance().get(HttpApi.GET_VOICE_LIST, params, callBack);
    }

    /**
     * @description 获取语音详情
     */
    public void noteDetails(String id, ResCallBack<BaseBean<NotesBean>> callBack) {
        HttpParams params = new HttpParams();
        // cid is read from the logged-in company at call time, so the LoginManager chain must be
        // non-null here.
        params.put("cid", LoginManager.getInstance().getUserInfo().getCurrentCmpInfo().getCid());
        params.put("Id", id);
        HttpHelper.getInstance().get(HttpApi.GET_VOICE_DETAILS, params, callBack);
    }
}
