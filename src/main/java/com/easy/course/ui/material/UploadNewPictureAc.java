/*
 * Lets the user pick images from the camera or album into a three-column grid, choose a category
 * through a web page, then uploads each picked image to Qiniu one at a time and registers the
 * whole batch with the server. imageList holds the chosen paths followed by the "add" placeholder,
 * which stays last and is shown by the same adapter. save checks the category and the list,
 * fetches an upload token, then uploadImageQiNiu walks imageList by uploadImageIndex, collecting
 * results into upBatchPicture, and after the last image sends that list through MaterialDao. A
 * successful save sets RESULT_OK and finishes, answering the request started by
 * goUploadNewPictureAc.
 */
package com.easy.course.ui.material;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.adapter.AddNewPictureAdapter;
import com.easy.course.adapter.base.BaseRecycleAdapter;
import com.easy.course.common.Constants;
import com.easy.course.common.GifSizeFilter;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.BatchPicture;
import com.easy.course.entity.QiNiuTokenEntity;
import com.easy.course.entity.UserInfo;
import com.easy.course.glide.Glide4Engine;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.MaterialDao;
import com.easy.course.net.dao.UserDao;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.utils.PermissionCallback;
import com.easy.course.utils.PermissionUtils;
import com.easy.course.utils.QiniuUtils;
import com.easy.course.utils.Utils;
import com.easy.course.widget.dialog.DialogCallback;
import com.easy.course.widget.dialog.NormalDialog;
import com.easy.course.widget.dialog.UploadFileDialog;
import com.qiniu.android.http.ResponseInfo;
import com.zhongjh.albumcamerarecorder.settings.AlbumSetting;
import com.zhongjh.albumcamerarecorder.settings.CameraSetting;
import com.zhongjh.albumcamerarecorder.settings.GlobalSetting;
import com.zhongjh.albumcamerarecorder.settings.MultiMediaSetting;
import com.zhongjh.albumcamerarecorder.settings.RecorderSetting;

import gaode.zhongjh.com.common.entity.SaveStrategy;
import gaode.zhongjh.com.common.enums.MimeType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 上传图片
 */
public class UploadNewPictureAc extends BaseActivity {


    @BindView(R.id.picture_category_tv)
    TextView pictureCategoryTv;

    @BindView(R.id.picture_rv)
    RecyclerView pictureRv;

    @BindView(R.id.loading_ll)
    RelativeLayout loading_ll;

    private AddNewPictureAdapter pictureAdapter;

    /**
     * Request code passed to forResult in open and matched in onActivityResult to recognise the
     * picker's answer.
     */
    protected static final int REQUEST_CODE_CHOOSE = 236;

    private UploadFileDialog mUploadFileDialog;

    /**
     * Shared with the adapter, so changes show after notifyDataSetChanged; the "add" entry added
     * in initPictureGrid must remain the last element because upload stops before it and new paths
     * are inserted in front of it.
     */
    private List<String> imageList = new ArrayList<>();

    /**
     * Shows all error and success messages; the success branch replaces it with a fresh instance
     * before showing its message.
     */
    private NormalDialog dialog;

    //上传到七牛云的批量图片
    private List<BatchPicture> upBatchPicture = new ArrayList<>();

    /**
     * Both ids come from the category page result in onActivityResult; an empty treeId blocks
     * save, and both are parsed as numbers when the batch is sent.
     */
    private String companyId = GAPP.Empty;
    private String treeId = GAPP.Empty;

    //当前上传图片的下标
    private int uploadImageIndex = 0;

    @Override
    protected void initWidget() {
        toolbarUtil.setTitle(getResources().getString(R.string.new_create_picture));
        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        toolbarUtil.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarUtil.setToolbarLine(View.VISIBLE);
        //顶部右侧
        toolbarUtil.setRightText(getString(R.string.upload));
        TextView rightView = toolbarUtil.getRightView();
        rightView.setTextColor(Color.WHITE);
        rightView.setBackgroundResource(R.drawable.selector_upload_bg);
        // Stays disabled until onActivityResult inserts picked paths, so save cannot run before
        // any image is chosen.
        rightView.setEnabled(false);
        rightView.setPadding(15, 5, 15, 5);
        toolbarUtil.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        //隐藏低部
        footerSetting.setVisible(View.GONE);
        dialog = new NormalDialog(this);
    }

    @Override
    protected void startInvoke() {
        initPictureGrid();
    }

