/*
 * Fetches home-screen data with a single get carrying the user and company ids, and returns the
 * result only through the caller's callback via the shared HttpHelper.
 */
package com.easy.course.net.dao;

import com.easy.course.entity.BaseBean;
import com.easy.course.entity.HomeInitBean;
import com.easy.course.net.HttpApi;
import com.easy.course.net.base.HttpHelper;
import com.easy.course.net.base.ResCallBack;
import com.lzy.okgo.model.HttpParams;

public class HomeDao {

    private static HomeDao instance;

    public static HomeDao getInstance() {
        if (instance == null) {
            instance = new HomeDao();
        }
        return instance;
    }

    /**
     * @description 获取首页数据
     */
    public void getHomeList(String uid, String cid, ResCallBack<BaseBean<HomeInitBean>> callBack) {
        HttpParams params = new HttpParams();
        // Both ids are passed as strings exactly as given; nothing here checks them.
        params.put("cid", cid);
        params.put("uid", uid);
        HttpHelper.getInstance().get(HttpApi.GET_HOME_LIST, params, callBack);
    }
}
