/*
 * Lets the user pick page images for an existing book, then uploads them one at a time to Qiniu
 * and saves the results as pages of that book. Pictures chosen through the camera/album picker are
 * added to imageList, which always ends with an "add" sentinel that the grid shows as its add
 * button. Pressing upload runs save, then qiNiuToken, then uploadImageQiNiu. uploadImageQiNiu
 * calls itself once per finished image, using uploadImageIndex as its cursor, and calls submit
 * when none are left. A separate cover flow (isCover) only previews one picture and keeps its path
 * in bookCover.
 */
package com.easy.course.ui.material;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.easy.course.entity.BatchBook;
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

public class UploadBookContentAc extends BaseActivity {


    //region 变量区
    protected static final int REQUEST_CODE_CHOOSE = 236;
    //到此添加书本内容
    protected static final String MATERIAL_UPLOAD_BOOK_ID = "MATERIAL_UPLOAD_BOOK_ID";
    /**
     * Both extras are read in initWidget; goUploadBookContentAc is the launcher that fills them.
     */
    protected static final String MATERIAL_UPLOAD_BOOK_COMPANY_ID = "MATERIAL_UPLOAD_BOOK_COMPANY_ID";
    @BindView(R.id.book_rv)
    RecyclerView bookRv;
    @BindView(R.id.loading_ll)
    RelativeLayout loading_ll;
    /**
     * Local image paths followed by the "add" sentinel, so the real image count is always size() -
     * 1.
     */
    private List<String> imageList = new ArrayList<>();
    private AddNewPictureAdapter pictureAdapter;
    @BindView(R.id.books_name_tv)
    EditText booksNameTv;
    @BindView(R.id.book_category_tv)
    TextView bookCategoryTv;
    @BindView(R.id.book_cover_review_iv)
    ImageView bookCoverReviewIv;
    @BindView(R.id.book_cover_del_iv)
    ImageView bookCoverDelIv;
    @BindView(R.id.book_cover_add_tv)
    TextView bookCoverAddTv;
    // 选择弹出
    private UploadFileDialog mUploadFileDialog;
    /**
     * Qiniu results collected during one upload run; save clears it before each run starts.
     */
    private List<BatchBook> upBatchBook = new ArrayList<>();
    /**
     * companyId starts from the launch intent, and a category-picker result in onActivityResult
     * overwrites it; submit parses whatever value is held at that point.
     */
    String companyId = GAPP.Empty;
    String treeId = GAPP.Empty;
    String bookCover = GAPP.Empty;
    //到此添加书本内容
    private String bookId = "";
    private NormalDialog dialog;
    /**
     * Position in imageList of the next image to upload; it moves forward on success and on a
     * parse failure, and save resets it to 0.
     */
    private int uploadImageIndex = 0;
    //判断是否是封面
    private boolean isCover;
    //endregion

    @Override
    protected void initWidget() {
        //设置标题
        toolbarUtil.setTitle(getResources().getString(R.string.new_create_book));
        // The upload button starts disabled and is only enabled in onActivityResult once page
        // images have been added.
        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        toolbarUtil.setLeftClick(v -> finish());
        toolbarUtil.setToolbarLine(View.VISIBLE);
        toolbarUtil.setRightText(getString(R.string.upload));
        TextView rightView = toolbarUtil.getRightView();
        rightView.setTextColor(Color.WHITE);
        rightView.setBackgroundResource(R.drawable.selector_upload_bg);
        rightView.setEnabled(false);
        rightView.setPadding(15, 5, 15, 5);
        toolbarUtil.setRightClick(v -> save());
        footerSetting.setVisible(View.GONE);
        dialog = new NormalDialog(this);
        bookId = getIntent().getStringExtra(MATERIAL_UPLOAD_BOOK_ID);
        companyId = getIntent().getStringExtra(MATERIAL_UPLOAD_BOOK_COMPANY_ID);
    }

    @Override
    protected void startInvoke() {
        initPictureGrid();
    }

