/*
 * Hosts a DSBridge web view that loads the URL passed in its launch Intent and serves requests
 * from the page script. The page can ask for native work: setting the toolbar title and right
 * menu, opening a child web screen, picking media or files, and uploading them. Picking goes
 * through permission checks, then the multimedia picker, the file browser or the in-page recorder.
 * Chosen files are uploaded to Qiniu one at a time, and the collected responses go back to the
 * page through the stored handlerSync. Results from child screens come back through
 * onActivityResult, and the static go overloads launch this screen with the extras its getters
 * read.
 */
package com.easy.course.ui.home.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.dlong.rep.dlpopwindow.DLPopItem;
import com.dlong.rep.dlpopwindow.DLPopupWindow;
import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.common.Constants;
import com.easy.course.common.GifSizeFilter;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.QiNiuTokenEntity;
import com.easy.course.entity.UserInfo;
import com.easy.course.glide.Glide4Engine;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.UserDao;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.ui.home.other.GroupAc;
import com.easy.course.utils.PermissionCallback;
import com.easy.course.utils.PermissionUtils;
import com.easy.course.utils.QiniuUtils;
import com.easy.course.utils.Utils;
import com.easy.course.utils.WebHelper;
import com.easy.course.widget.dialog.DialogLoading;
import com.easy.course.widget.dialog.NormalDialog;
import com.easy.course.widget.dialog.UploadFileDialog;
import com.qiniu.android.http.ResponseInfo;
import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.view.MP3RecordView;
import com.zhongjh.albumcamerarecorder.recorder.db.RecordingItem;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.albumcamerarecorder.settings.RecorderSetting;

import gaode.zhongjh.com.common.entity.SaveStrategy;
import gaode.zhongjh.com.common.enums.MimeType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * toolbarUtil and footerSetting, used throughout, are not declared here and come from
 * BaseActivity, which also calls the initWidget, getLayoutResId and startInvoke hooks overridden
 * below.
 */
public class WVDSBridgeInvoke extends BaseActivity {
    @BindView(R.id.progress_web)
    ProgressBar progressBar;
    @BindView(R.id.layout)
    RelativeLayout layout;
    /**
     * Not bound by ButterKnife: initWeb creates it through WebHelper and adds it to layout at
     * runtime, so it is null until initWeb runs.
     */
    DWebView webView;
    @BindView(R.id.view_record)
    MP3RecordView mViewRecord;
    @BindView(R.id.recording_btn)
    ImageView recordingBtn;
    /**
     * Set from the page's upload request in setDialogCallback, then overwritten from the logged-in
     * user in getUpFileKey, so upload keys use the user's cid.
     */
    private String cid = GAPP.Empty;
    /**
     * Popup items rebuilt by setRightMenu whenever the menu has more than one entry; item order
     * matches rightMenu order, so a popup position indexes rightMenu directly.
     */
    private List<DLPopItem> mList = new ArrayList<>();
    private DLPopupWindow popupWindow;
    /**
     * Filled from the "type" extra in toolbar(); onActivityResult uses it to decide whether a
     * getSelectData result goes back to the opener or to the page.
     */
    private String fromType = "";
    /**
     * The URL this screen opened with; myLastUrl compares the current history entry against it to
     * decide whether back should close the screen.
     */
    private String firstUrl = "";
    /**
     * Qiniu response objects of the current batch, in upload order, each with a "name" key added;
     * sent to the page as JSON array text when the batch ends and emptied by resetUpload.
     */
    private List<JSONObject> uploadComplete = new ArrayList<>();
    /**
     * Position in the current path list of the file being uploaded; a value of 0 on entry to
     * uploadQiNiuFile marks a new batch and creates the loading dialog.
     */
    private int uploadIndex = 0;
    private NormalDialog dialog;
    private UploadFileDialog mUploadFileDialog;
    /**
     * The latest page callback. selector, the upload request and openControl each replace it, so
     * only the most recent request receives results, and later results complete it again.
     */
    private CompletionHandler<String> handlerSync;
    private DialogLoading mDialogLoading;
    /**
     * Path produced by the in-page recorder; uploadQiNiuFile deletes this file after a batch
     * finishes successfully.
     */
    private String recordedFilePath;

    @Override
    protected void initWidget() {
        // firstUrl is captured before the web view loads; the NormalDialog is created before
        // qiNiuToken because that request's failure branch shows it.
        firstUrl = getUrl();
        initWeb();
        toolbar();
        dialog = new NormalDialog(this);
        // The token request is asynchronous; uploads read the token from LoginManager when they
        // start, not from this call.
        qiNiuToken();
    }

