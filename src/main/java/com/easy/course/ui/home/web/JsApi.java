/*
 * Exposes native actions to pages loaded through a DSBridge web view. Methods that return a String
 * answer the page synchronously; those taking a CompletionHandler answer through handler.complete,
 * and their error path replies with an object-literal string carrying 206 and the exception
 * message. The Context given at construction is used to launch other screens, and several methods
 * cast it to Activity or WVDSBridgeInvoke, so those calls only succeed when the bridge lives
 * inside that screen. Uploads go to whatever UploadFileCallback the host has set.
 */
package com.easy.course.ui.home.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.easy.course.GAPP;
import com.easy.course.common.Constants;
import com.easy.course.common.LoginManager;
import com.easy.course.ui.home.audioNotes.NotesCreateAc;
import com.easy.course.ui.home.viewer.FileDisplayAc;
import com.easy.course.ui.home.viewer.PLVideoPlayAc;
import com.easy.course.utils.AppManager;
import com.easy.course.utils.SPUtils;
import com.easy.course.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsApi {

    private Context mContext;
    private View rightView;


    public JsApi(Context mContext, View rightView) {
        this.mContext = mContext;
        this.rightView = rightView;
    }

    @JavascriptInterface
    public String getUserContext(Object msg) throws JSONException {
        String result = new Gson().toJson(LoginManager.getInstance().getUserInfo());
        return result;
    }

    @JavascriptInterface
    public void getAsyncUserContext(Object msg, CompletionHandler<String> handler) {
        String result = new Gson().toJson(LoginManager.getInstance().getUserInfo());
        handler.complete(result);
    }

    @JavascriptInterface
    public void openH5Page(Object msg, CompletionHandler<String> handler) throws JSONException {
        try {
            JSONObject obj = (JSONObject) msg;
            String url = obj.getString("url");
            String title = obj.getString("title");


            // The success reply goes out before the page is opened, so the caller gets 200 as soon
            // as url and title parse.
            handler.complete("{success:200,msg:'成功'}");

            // isNull is true both when topBtn is absent and when it is JSON null, so either case
            // opens a plain page.
            if (obj.isNull("topBtn")) {
                WVDSBridgeInvoke.go(mContext, url, title);
            } else {
                JSONObject subObj = obj.getJSONObject("topBtn");
                String text = subObj.getString("text");
                String icon = subObj.getString("icon");
                String cbFuncName = subObj.getString("cbFuncName");
                WVDSBridgeInvoke.go(mContext, url, title, text, cbFuncName, icon);

            }


        } catch (Exception e) {
            // Any failure ends up here, including a msg that is not a JSONObject or a missing key.
            handler.complete("{success:206,msg:'" + e.getMessage() + "'}");
        }
    }

    @JavascriptInterface
    public void uploadfile(Object msg, CompletionHandler<String> handler) throws JSONException {
        if (onUploadCallback != null) {
            onUploadCallback.onUploadCallBack(msg, handler);
        }
    }

    @JavascriptInterface
    public void exitapp(Object msg) throws JSONException {
        AppManager.getInstance().AppExit(mContext);
    }

    @JavascriptInterface
    public void goback(Object msg) {
        try {
            JSONObject obj = (JSONObject) msg;
            if (obj != null) {
                String cbFuncName = obj.getString("cbFuncName");
                Object data = obj.get("data");
                Activity activity = (Activity) mContext;
                if (activity != null) {
                    Intent it = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("cbFuncName", cbFuncName);
                    bundle.putString("data", data.toString());
                    it.putExtras(bundle);
                    activity.setResult(Constants.REQUEST_GO_BACK, it);
                    activity.finish();
                }
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void setpagetop(Object msg, CompletionHandler<String> handler) throws JSONException {

        try {
            JSONObject obj = (JSONObject) msg;
            ((WVDSBridgeInvoke) mContext).setRightMenu(obj, handler);

        } catch (Exception e) {
            handler.complete("{success:206,msg:'" + e.getMessage() + "'}");
        }


    }

    @JavascriptInterface
    public void selector(Object msg, CompletionHandler<String> handler) throws JSONException {
        JSONObject obj = (JSONObject) msg;
        try {
            JSONArray types = obj.getJSONArray("type");
            int max = obj.getInt("maxCount");


            String[] arr = new String[types.length()];
            for (int i = 0; i < types.length(); i++) {
                arr[i] = types.get(i).toString();
            }

            ((WVDSBridgeInvoke) mContext).selector(handler, arr, max);


        } catch (JSONException e) {
            handler.complete("{success:206,msg:'" + e.getMessage() + "'}");
        }
    }

    @JavascriptInterface
    public void viewer(Object msg, CompletionHandler<String> handler) throws JSONException {
        JSONObject obj = (JSONObject) msg;
        try {
            JSONArray array = obj.getJSONArray("list");
            int index = obj.getInt("index");
            if (array != null && array.length() > 0) {

                // An index at or past the end replies 206; a negative index fails in array.get and
                // lands in the catch.
                if (array.length() > 0 && index < array.length()) {
                    JSONObject item = (JSONObject) array.get(index);
                    String ext = item.getString("ext");
                    if (ext.startsWith(".jpg") || ext.startsWith(".png")) {
                        ArrayList<String> list_image = new ArrayList<>();
                        int position = 0;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj_item = (JSONObject) array.get(i);
                            String itemExt = obj_item.getString("ext");
                            if (itemExt.startsWith(".jpg") || itemExt.startsWith(".png")) {
                                // Maps index into the image-only list: for exts [".pdf", ".jpg",
                                // ".png"] and index 2, list_image gets two uris and position
                                // becomes 1.
                                if (i == index) position = list_image.size();
                                list_image.add(obj_item.getString("uri"));
                            }
                        }
                        Utils.showPictureViewer(mContext, list_image, position);
                    } else {
                        if (ext.startsWith(".mp4")) {
                            PLVideoPlayAc.show(mContext, item.getString("uri"), item.getString("name"));
                        } else {
                            FileDisplayAc.show(mContext, item.getString("uri"), item.getString("name"));
                        }
                    }

                } else {
                    handler.complete("{success:206,msg:'预览文件为0个'}");
                }
            }

        } catch (Exception e) {
            handler.complete("{success:206,msg:'" + e.getMessage() + "'}");
        }
    }

    @JavascriptInterface
    public void openControl(Object msg, CompletionHandler<String> handler) throws JSONException {
        JSONObject obj = null;
        try {
            obj = (JSONObject) msg;
            ((WVDSBridgeInvoke) mContext).openControl(obj, handler);

        } catch (Exception e) {
            handler.complete("{success:206,msg:'" + e.getMessage() + "'}");
        }
    }


    @JavascriptInterface
    public String setNativeCache(Object msg) throws JSONException {
        String result = "success";
        try {
            JSONObject obj = (JSONObject) msg;
            String key = obj.getString("key");
            String value = obj.getString("value");
            SPUtils.put(GAPP.instance().getApplicationContext(), key, value);
        } catch (Exception e) {
            result = "failure";
        }
        return result;
    }

    @JavascriptInterface
    public String getNativeCache(Object msg) throws JSONException {
        String result = "notfoundkey";
        try {
            JSONObject obj = (JSONObject) msg;
            String key = obj.getString("key");
            if (SPUtils.contains(GAPP.instance().getApplicationContext(), key)) {
                result = (String) SPUtils.get(GAPP.instance().getApplicationContext(), key, GAPP.Empty);
            } else {
                result = "notfoundkey";
            }
        } catch (Exception e) {
        }

        return result;
    }


    @JavascriptInterface
    public String viewVoiceNote(Object msg) throws JSONException {
        String result = GAPP.Empty;
        try {
            JSONObject obj = (JSONObject) msg;
            String id = obj.getString("id");
            NotesCreateAc.goNotesCreateAc(mContext, id);
        } catch (Exception e) {
            result = "{success:206,msg:'" + e.getMessage() + "'}";
        }
        return result;
    }


    @JavascriptInterface
    public String startVoiceNote(Object msg) throws JSONException {
        String result = GAPP.Empty;
        try {
            NotesCreateAc.goNotesCreateAc(mContext);
        } catch (Exception e) {
            result = "{success:206,msg:'" + e.getMessage() + "'}";
        }
        return result;
    }


    @JavascriptInterface
    public String testSyn(Object msg) {
        return msg + "［syn call］";
    }

    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler<String> handler) {
        handler.complete(msg + " [ asyn call1111111111111]");
    }

    @JavascriptInterface
    public void testNoArgAsyn(Object msg, CompletionHandler<String> handler) {
        handler.complete("testNoArgAsyn   called [ asyn call]");
    }

    public String testNever(Object msg) throws JSONException {
        return ((JSONObject) msg).getString("msg") + "[ never call]";

    }

    @JavascriptInterface
    public void callProgress(Object msg, final CompletionHandler<Integer> handler) {

        new CountDownTimer(11000, 1000) {
            int progress = 10;

            public void onTick(long millisUntilFinished) {
                handler.setProgressData(progress--);
            }

            public void onFinish() {
                handler.complete(0);
            }
        }.start();
    }


    @JavascriptInterface
    public String testNoArgSyn(Object msg) throws JSONException {
        return "testNoArgSyn called [ syn call]";

    }

    /**
     * Set by the host; uploadfile forwards to it.
     */
    private UploadFileCallback onUploadCallback;
    private int flag = 0;


    public UploadFileCallback getOnUploadCallback() {
        return onUploadCallback;
    }

    public void setOnUploadCallback(UploadFileCallback onUploadCallback) {
        this.onUploadCallback = onUploadCallback;
    }

    /**
     * Implemented by the host to perform the upload and answer the page through the handler.
     */
    public interface UploadFileCallback {
        void onUploadCallBack(Object msg, CompletionHandler<String> handler);
    }
}