    /**
     * The category row opens a web page whose selection comes back through onActivityResult under
     * REQUEST_OPEN_CONTROL; deleting the cover only resets the preview views and bookCover.
     */
    @OnClick({R.id.book_category_tv, R.id.book_cover_del_iv, R.id.book_cover_add_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.book_category_tv:
                WVDSBridgeInvoke.go(UploadBookContentAc.this,
                        LoginManager.getInstance().getH5Host() + Constants.HtmlUrl.BookUrl,
                        getResources().getString(R.string.select_catalog), "确认", "getTreeSelect");
                break;
            case R.id.book_cover_add_tv:
                isCover = true;
                showSelectPictureDialog();
                break;
            case R.id.book_cover_del_iv:
                bookCoverAddTv.setVisibility(View.VISIBLE);
                bookCoverReviewIv.setVisibility(View.GONE);
                bookCoverDelIv.setVisibility(View.GONE);
                bookCover = "";
                break;
            default:
                break;
        }
    }

    /**
     * The shooting tab is limited to one picture; the album tab allows one for a cover and five
     * for pages, depending on the isCover flag set by the caller.
     */
    private void showSelectPictureDialog() {
        List<String> nameList = new ArrayList<>();
        nameList.add("shoot");
        nameList.add("album");
        mUploadFileDialog = new UploadFileDialog(this, nameList, 1);
        mUploadFileDialog.setOnSelectItemListener(type -> {
            if (type == Constants.UploadFileEnum.shoot) {
                checkPermission(type, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
            } else if (type == Constants.UploadFileEnum.album) {
                checkPermission(type, isCover ? 1 : 5, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        });
        mUploadFileDialog.show();
    }

    /**
     * 上传图片到七牛
     *
     * @param upImages 上传图片数组
     */
    private void uploadImageQiNiu(List<String> upImages) {
        //上传改图片
        if (upImages != null && upImages.size() - 1 > uploadImageIndex) {
            // Loops while real images remain: for [a, b, "add"] the size is 3, so indexes 0 and 1
            // are uploaded and index 2 moves on to submit without ever uploading the sentinel.
            String filePath = this.getUpFileKey(upImages.get(uploadImageIndex));
            // The page title comes from the generated Qiniu key, not from the local file path.
            String fileName = Utils.getFileName(filePath);
            QiniuUtils.uploadFile(upImages.get(uploadImageIndex), filePath, LoginManager.getInstance().getQiNiuToKen(), (key, info) -> {
                try {
                    if (info.statusCode == 200) {
                        BatchBook batchBook = new BatchBook();
                        batchBook.setCover(false);
                        batchBook.setTitle(fileName);
                        batchBook.setImg(info.response.getString("key"));
                        batchBook.setBucket(info.response.getString("bucket"));
                        batchBook.setWide(info.response.getJSONObject("imgInfo").getString("width"));
                        batchBook.setHigh(info.response.getJSONObject("imgInfo").getString("height"));
                        batchBook.setVolume(info.response.getJSONObject("imgInfo").getString("size"));
                        batchBook.setSuffix(info.response.getString("ext"));
                        // Sort is the image's position in imageList, so an image skipped in the
                        // catch block leaves a gap in the sort numbers.
                        batchBook.setSort(String.valueOf(uploadImageIndex));
                        //添加到对应的类
                        upBatchBook.add(batchBook);
                        uploadImageIndex++;
                        uploadImageQiNiu(upImages);
                    } else {
                        // Any other status stops the chain and tells the user.
                        loading_ll.setVisibility(View.GONE);
                        dialog.showSingle("上传图片失败:" + info.error, getResources().getString(R.string.ok), null);
                    }
                } catch (Exception ex) {
                    // A missing or malformed field in the Qiniu response skips that image and goes
                    // on with the next one, so it does not stop the upload chain.
                    uploadImageIndex++;
                    uploadImageQiNiu(upImages);
                }
            });
        } else {
            // Runs once the cursor is past the last real image, and also when upImages is null; if
            // every image was skipped it submits an empty list.
            submit(upBatchBook, new ResCallBack<BaseBean>(UploadBookContentAc.this) {
                @Override
                public void onCall(BaseBean bean, Call call, Response response) throws JSONException {
                    loading_ll.setVisibility(View.GONE);
                    if (bean != null && bean.getCode() == 0) {
                        dialog = new NormalDialog(UploadBookContentAc.this);
                        // Only success sets RESULT_OK and closes the screen, which lets the
                        // launching activity know pages were added.
                        dialog.showSingle("保存成功!", getResources().getString(R.string.ok), result -> {
                            setResult(RESULT_OK);
                            finish();
                        });
                    } else {
                        dialog.showSingle(bean != null ? bean.getDesc() : "保存失败", getResources().getString(R.string.ok), null);
                    }
                }
            });
        }
    }

    /**
     * Saves the uploaded pages into the book (UploadNewBookAc saves them as a new book).
     */
    void submit(List<BatchBook> list, ResCallBack<BaseBean> callBack) {
        // companyId must parse as a long here, otherwise parseLong throws a NumberFormatException.
        MaterialDao.getInstance().addBatchBookChild(Long.parseLong(companyId), bookId, list, callBack);
    }

    /**
     * 上传书本的唯一key
     *
     * @param filePath 路径
     * @return key
     */
    String getUpFileKey(String filePath) {
        // Returns GAPP.Empty when no user is logged in; otherwise builds
        // "cid<cid>/uid<uid>/<minute stamp>/mobile/rc-upload-<millis>.<ext>", and the millisecond
        // part keeps keys apart within the same minute.
        String key = GAPP.Empty;
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            String cid = userInfo.getCid();
            String uid = String.valueOf(userInfo.getUid());
            String timeString = new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis()));
            String extensionName = Utils.getExtensionName(filePath);
            key = String.format("cid%s/uid%s/%s/mobile/rc-upload-%s.%s", cid, uid, timeString, String.valueOf(System.currentTimeMillis()), extensionName);
        }
        return key;
    }