    /**
     * 选择拍照，录像，相册的弹窗
     */
    private void showSelectPictureDialog() {
        List<String> datalist = new ArrayList<>();
        datalist.add("shoot");
        datalist.add("album");
        // Offers only the "shoot" and "album" entries; the chosen type comes back through
        // onSelectType.
        mUploadFileDialog = new UploadFileDialog(UploadNewPictureAc.this, datalist, 1);
        mUploadFileDialog.setOnSelectItemListener(new UploadFileDialog.OnSelectItemListener() {
            @Override
            public void onSelectType(int type) {
                // The type is passed on to open(). Shooting allows 1 item per media
                // type; the album allows up to 5 images.
                switch (type) {
                    case Constants.UploadFileEnum.shoot://拍照
                        checkPermission(type, 1, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA});
                        break;
                    case Constants.UploadFileEnum.album://相册
                        checkPermission(type, 5, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE});
                        break;
                    default:
                        break;
                }
            }
        });
        mUploadFileDialog.show();
    }

    /**
     * 递归上传图片到七牛云
     */
    private void uploadImageQiNiu(final List<String> paths) {
        // The last index is the "add" placeholder, so uploading ends before it: with imageList [a,
        // b, "add"], size 3, indexes 0 and 1 upload and index 2 triggers the batch call.
        if (paths == null || paths.size() - 1 <= uploadImageIndex) {
            // Sends every collected BatchPicture under the chosen company and tree; this request
            // runs only once per save, after the upload chain finishes.
            MaterialDao.getInstance().addBatchPicture(Long.parseLong(companyId), Integer.parseInt(treeId), this.upBatchPicture, new ResCallBack<BaseBean>(this) {
                @Override
                public void onCall(@Nullable BaseBean result, @NonNull Call call, @NonNull Response response) throws JSONException {
                    loading_ll.setVisibility(View.GONE);
                    if (result != null && result.getCode() == 0) {
                        dialog = new NormalDialog(UploadNewPictureAc.this);
                        dialog.showSingle("保存成功!", getResources().getString(R.string.ok), new DialogCallback<Boolean>() {
                            @Override
                            public void selectResult(Boolean result) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    } else {
                        // A failed result keeps the screen open so the user can press upload
                        // again.
                        dialog.showSingle(result != null ? result.getDesc() : GAPP.Empty, getResources().getString(R.string.ok), null);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    loading_ll.setVisibility(View.GONE);
                    dialog.showSingle(e.getMessage(), getResources().getString(R.string.ok), null);
                }
            });

        } else {
            // 获取文件存储的key
            String key = getUpFileKey(paths.get(uploadImageIndex));
            final String fileName = Utils.getFileName(paths.get(uploadImageIndex));
            // Uses the token stored by qiNiuToken just before this chain started.
            QiniuUtils.uploadFile(paths.get(uploadImageIndex), key, LoginManager.getInstance().getQiNiuToKen(), new QiniuUtils.UploadCallbackQiNiu() {
                @Override
                public void onCallBack(String key, ResponseInfo info) {
                    try {
                        if (info.statusCode == 200) {
                            BatchPicture batchPicture = new BatchPicture();
                            batchPicture.setTitle(fileName);
                            // All fields come from the upload response JSON; a missing field
                            // throws and falls into the catch below.
                            batchPicture.setImg(info.response.getString("key"));
                            batchPicture.setBucket(info.response.getString("bucket"));
                            batchPicture.setWide(info.response.getJSONObject("imgInfo").getString("width"));
                            batchPicture.setHigh(info.response.getJSONObject("imgInfo").getString("height"));
                            batchPicture.setVolume(info.response.getJSONObject("imgInfo").getString("size"));
                            batchPicture.setSuffix(info.response.getString("ext"));
                            // The sort value is the image's index in imageList, so the server
                            // order matches the grid order.
                            batchPicture.setSort(String.valueOf(uploadImageIndex));
                            upBatchPicture.add(batchPicture);
                            uploadImageIndex++;
                            // The next upload starts only from this callback, so images go up one
                            // after another and never in parallel.
                            uploadImageQiNiu(paths);
                        } else {
                            // A non-200 status ends the chain here: the batch call is never made
                            // and pictures already uploaded are not registered.
                            loading_ll.setVisibility(View.GONE);
                            dialog.showSingle("上传图片失败:" + info.error, getResources().getString(R.string.ok), null);
                        }
                    } catch (Exception e) {
                        // When the response cannot be read, this image is left out of the batch
                        // and the chain moves on to the next one.
                        uploadImageIndex++;
                        uploadImageQiNiu(paths);
                    }
                }
            });
        }
    }

    /**
     * 上传文件时，获得文件存储的key
     *
     * @param path 本地文件的路径
     * @return key
     */
    private String getUpFileKey(@NonNull String path) {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            final String cid = userInfo.getCid();
            final String uid = String.valueOf(userInfo.getUid());
            final String formatString = "yyyyMMddHHmm";
            SimpleDateFormat format = new SimpleDateFormat(formatString);
            String time = format.format(new Date(System.currentTimeMillis()));
            String extension = Utils.getExtensionName(path);
            // Builds a path from the user's cid and uid, the minute-level time, the current
            // milliseconds and the file's extension, so two uploads in the same minute still get
            // different names.
            return String.format("cid%s/uid%s/%s/mobile/rc-upload-%s.%s", cid, uid, time, String.valueOf(System.currentTimeMillis()), extension);
        }
        // With no logged-in user the key is empty.
        return GAPP.Empty;
    }

    /**
     * 获取七牛云token,并去调用上传图片方法
     */
    private void qiNiuToken() {
        // The token is stored in LoginManager rather than passed along, and the upload chain
        // starts only after it arrives.
        UserDao.getInstance().qiNiuToken("2", new ResCallBack<BaseBean<QiNiuTokenEntity>>(this) {
            @Override
            public void onCall(@Nullable BaseBean<QiNiuTokenEntity> result, @NonNull Call call, @NonNull Response response) throws JSONException {
                if (result != null && result.getData() != null && result.getCode() == 0) {
                    LoginManager.getInstance().setQiNiuToKen(result.getData().getToken());
                    // Starts the chain over the whole imageList from the index reset in save.
                    uploadImageQiNiu(imageList);
                } else {
                    loading_ll.setVisibility(View.GONE);
                    dialog.showSingle("获取七牛云token失败:" + (result != null ? result.getDesc() : GAPP.Empty), getResources().getString(R.string.ok), null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loading_ll.setVisibility(View.GONE);
                dialog.showSingle("获取七牛云token失败:" + e.getMessage(), getResources().getString(R.string.ok), null);
            }
        });
    }

    private void initPictureGrid() {
        // The placeholder is the first entry here, and picked paths are later inserted before it.
        imageList.add("add");
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        pictureRv.setLayoutManager(manager);
        pictureAdapter = new AddNewPictureAdapter(UploadNewPictureAc.this, imageList);
        pictureRv.setAdapter(pictureAdapter);
        pictureAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                // Only the placeholder opens the picker; taps on picked images do nothing.
                if ("add".equals(obj)) {
                    //加号
                    showSelectPictureDialog();
                }
            }
        });
    }

    public static void goUploadNewPictureAc(Context context) {
        Intent intent = new Intent(context, UploadNewPictureAc.class);
        // The context must be an Activity, since it is cast to start the screen for a result.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).startActivityForResult(intent, Constants.REQUEST_ADD_NEW_PICTURE);
    }

    private void checkPermission(final int type, final int count, final String[] strings) {
        // Runs the check on the UI thread, so it can be called from the dialog callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.checkPermission(UploadNewPictureAc.this, strings, new PermissionCallback() {
                    @Override
                    public void onRequestCallBack(boolean granted) {
                        // When permission is denied, nothing opens and no message is shown.
                        if (granted) {
                            open(type, count);
                        }
                    }
                });
            }
        });
    }

    /**
     * 相册、拍照、录制初始化
     *
     * @param type 选择的类型
     * @param count       每种类型最多可选数量
     */
    private void open(int type, int count) {

        // 相机的一些配置
        CameraSetting cameraSetting = new CameraSetting();
        // 相册的一些配置
        AlbumSetting albumSetting = new AlbumSetting(true).countable(true).addFilter(new GifSizeFilter(320, 320, 5242880)).originalEnable(true).maxOriginalSize(10);
        // 录像的一些配置
        RecorderSetting recorderSetting = new RecorderSetting();
        // 多媒体功能,默认全选
        GlobalSetting globalSetting = MultiMediaSetting.from(this).choose(MimeType.ofAll());
        // Shoot opens the camera tab for images only; album opens the album tab showing only
        // images; any other type falls back to the first tab with all media.
        if (type == Constants.UploadFileEnum.audio) {
            //相机
            globalSetting.defaultPosition(2);
            cameraSetting.mimeTypeSet(MimeType.ofAll());
        } else if (type == Constants.UploadFileEnum.shoot) {
            //拍照
            globalSetting.defaultPosition(1);
            cameraSetting.mimeTypeSet(MimeType.ofImage());
        } else if (type == Constants.UploadFileEnum.video) {
            //视频
            globalSetting.defaultPosition(1);
            cameraSetting.mimeTypeSet(MimeType.ofVideo());
        } else if (type == Constants.UploadFileEnum.album) {
            //相册
            globalSetting.defaultPosition(0);
            albumSetting.showSingleMediaType(true);
            albumSetting.mimeTypeSet(MimeType.ofImage());
        } else {
            globalSetting.defaultPosition(0);
            cameraSetting.mimeTypeSet(MimeType.ofAll());
            albumSetting.mimeTypeSet(MimeType.ofAll());
        }
        // cameraSetting recorderSetting
        globalSetting.cameraSetting(cameraSetting);
        globalSetting.recorderSetting(recorderSetting);
        // albumSetting
        globalSetting.albumSetting(albumSetting);
        // The listener shows a fixed toast for whatever message the picker sends.
        globalSetting.setOnMainListener((String s) -> {
                    Toast.makeText(this, "自定义失败信息：录音已经达到上限", Toast.LENGTH_LONG).show();
                })
                // 保存的地址
                .allStrategy(new SaveStrategy(true, "com.easy.course.fileprovider", "easy/course"))
                // 图片加载引擎
                .imageEngine(new Glide4Engine())
                // 每种类型最多可选数量
                .maxSelectablePerMediaType(count, count, count)
                .forResult(REQUEST_CODE_CHOOSE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE) {
            // Only results whose multimedia type is 0 are added; others are ignored but the
            // selection dialog is still dismissed.
            if (data != null && MultiMediaSetting.obtainMultimediaType(data) == 0) {

                // Inserted at size minus one so the placeholder stays last: ["add"] plus [a, b]
                // gives [a, b, "add"].
                List<String> paths = MultiMediaSetting.obtainPathResult(data);
                //相册
                imageList.addAll(imageList.size() - 1, paths);
                pictureAdapter.notifyDataSetChanged();
                // Upload becomes available once any paths have been handled here.
                toolbarUtil.getRightView().setEnabled(true);
            }
            if (mUploadFileDialog != null) {
                mUploadFileDialog.dismiss();
            }
        } else if (resultCode == Constants.REQUEST_OPEN_CONTROL && data != null) {
            try {
                pictureCategoryTv.setText(GAPP.Empty);
                // Cleared before parsing, so a reply missing a field leaves that id empty instead
                // of keeping the previous choice.
                treeId = companyId = GAPP.Empty;
                JSONObject jsonObject = new JSONObject(data.getStringExtra("data"));
                if (!jsonObject.isNull("treeName")) {
                    pictureCategoryTv.setText(jsonObject.getString("treeName"));
                } else {
                    pictureCategoryTv.setText(GAPP.Empty);
                }
                if (!jsonObject.isNull("companyId")) {
                    companyId = jsonObject.getString("companyId");
                }
                if (!jsonObject.isNull("treeId")) {
                    treeId = jsonObject.getString("treeId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存
     */
    private void save() {
        // A category must be chosen first, because treeId is required by the batch call.
        if (treeId.length() == 0) {
            dialog.showSingle(getResources().getString(R.string.select_category),
                    getResources().getString(R.string.ok), null);
            return;
        }
        //相册图片多余一张就代表选择了图片
        if (imageList.size() <= 1) {
            dialog.showSingle(getResources().getString(R.string.create_image_empty),
                    getResources().getString(R.string.ok), null);
            return;
        }
        // The loading view stays visible until the token, upload or batch step reports success or
        // failure.
        loading_ll.setVisibility(View.VISIBLE);
        // Resetting the index and results lets a retry after a failed upload start from the first
        // image without duplicates.
        uploadImageIndex = 0;
        upBatchPicture.clear();
        qiNiuToken();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_upload_new_picture;
    }

    @OnClick({R.id.picture_category_tv})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.picture_category_tv) {
            // Opens the category picker page; its selection returns through onActivityResult.
            String url = LoginManager.getInstance().getH5Host() + Constants.HtmlUrl.PictureUrl;
            WVDSBridgeInvoke.go(this, url, getResources().getString(R.string.select_catalog), "确认", "getTreeSelect");
        }
    }
}