    private void toolbar() {

        // The title is only set when the extra is non-empty; otherwise the toolbar keeps whatever
        // BaseActivity set.
        if (!TextUtils.isEmpty(getTitles())) {
            toolbarUtil.setTitle(getTitles());
            toolbarUtil.setTitleColor(R.color.black);
        }
        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        toolbarUtil.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks web history first, calling the page's stopPageMedia through a javascript:
                // URL so playing media stops before navigating; the screen closes only when there
                // is no history left.
                if (webView.canGoBack()) {
                    webView.loadUrl("javascript:stopPageMedia()");
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        toolbarUtil.setToolbarLine(View.VISIBLE);
        footerSetting.setVisible(View.GONE);

        fromType = getFromType();

        // When launched with cbBtnTxt, the right text asks the page function named by the
        // cbFuncName extra for a value and returns it as "data" with result code
        // REQUEST_OPEN_CONTROL; the opener's onActivityResult then passes it to the handler stored
        // in openControl.
        if (!TextUtils.isEmpty(getCbBtnTxt())) {
            Log.i("H5:", "right_text" + getCbBtnTxt());
            toolbarUtil.setRightText(getCbBtnTxt());
            toolbarUtil.setRightTextColor(R.color.black);
            toolbarUtil.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.callHandler(cbFuncName(), new OnReturnValue<Object>() {
                        @Override
                        public void onValue(Object retValue) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("data", retValue.toString());
                            intent.putExtras(bundle);
                            setResult(Constants.REQUEST_OPEN_CONTROL, intent);
                            finish();
                        }
                    });
                }
            });
        }
        // Only the image is set here; no separate click listener is attached to it in this method.
        if (!TextUtils.isEmpty(getIcon())) {
            Log.i("H5:", "right_icon" + getIcon());
            toolbarUtil.setRightImage(getIcon());
        }
    }

    /**
     * 老版本的网页初始化
     */
    private void oldInitWeb() {
        JsApi jsApi = new JsApi(this, toolbarUtil.getRightView());
        DWebView.setWebContentsDebuggingEnabled(true);
        webView.addJavascriptObject(jsApi, null);
        webView.loadUrl(getUrl());
        initWebViewChromeClient(webView, findViewById(R.id.loading_iv));
        setDialogCallback(jsApi);
    }


    //最后一页
    private void myLastUrl() {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        if (webBackForwardList != null && webBackForwardList.getSize() != 0) {
            WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex());
            if (webHistoryItem != null) {
                String url = webHistoryItem.getUrl();//这个是最后的URL;
                Log.i("backurl", "first_url:" + firstUrl);
                Log.i("backurl", "url:" + url);
                Log.i("backurl", "是否是：" + firstUrl.equals(url));
                if (firstUrl.equals(url)) {//说明返回的页面是第一页
                    finish();
                }else{
                    webView.loadUrl("javascript:stopPageMedia()");
                    webView.goBack();
                }
            }
        }else{
            finish();
        }
    }

    private void initWeb() {
        webView = WebHelper.getWebView(this);
        // The JsApi gets this activity and the toolbar's right view; its upload callback is
        // attached afterwards in setDialogCallback.
        JsApi jsApi = new JsApi(this, toolbarUtil.getRightView());
        //提高渲染的优先级
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // This static switch turns on remote debugging for every web view in the process, not just
        // this one.
        DWebView.setWebContentsDebuggingEnabled(true);
        webView.addJavascriptObject(jsApi, null);
        // Loading and attaching are posted to the UI thread; the chrome client and dialog callback
        // below are set without waiting for it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(getUrl());
                //避免重复添加webview
                ViewGroup layout = (ViewGroup) webView.getParent();
                if (layout != null) {
                    layout.removeAllViews();
                }

                WVDSBridgeInvoke.this.layout.addView(webView);
            }
        });

        initWebViewChromeClient(webView, findViewById(R.id.loading_iv));
        setDialogCallback(jsApi);
    }


    /**
     * Success needs a non-null body, non-null data and code 0; the token is then stored in
     * LoginManager. Any other outcome shows the dialog with the server's desc text, or nothing
     * after the prefix if the body is null.
     */
    private void qiNiuToken() {
        UserDao.getInstance().qiNiuToken("", new
                ResCallBack<BaseBean<QiNiuTokenEntity>>(this) {
                    @Override
                    public void onCall(BaseBean<QiNiuTokenEntity> qiNiuTokenBaseBean, Call
                            call, Response response) throws JSONException {
                        if (null != qiNiuTokenBaseBean && null != qiNiuTokenBaseBean.getData()
                                && qiNiuTokenBaseBean.getCode() == 0) {
                            LoginManager.getInstance().setQiNiuToKen(qiNiuTokenBaseBean.getData
                                    ().getToken());

                        } else {
                            dialog.showSingle("获取七牛云token失败:"
                                            + (null != qiNiuTokenBaseBean ? qiNiuTokenBaseBean.getDesc() : ""),
                                    getResources().getString(R.string.ok),
                                    null);
                        }
                    }
                });
    }

    /**
     * Expects "title" and "rightMenu" in the page's JSON; a missing key or a bad color string
     * throws, is caught at the end, and leaves the rest of the menu unchanged.
     */
    public void setRightMenu(JSONObject jsonObject, CompletionHandler<String> handler) throws JSONException {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String title = jsonObject.getString("title");
                    toolbarUtil.setTitle(title);
                    final JSONArray rightMenu = jsonObject.getJSONArray("rightMenu");
                    final LinearLayout rightParent = toolbarUtil.getRightParentView();
                    rightParent.setVisibility(View.VISIBLE);

                    // Three layouts: an empty array hides the right area, one entry binds its text
                    // and icon directly, and more entries show a default button that opens a
                    // popup.
                    if (rightMenu.length() == 0) {
                        //说明数据没有,隐藏右边按钮
                        toolbarUtil.getRightParentView().setVisibility(View.GONE);
                    } else if (rightMenu.length() == 1) {
                        final JSONObject obj = (JSONObject) rightMenu.get(0);
                        if (obj != null) {
                            // Absent fields fall back to GAPP.Empty, and the text color defaults
                            // to #333333; Color.parseColor throws on an unparsable string, which
                            // aborts the remaining setup.
                            toolbarUtil.setRightText(!obj.isNull("text") ? obj.getString("text") : GAPP.Empty);
                            toolbarUtil.setRightImage(!obj.isNull("icon") ? obj.getString("icon") : GAPP.Empty);
                            toolbarUtil.setRightTextColorH5(!obj.isNull("fontColor") ? Color.parseColor(obj.getString("fontColor")) : Color.parseColor("#333333"));

                            // The text view calls the entry's cbFuncName page function with no
                            // arguments and ignores its return value; an empty name makes no call.
                            if (!obj.isNull("text")) {
                                //说明只有一个文字,给文字设置回调
                                toolbarUtil.getRightView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (obj != null && !obj.isNull("cbFuncName")) {
                                                //说明只有一个回调，也就是单个按钮，加载按钮的图片和连接
                                                String cbFuncName = obj.getString("cbFuncName");
                                                if (!TextUtils.isEmpty(cbFuncName)) {
                                                    webView.callHandler(cbFuncName, new OnReturnValue<String>() {
                                                        @Override
                                                        public void onValue(String retValue) {
                                                        }
                                                    });
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }

                            // The icon view calls the same page function; any exception in the
                            // click is swallowed.
                            if (!obj.isNull("icon")) {
                                //说明只有一个图片,给图片设置回调
                                toolbarUtil.getRightIconView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (obj != null && !obj.isNull("cbFuncName")) {
                                                //说明只有一个回调，也就是单个按钮，加载按钮的图片和连接
                                                String cbFuncName = obj.getString("cbFuncName");
                                                webView.callHandler(cbFuncName, new OnReturnValue<String>() {
                                                    @Override
                                                    public void onValue(String retValue) {
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }

                        }
                    } else if (rightMenu.length() > 1) {

                        // The "default" object decides what the toolbar slot shows while several
                        // items sit in the popup; its absent fields leave the current toolbar
                        // text, image or color as they were.
                        if (!jsonObject.isNull("default")) {
                            //默认显示的按钮
                            final JSONObject jsonDefault = jsonObject.getJSONObject("default");
                            if (jsonDefault != null) {
                                if (!jsonDefault.isNull("text")) {
                                    toolbarUtil.setRightText(jsonDefault.getString("text"));
                                }
                                if (!jsonDefault.isNull("icon")) {
                                    toolbarUtil.setRightImage(jsonDefault.getString("icon"));
                                }
                                if (!jsonDefault.isNull("fontColor")) {
                                    toolbarUtil.setRightTextColorH5(Color.parseColor(jsonDefault.getString("fontColor")));
                                }
                            }
                        }

                        // Cleared first so that repeated calls from the page do not stack items
                        // from earlier menus.
                        mList.clear();
                        //说明存在数据才显示右边菜单
                        for (int i = 0; i < rightMenu.length(); i++) {
                            final JSONObject obj = (JSONObject) rightMenu.get(i);
                            if (obj != null) {
                                // Each popup item takes icon, text and color in that order, with
                                // the same absence rules as the single-entry case except that the
                                // color fallback is the int 0x333333.
                                DLPopItem item = new DLPopItem(!obj.isNull("icon") ? obj.getString("icon") : GAPP.Empty,
                                        !obj.isNull("text") ? obj.getString("text") : GAPP.Empty,
                                        !obj.isNull("fontColor") ? Color.parseColor(obj.getString("fontColor")) : 0x333333);
                                mList.add(item);
                            }
                        }
                    }

                    // Installed in every case, but it only acts when there is more than one entry;
                    // the single-entry case relies on the listeners attached to the text and icon
                    // views above.
                    toolbarUtil.setRightClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (rightMenu != null && rightMenu.length() > 1) {
                                // A new popup is built on each click from the current mList.
                                popupWindow = new DLPopupWindow(WVDSBridgeInvoke.this, mList, 2);
                                popupWindow.showAsDropDown(toolbarUtil.getRightView(), 0,
                                        0);
                                popupWindow.setOnItemClickListener(new DLPopupWindow.OnItemClickListener() {
                                    @Override
                                    public void OnClick(int position) {
                                        try {
                                            // The clicked position is looked up in rightMenu
                                            // itself; this works because mList was filled in the
                                            // same order.
                                            JSONObject jsonObject = (JSONObject) rightMenu.get
                                                    (position);
                                            if (jsonObject != null) {
                                                if (!jsonObject.isNull("cbFuncName")) {
                                                    String cbFuncName = jsonObject.getString("cbFuncName");
                                                    if (!TextUtils.isEmpty(cbFuncName)) {
                                                        //获取回调函数
                                                        webView.callHandler(cbFuncName, new OnReturnValue<String>() {
                                                            @Override
                                                            public void onValue(String retValue) {
                                                            }
                                                        });
                                                    }

                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the handler and opens GroupAc with typeList; maxCount is not passed on. GroupAc's
     * answer returns with result code REQUEST_CODE_SELECTOR, and onActivityResult hands its "data"
     * extra to handlerSync.
     */
    public void selector(CompletionHandler<String> handler, String[] typeList, int maxCount) {
        this.handlerSync = handler;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WVDSBridgeInvoke.this, GroupAc.class);
                intent.putExtra("typeList", typeList);
                startActivityForResult(intent, Constants.REQUEST_CODE_SELECTOR);
            }
        });

    }

    /**
     * Handles the page's upload request. It reads maxCount, the type array and cid; a maxCount of
     * 0 or less becomes 10, so {maxCount:0, type:["album"]} opens the album allowing 10 items. Any
     * missing key or wrong type throws, and the page gets the error reply in the catch.
     */
    private void setDialogCallback(JsApi jsApi) {
        jsApi.setOnUploadCallback(new JsApi.UploadFileCallback() {
            @Override
            public void onUploadCallBack(Object obj, CompletionHandler<String> complete) {
                try {
                    handlerSync = complete;
                    JSONObject object = (JSONObject) obj;
                    int maxCount = object.getInt("maxCount") ;
                    maxCount = maxCount <= 0 ? 10 : object.getInt("maxCount");
                    JSONArray type = object.getJSONArray("type");
                    cid = object.getString("cid");

                    final List<String> nameList = new ArrayList<>();
                    for (int i = 0; i < type.length(); i++) {
                        nameList.add(type.get(i).toString());
                    }

                    // One type goes straight to its permission check; a single name outside the
                    // five cases does nothing and the page gets no reply.
                    if (nameList.size() == 1) {
                        switch (nameList.get(0)) {
                            case "audio":
                                openPermission(Constants.UploadFileEnum.audio, maxCount);
                                break;
                            case "shoot":
                                openPermission(Constants.UploadFileEnum.shoot, maxCount);
                                break;
                            case "video":
                                openPermission(Constants.UploadFileEnum.video, maxCount);
                                break;
                            case "album":
                                openPermission(Constants.UploadFileEnum.album, maxCount);
                                break;
                            case "file":
                                openPermission(Constants.UploadFileEnum.file, maxCount);
                                break;
                        }
                    } else {
                        // With several types the user picks in UploadFileDialog, which reports an
                        // int type straight to openPermission along with the captured count.
                        int finalMaxCount = maxCount;
                        mUploadFileDialog = new UploadFileDialog(WVDSBridgeInvoke.this, nameList, maxCount);
                        mUploadFileDialog.setOnSelectItemListener(new UploadFileDialog.OnSelectItemListener() {
                            @Override
                            public void onSelectType(int type) {
                                openPermission(type, finalMaxCount);
                            }
                        });
                        mUploadFileDialog.show();
                    }
                } catch (Exception e) {
                    // The reply is the text {success:206,msg:'<message>'} built by concatenation,
                    // the same shape used by openControl and failed uploads.
                    complete.complete("{success:" + 206 + ",msg:'" + e.getMessage() + "'}");
                }


            }
        });
    }

    // 1 录音, 2 拍照, 3 视频, 4 相册, 5 文件
    private void openPermission(int type, final int maxCount) {
        // Each type requests storage access plus what it records with. Video, shoot and audio
        // force the count to 1, while album and file keep maxCount; an unknown type requests
        // nothing.
        switch (type) {
            case Constants.UploadFileEnum.album:
                checkPermission(type, maxCount,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE});
                break;
            case Constants.UploadFileEnum.video:
                checkPermission(type, 1,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO});
                break;
            case Constants.UploadFileEnum.shoot:
                checkPermission(type, 1,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA});
                break;
            case Constants.UploadFileEnum.audio:
                checkPermission(type, 1,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO});
                break;
            case Constants.UploadFileEnum.file:
                checkPermission(type, maxCount,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE});
                break;
        }
    }

    private void checkPermission(int type, int maxCount, String[] mPermissionList) {
        // If any permission is refused, nothing further happens and the pending handlerSync is not
        // completed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.checkPermission(WVDSBridgeInvoke.this, mPermissionList,
                        new PermissionCallback() {
                            @Override
                            public void onRequestCallBack(boolean isAllow) {
                                if (isAllow) {
                                    // Audio uses the in-page MP3RecordView instead of the picker.
                                    // When a recording completes, the batch is reset, the path is
                                    // kept for later deletion, the single file is uploaded and the
                                    // record button is hidden again.
                                    if (type == Constants.UploadFileEnum.audio) {
                                        //录音
                                        recordingBtn.setVisibility(View.VISIBLE);
                                        mViewRecord.setRootView(recordingBtn);
                                        mViewRecord.setOnRecordCompleteListener((filePath,
                                                                                 duration) -> {
                                            resetUpload();
                                            recordedFilePath = filePath;
                                            List<String> path = new ArrayList<>();
                                            path.add(filePath);
                                            uploadQiNiuFile(path);
                                            recordingBtn.setVisibility(View.GONE);
                                        });
                                        // The chooser dialog is dismissed as soon as the recorder
                                        // is shown, not when recording ends.
                                        if (null != mUploadFileDialog) {
                                            mUploadFileDialog.dismiss();
                                        }
                                    } else if (type == Constants.UploadFileEnum.file) {

                                        // Files come from AllFileActivity under request code 370,
                                        // opened without a transition animation; the selection
                                        // returns through the 370 branch of onActivityResult.
                                        Intent intent = new Intent(WVDSBridgeInvoke.this,
                                                AllFileActivity.class);
                                        startActivityForResult(intent, 370);
                                        overridePendingTransition(0, 0);
                                    } else {
                                        open(type, maxCount);
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Builds the multimedia picker for one type and starts it with REQUEST_CODE_CHOOSE; the chosen
     * paths come back through onActivityResult and are uploaded there.
     */
    private void open(int type, int maxCount) {
        CameraSetting cameraSetting = new CameraSetting();
        AlbumSetting albumSetting = new AlbumSetting(true)
                .countable(true)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .originalEnable(true)
                .maxOriginalSize(10);
        RecorderSetting recorderSetting = new RecorderSetting();
        GlobalSetting setting = MultiMediaSetting.from(this)
                .choose(MimeType.ofAll());
        // defaultPosition is 2 for audio, 1 for shoot and video, and 0 for album and any other
        // type; shoot limits the camera to images and video limits it to video.
        if (type == Constants.UploadFileEnum.audio) {
            //录音
            setting.defaultPosition(2);
            cameraSetting.mimeTypeSet(MimeType.ofAll());
        } else if (type == Constants.UploadFileEnum.shoot) {
            //拍摄照片
            setting.defaultPosition(1);
            cameraSetting.mimeTypeSet(MimeType.ofImage());
        } else if (type == Constants.UploadFileEnum.video) {
            //视频文件上传
            setting.defaultPosition(1);
            cameraSetting.mimeTypeSet(MimeType.ofVideo());
        } else if (type == Constants.UploadFileEnum.album) {
            //从手机中选择:
            setting.defaultPosition(0);
            // Album mode restricts the album to images only and to a single media type.
            albumSetting.showSingleMediaType(true);
            albumSetting.mimeTypeSet(MimeType.ofImage());
        } else {
            //文件上传
            setting.defaultPosition(0);
            cameraSetting.mimeTypeSet(MimeType.ofAll());
            albumSetting.mimeTypeSet(MimeType.ofAll());
        }
        setting.cameraSetting(cameraSetting);
        setting.recorderSetting(recorderSetting);
        setting.albumSetting(albumSetting);
        // The SaveStrategy authority is the same FileProvider authority used in
        // initWebViewChromeClient. The same count is applied to all three media kinds, so shoot
        // and video arrive here with 1.
        setting.setOnMainListener(state_max -> Toast.makeText(this, "自定义失败信息：录音已经达到上限", Toast.LENGTH_LONG).show())
                .allStrategy(new SaveStrategy(true, "com.easy.course.fileprovider", "easy/course"))
                .imageEngine(new Glide4Engine())
                .maxSelectablePerMediaType(maxCount, maxCount, maxCount)
                .forResult(Constants.REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches are tested in order, mostly on resultCode; only the REQUEST_CODE_CHOOSE branch
        // tests requestCode. A result carrying REQUEST_GO_BACK therefore lands here whatever
        // request started it.
        if (resultCode == Constants.REQUEST_GO_BACK) {
            if (data != null) {
                String cbFuncName = data.getStringExtra("cbFuncName");
                String resultData = data.getStringExtra("data");
                // getSelectData from a screen opened with type "share" or "group" is passed up to
                // this screen's own opener, which then closes; in every other case the named page
                // function is called with the data as its only argument.
                if ("getSelectData".equals(cbFuncName)) {
                    if ("share".equals(fromType) || "group".equals(fromType)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("cbFuncName", cbFuncName);
                        bundle.putString("data", resultData);
                        intent.putExtras(bundle);
                        setResult(Constants.REQUEST_GO_BACK, intent);
                        finish();
                    } else {
                        webView.callHandler(cbFuncName, new Object[]{resultData}, new OnReturnValue<String>() {
                            @Override
                            public void onValue(String retValue) {
                            }
                        });
                    }
                } else {
                    webView.callHandler(cbFuncName, new Object[]{resultData}, new OnReturnValue<String>() {
                        @Override
                        public void onValue(String retValue) {
                        }
                    });
                }
            }

        } else if (requestCode == Constants.REQUEST_CODE_CHOOSE) {
            if (data != null) {
                // Picker types 0, 1 and 3 upload the returned path list; type 2 uploads the one
                // recording file if present. Any other value uploads nothing and sends no reply.
                switch (MultiMediaSetting.obtainMultimediaType(data)) {
                    case 0:
                        resetUpload();
                        uploadQiNiuFile(MultiMediaSetting.obtainPathResult(data));
                        break;
                    case 1:
                        resetUpload();
                        uploadQiNiuFile(MultiMediaSetting.obtainPathResult(data));
                        break;
                    case 3:
                        resetUpload();
                        uploadQiNiuFile(MultiMediaSetting.obtainPathResult(data));
                        break;
                    case 2:
                        resetUpload();
                        RecordingItem recordingItem = MultiMediaSetting.obtainRecordingItemResult(data);
                        if (null != recordingItem) {
                            List<String> filePaths = new ArrayList<>();
                            filePaths.add(recordingItem.getFilePath());
                            uploadQiNiuFile(filePaths);
                        }
                        break;
                }
            }

            // The chooser dialog is dismissed for every choose result, including a cancelled pick
            // that returns no data.
            if (null != mUploadFileDialog) {
                mUploadFileDialog.dismiss();
            }
        } else if (resultCode == Constants.REQUEST_CODE_SELECTOR) {
            if (null != data) {
                // Passes GroupAc's "data" extra to the handler stored by selector.
                String resultData = data.getStringExtra("data");
                if (handlerSync != null) {
                    handlerSync.complete(resultData);
                }
            }
        } else if (resultCode == Constants.REQUEST_OPEN_CONTROL) {
            if (null != data) {
                // Passes the child screen's "data" extra to the handler stored by openControl.
                String resultData = data.getStringExtra("data");

                if (handlerSync != null) {
                    handlerSync.complete(resultData);
                }
            }
        } else if (resultCode == 370) {
            if (null != mUploadFileDialog) {
                mUploadFileDialog.dismiss();
            }
            resetUpload();
            List<String> filePaths = new ArrayList<>();
            ArrayList<FileItem> fileItems = data.getParcelableArrayListExtra("file");
            if (null != fileItems && fileItems.size() > 0) {
                for (FileItem item : fileItems) {
                    filePaths.add(item.getPath());
                }
                uploadQiNiuFile(filePaths);
            }
        }
    }

    /**
     * Uploads the paths one at a time by calling itself from each success callback. For [a, b]:
     * index 0 shows the dialog and sends a; success stores a's response, sets index 1 and sends b;
     * success sets index 2, which equals the size, so the else branch replies with a two-element
     * array. An empty list replies with "[]" at once.
     */
    private void uploadQiNiuFile(List<String> mSelected) {
        if (uploadIndex == 0) {
            mDialogLoading = new DialogLoading(this);
            mDialogLoading.show();
        }
        if (null != mSelected && mSelected.size() > uploadIndex) {
            // Each file gets a fresh key from getUpFileKey, and uses the token held in
            // LoginManager at that moment.
            String key = getUpFileKey(mSelected.get(uploadIndex));
            Utils.getFileName(key);
            QiniuUtils.uploadFile(mSelected.get(uploadIndex), key,
                    LoginManager.getInstance().getQiNiuToKen(),
                    new QiniuUtils.UploadCallbackQiNiu() {
                        @Override
                        public void onCallBack(String key, ResponseInfo info) {
                            try {
                                // Status 200 is the only success; any other status, or a missing
                                // response body, goes to the catch with its message.
                                if (info.statusCode != 200) throw new Exception(info.error);
                                // The index is still the position of the file that just finished,
                                // because it only advances on the following lines.
                                File file = new File(mSelected.get(uploadIndex));
                                info.response.put("name", file.getName());
                                uploadComplete.add(info.response);

                                // Advanced only after the response is stored, so the next call
                                // uploads the following path or ends the batch.
                                uploadIndex++;
                                uploadQiNiuFile(mSelected);
                            } catch (Exception e) {
                                // A failed file ends the batch, and the page is told of the failure.
                                mDialogLoading.dismiss();
                                handlerSync.complete("{success:" + 206 + ",msg:'" + e.getMessage() + "'}");
                            }
                        }
                    });
        } else {
            if (null != mDialogLoading) {
                mDialogLoading.dismiss();
            }
            //回调json
            if (handlerSync != null) {
                // The reply is the list's toString, a JSON array text of the stored response
                // objects.
                handlerSync.complete(uploadComplete.toString());
            }
            //删除录音文件
            try {
                // Reached only when the batch ends successfully, so after a failed upload the
                // recording stays on disk.
                if (recordedFilePath != null && !TextUtils.isEmpty(recordedFilePath)) {
                    File file = new File(recordedFilePath);
                    if (null != file && file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Builds the object key from the user's cid and uid, the current minute and the current
     * millis. For cid "c1", uid 7 and "/x/a.mp3" it gives
     * cidc1/uid7/<yyyyMMddHHmm>/mobile/rc-upload-<millis>.mp3. Without a logged-in user it returns
     * GAPP.Empty.
     */
    private String getUpFileKey(String path) {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (null != userInfo) {
            cid = userInfo.getCid();
            String uid = String.valueOf(userInfo.getUid());
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
            String time = format.format(new Date(System.currentTimeMillis()));  //获取当前时间
            String extensionName = Utils.getExtensionName(path);//扩展名
            return String.format(
                    "cid%s/uid%s/%s/mobile/rc-upload-%s.%s",
                    cid,
                    uid,
                    time,
                    String.valueOf(System.currentTimeMillis()),
                    extensionName);
        }
        return GAPP.Empty;
    }

    /**
     * Must run before each new batch: uploadQiNiuFile treats index 0 as the start and appends to
     * uploadComplete.
     */
    private void resetUpload() {
        uploadIndex = 0;
        uploadComplete.clear();
    }

    /**
     * Stores the handler and opens another instance of this screen with the page's url, title,
     * cbBtnTxt and cbFuncName; the child's value returns through the REQUEST_OPEN_CONTROL branch.
     * A missing key sends the error reply instead.
     */
    public void openControl(final JSONObject obj, final CompletionHandler<String> handler) {
        try {
            handlerSync = handler;

            go(WVDSBridgeInvoke.this, obj.getString("url"), obj.getString("title"),
                    obj.getString("cbBtnTxt"),
                    obj.getString("cbFuncName"));
        } catch (Exception e) {
            handler.complete("{success:" + 206 + ",msg:'" + e.getMessage() + "'}");
        }
    }

    public String getUrl() {
        // Each getter reads a launch extra and returns null when the go overload used did not set
        // it; for example, go(context, url, title) sets only url and title.
        return getIntent().getStringExtra("url");
    }

    public String getTitles() {
        return getIntent().getStringExtra("title");
    }

    public String getCbBtnTxt() {
        return getIntent().getStringExtra("cbBtnTxt");
    }

    public String getIcon() {
        return getIntent().getStringExtra("icon");
    }

    //cbFuncName
    public String cbFuncName() {
        return getIntent().getStringExtra("cbFuncName");
    }

    //type 类型
    public String getFromType() {
        return getIntent().getStringExtra("type");
    }

    public static void go(Context context) {
        // Passes GAPP.Empty for every field and so ends in the overload that starts with
        // REQUEST_OPEN_CONTROL.
        go(context, GAPP.Empty, GAPP.Empty, GAPP.Empty, GAPP.Empty);
    }

    public static void go(Context context, String url, String title) {
        // The context is cast to Activity, so callers must pass an Activity; results come back
        // under REQUEST_GO_BACK.
        Intent intent = new Intent(context, WVDSBridgeInvoke.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        ((Activity) context).startActivityForResult(intent, Constants.REQUEST_GO_BACK);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    public static void go(Context context, String url, String title, String fromType) {
        Intent intent = new Intent(context, WVDSBridgeInvoke.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // The extra "type" is what getFromType and fromType read.
        intent.putExtra("type", fromType);
        ((Activity) context).startActivityForResult(intent, Constants.REQUEST_GO_BACK);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    public static void go(Context context, String url, String title, String cbBtnTxt, String cbFuncName) {
        go(context, url, title, cbBtnTxt, cbFuncName, GAPP.Empty);
    }

    public static void go(Context context, String url, String title, String cbBtnTxt, String cbFuncName, String icon) {
        // Starts with REQUEST_OPEN_CONTROL and sets all five extras that toolbar() reads.
        Intent intent = new Intent(context, WVDSBridgeInvoke.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("cbBtnTxt", cbBtnTxt);
        intent.putExtra("cbFuncName", cbFuncName);
        intent.putExtra("icon", icon);
        ((Activity) context).startActivityForResult(intent, Constants.REQUEST_OPEN_CONTROL);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    private void initWebViewChromeClient(DWebView webView, final ImageView imageView) {
        final WebSettings webViewSettings = webView.getSettings();

        // Network images stay blocked until progress reaches 100, so the page text renders first.
        webViewSettings.setBlockNetworkImage(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.e("WebChromeClient", "shouldOverrideUrlLoading: " + view.getUrl());
                // When the view's URL equals the FileProvider URI of native.html in the
                // app-private "web" directory, the screen closes immediately, before the progress
                // bar is updated.
                String path = getDir("web", getApplicationContext().MODE_PRIVATE).getPath();
                File f = new File(path +"/native.html");
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.easy.course.fileprovider", f);
                if (uri.toString().equals(view.getUrl())){
                    finish();
                    return;
                }

                // At 100 the bar hides and images are unblocked; below 100 the bar is shown again
                // if hidden and its value is updated.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webViewSettings.setBlockNetworkImage(false);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        // A plain client keeps link navigation inside this view.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onBackPressed() {
        // Same rule as the toolbar back arrow: go back in web history while possible, otherwise
        // close.
        if (webView.canGoBack()) {
            webView.loadUrl("javascript:stopPageMedia()");
            webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Not bound when the screen opened without a login.
        if (layout == null) return;
        // Detaches layout from its parent and then empties it, which also removes the web view;
        // the parent's other children are cleared too.
        ViewGroup parent = (ViewGroup) layout.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        layout.removeAllViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_web_invoke;
    }

    @Override
    protected void startInvoke() {
    }

    //支付宝h5页面
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            WebView.HitTestResult hitTestResult = view.getHitTestResult();

            //hitTestResult==null解决重定向问题
            if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                view.loadUrl(url);
                return true;
            }

            // Any scheme other than http(s) is swallowed: returning true without loading means
            // nothing opens.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return true;
            }
            PayTask task = new PayTask(WVDSBridgeInvoke.this);
            boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel result) {
                    final String returnUrl = result.getReturnUrl();
                    if (!TextUtils.isEmpty(returnUrl)) {
                        // The return URL is posted to the UI thread before loading it into the
                        // view.
                        WVDSBridgeInvoke.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl(returnUrl);
                            }
                        });
                    }
                }
            });

            if (!isIntercepted) {
                view.loadUrl(url);
            }
            // Returns true in every path, so the web view never loads URLs on its own.
            return true;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clearing history on every update and every finished page keeps canGoBack false, so
            // back presses close the screen rather than navigate.
            view.clearHistory();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.clearHistory();
        }
    }


}