    /**
     * 获取七牛云token
     */
    private void qiNiuToken() {
        // Gets a fresh upload token before every run and stores it in LoginManager, where
        // uploadImageQiNiu reads it; the upload chain only starts once the token has arrived.
        UserDao.getInstance().qiNiuToken("2", new ResCallBack<BaseBean<QiNiuTokenEntity>>(UploadBookContentAc.this) {
            @Override
            public void onCall(BaseBean<QiNiuTokenEntity> bean, Call call, Response response) throws JSONException {
                if (bean != null && bean.getData() != null && bean.getCode() == 0) {
                    LoginManager.getInstance().setQiNiuToKen(bean.getData().getToken());
                    uploadImageQiNiu(imageList);
                } else {
                    loading_ll.setVisibility(View.GONE);
                    dialog.showSingle("获取七牛云token失败:" + (bean != null ? bean.getDesc() : GAPP.Empty), getResources().getString(R.string.ok), null);
                }
            }
        });
    }

    /**
     * 建立数据
     */
    private void initPictureGrid() {
        //添加完照片后再次添加需要默认在末尾添加
        imageList.add("add");
        // The "add" sentinel is added before the adapter is created, so the grid always shows an
        // add cell at the end, and later picks are inserted in front of it.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        bookRv.setLayoutManager(layoutManager);
        pictureAdapter = new AddNewPictureAdapter(this, imageList);
        bookRv.setAdapter(pictureAdapter);
        pictureAdapter.setOnItemClickListener((view, itemData, position) -> {
            //如果是添加
            if ("add".equals(itemData)) {
                //选择打开类型
                isCover = false;
                showSelectPictureDialog();
            }
        });
    }

    /**
     * context must be an Activity because of the cast; the result comes back under
     * Constants.REQUEST_ADD_NEW_PICTURE.
     */
    public static void goUploadBookContentAc(Context context, String bookId,
                                             String companyId) {
        Intent intent = new Intent(context, UploadBookContentAc.class);
        intent.putExtra(MATERIAL_UPLOAD_BOOK_ID, bookId);
        intent.putExtra(MATERIAL_UPLOAD_BOOK_COMPANY_ID, companyId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).startActivityForResult(intent, Constants.REQUEST_ADD_NEW_PICTURE);
    }

