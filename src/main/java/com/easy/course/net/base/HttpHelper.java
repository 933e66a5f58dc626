/*
 * Sends requests through OkGo, each tagged with the callback's context and answered through a
 * ResCallBack that parses the reply. GET and POST URLs first pass through getURl, so they target
 * the host that matches the current debug flag.
 */
package com.easy.course.net.base;

import com.easy.course.GAPP;
import com.easy.course.common.LoginManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class HttpHelper {
    public static final String HTTP_TAG = "HTTP_TAG";
    private static HttpHelper instance;

    public static HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public void get(String url, ResCallBack resCallBack) {
        get(url, null, resCallBack);
    }

    /**
     * A null params is replaced by an empty set. Tagging with the callback's context lets OkGo
     * cancel the request by that tag. The bearer token is added only while logged in.
     */
    public void get(String url, HttpParams params, ResCallBack resCallBack) {
        if (params == null) params = new HttpParams();
        GetRequest request = OkGo.get(getURl(url));
        if (LoginManager.getInstance().isLogin()) {
            request.headers("Authorization", "Bearer " + LoginManager.getInstance().getToken());
        }
        request.params(params).tag(resCallBack.mContext).execute(resCallBack);
    }

    public void post(String url, ParamsBean json, ResCallBack resCallBack) {
        if (json == null) json = new ParamsBean();
        PostRequest request = OkGo.post(getURl(url)).upJson(json.toJsonString());
        request.tag(resCallBack.mContext);
        if (LoginManager.getInstance().isLogin()) {
            request.headers("Authorization", "Bearer " + LoginManager.getInstance().getToken());
        }
        request.execute(resCallBack);
    }

    /**
     * Sends the params as a form body and, unlike the JSON overload, attaches no Authorization
     * header.
     */
    public void post(String url, HttpParams params, ResCallBack resCallBack) {
        PostRequest request = OkGo.post(getURl(url));
        request.params(params).tag(resCallBack.mContext).execute(resCallBack);
    }

    public void patch(String url, ParamsBean json, ResCallBack resCallBack) {
        PatchRequest patch = OkGoUtil.patch(url);
        patch.tag(resCallBack.mContext).upJson(json.toJsonString()).execute(resCallBack);
    }

    /**
     * Swaps one host prefix for the other by plain string replace. In debug, the release prefix is
     * replaced by the dev prefix; otherwise the reverse. A URL on any other host passes through
     * unchanged.
     */
    private String getURl(String url) {
        return GAPP.instance().isDebug() ? url.replace("https://api.course.example/", "http://dev.course.example:8000/")
                : url.replace("http://dev.course.example:8000/", "https://api.course.example/");
    }

}