    //region 检查相机权限
    private void checkPermission(int type, int maxsize, String[] permissions) {
        // The picker only opens when permission is granted; on denial nothing happens and the
        // choice dialog stays open.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.checkPermission(UploadBookContentAc.this, permissions, new PermissionCallback() {
                    @Override
                    public void onRequestCallBack(boolean isSuccess) {
                        if (isSuccess) {
                            open(type, maxsize);
                        }
                    }
                });
            }
        });
    }
    //endregion

    /**
     * 打开相机
     *
     * @param type 类型
     */
    private void open(int type, int maxItems) {
        // type chooses the picker's starting tab and the media types allowed; the album branch
        // shows images only. maxItems is used as the limit for all three media kinds.
        CameraSetting cameraSetting = new CameraSetting();
        AlbumSetting albumSetting = new AlbumSetting(true)
                .countable(true)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024)).originalEnable(true).maxOriginalSize(10);
        RecorderSetting recorderSetting = new RecorderSetting();
        GlobalSetting globalSetting = MultiMediaSetting.from(UploadBookContentAc.this)
                .choose(MimeType.ofAll());
        if (type == Constants.UploadFileEnum.audio) {
            globalSetting.defaultPosition(2);
            cameraSetting.mimeTypeSet(MimeType.ofAll());
        } else if (type == Constants.UploadFileEnum.shoot) {
            globalSetting.defaultPosition(1);
            cameraSetting.mimeTypeSet(MimeType.ofImage());
        } else if (type == Constants.UploadFileEnum.video) {
            globalSetting.defaultPosition(1);
            cameraSetting.mimeTypeSet(MimeType.ofVideo());
        } else if (type == Constants.UploadFileEnum.album) {
            globalSetting.defaultPosition(0);
            albumSetting.showSingleMediaType(true);
            albumSetting.mimeTypeSet(MimeType.ofImage());
        } else {
            globalSetting.defaultPosition(0);
            cameraSetting.mimeTypeSet(MimeType.ofAll());
            albumSetting.mimeTypeSet(MimeType.ofAll());
        }
        globalSetting.cameraSetting(cameraSetting);
        globalSetting.recorderSetting(recorderSetting);
        globalSetting.albumSetting(albumSetting);
        globalSetting.setOnMainListener(msg -> Toast.makeText(this, "自定义失败信息：录音已经达到上限", Toast.LENGTH_LONG).show())
                .allStrategy(new SaveStrategy(true, "com.easy.course.fileprovider", "easy/course"))
                .imageEngine(new Glide4Engine())
                .maxSelectablePerMediaType(maxItems, maxItems, maxItems)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * The picker result is matched by requestCode, but the category result further down is matched
     * by resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE) {
            if (data != null) {
                // 获取类型
                int type = MultiMediaSetting.obtainMultimediaType(data);
                // 拍照或者图库，都在这
                if (type == 0) {
                    // For a cover only the first path is used; page paths are inserted just before
                    // the sentinel, so [a, "add"] plus [b, c] becomes [a, b, c, "add"].
                    List<String> resultPath = MultiMediaSetting.obtainPathResult(data);
                    if (isCover) {
                        bookCoverAddTv.setVisibility(View.GONE);
                        bookCoverDelIv.setVisibility(View.VISIBLE);
                        bookCoverReviewIv.setVisibility(View.VISIBLE);
                        new Glide4Engine().loadUrlImage(this, bookCoverReviewIv, resultPath.get(0));
                        bookCover = resultPath.get(0);
                    } else {
                        this.imageList.addAll(imageList.size() - 1, resultPath);
                        pictureAdapter.notifyDataSetChanged();
                        toolbarUtil.getRightView().setEnabled(true);
                    }
                }
            }
            // The choice dialog is dismissed even when the picker returns no data.
            if (mUploadFileDialog != null) {
                mUploadFileDialog.dismiss();
            }
        } else if (resultCode == Constants.REQUEST_OPEN_CONTROL) {
            if (data != null) {
                try {
                    // The category text and both ids are cleared before parsing, so a key missing
                    // from the JSON leaves that value empty instead of keeping the old one.
                    bookCategoryTv.setText(GAPP.Empty);
                    companyId = treeId = GAPP.Empty;
                    JSONObject jsonObject = new JSONObject(data.getStringExtra("data"));
                    if (!jsonObject.isNull("treeName")) {
                        bookCategoryTv.setText(jsonObject.getString("treeName"));
                    } else {
                        bookCategoryTv.setText(GAPP.Empty);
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
    }

    /**
     * 添加书本
     */
    private void save() {
        // A list of size 1 holds only the sentinel, which means no pages were picked.
        if (imageList.size() <= 1) {
            dialog.showSingle(getResources().getString(R.string.create_image_empty), getResources().getString(R.string.ok), null);
            return;
        }
        loading_ll.setVisibility(View.VISIBLE);
        // Resets the cursor and the collected results so that pressing upload again after a
        // failure starts from the first image.
        uploadImageIndex = 0;
        upBatchBook.clear();
        qiNiuToken();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_upload_new_book;
    }
}
