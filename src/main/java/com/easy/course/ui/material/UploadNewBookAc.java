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
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.adapter.AddNewPictureAdapter;
import com.easy.course.adapter.base.BaseRecycleAdapter;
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

/**
 * desc   : 上传新书籍. A book has a name, a category, an optional cover and its page images. The
 * cover and the pages go to Qiniu one after another, then MaterialDao.addBatchBook stores the
 * book: the list holds one entry with cover=true (title = book name; the first page's image when
 * no cover was picked) followed by the pages with cover=false, sorted from 0. The caller gets
 * RESULT_OK under request 370.
 */
public class UploadNewBookAc extends BaseActivity {

    protected static final int REQUEST_CODE_CHOOSE = 236;

    private RecyclerView bookRv;
    private RelativeLayout loading_ll;
    private EditText booksNameTv;
    private TextView bookCategoryTv;
    private ImageView bookCoverReviewIv;
    private ImageView bookCoverDelIv;
    private TextView bookCoverAddTv;

    private AddNewPictureAdapter notesImageAdapter;
    private UploadFileDialog mUploadFileDialog;
    private NormalDialog dialog;

    /**
     * Picked page paths, always ending with the "add" placeholder cell.
     */
    private List<String> imageList = new ArrayList<>();
    //上传到七牛云的书页
    private List<BatchBook> upBatchBook = new ArrayList<>();
    //上传到七牛云的封面
    private BatchBook coverBatchBook;

    private String companyId = GAPP.Empty;
    private String treeId = GAPP.Empty;
    private String bookCover = GAPP.Empty;
    private String bookName = GAPP.Empty;
    //判断选择的是否是封面
    private boolean isCover;
    //当前上传图片的下标
    private int uploadImageIndex = 0;

    @Override
    protected void initWidget() {
        bookRv = contentView.findViewById(R.id.book_rv);
        loading_ll = contentView.findViewById(R.id.loading_ll);
        booksNameTv = contentView.findViewById(R.id.books_name_tv);
        bookCategoryTv = contentView.findViewById(R.id.book_category_tv);
        bookCoverReviewIv = contentView.findViewById(R.id.book_cover_review_iv);
        bookCoverDelIv = contentView.findViewById(R.id.book_cover_del_iv);
        bookCoverAddTv = contentView.findViewById(R.id.book_cover_add_tv);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        };
        bookCategoryTv.setOnClickListener(clickListener);
        bookCoverDelIv.setOnClickListener(clickListener);
        bookCoverAddTv.setOnClickListener(clickListener);

        toolbarUtil.setTitle(getResources().getString(R.string.new_create_book));
        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        toolbarUtil.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarUtil.setToolbarLine(0);
        toolbarUtil.setRightText(getString(R.string.upload));
        TextView tvbtn = toolbarUtil.getRightView();
        tvbtn.setTextColor(Color.WHITE);
        tvbtn.setBackgroundResource(R.drawable.selector_upload_bg);
        tvbtn.setPadding(15, 5, 15, 5);
        toolbarUtil.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                save();
            }
        });
        footerSetting.setVisible(View.GONE);
        dialog = new NormalDialog(this);
        // Without a category reply carrying companyId, the book goes to the user's school.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getCid() != null) {
            companyId = userInfo.getCid();
        }
    }

    @Override
    protected void startInvoke() {
        Load();
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.book_category_tv:
                // The chosen node comes back in onActivityResult with resultCode 303.
                WVDSBridgeInvoke.go(this, LoginManager.getInstance().getH5Host() + "/components/tree/Book",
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
                bookCover = GAPP.Empty;
                break;
            default:
                break;
        }
    }

    private void Load() {
        bookCoverReviewIv.setVisibility(View.GONE);
        bookCoverDelIv.setVisibility(View.GONE);
        // "add" is the placeholder cell for the plus button and stays last.
        imageList.add("add");
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        bookRv.setLayoutManager(manager);
        notesImageAdapter = new AddNewPictureAdapter(this, imageList);
        bookRv.setAdapter(notesImageAdapter);
        notesImageAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                if ("add".equals(obj)) {
                    isCover = false;
                    showSelectPictureDialog();
                }
            }
        });
    }

    /**
     * 选择拍照，相册的弹窗
     */
    private void showSelectPictureDialog() {
        List<String> datalist = new ArrayList<>();
        datalist.add("shoot");
        datalist.add("album");
        mUploadFileDialog = new UploadFileDialog(this, datalist, 1);
        mUploadFileDialog.setOnSelectItemListener(new UploadFileDialog.OnSelectItemListener() {
            @Override
            public void onSelectType(int postion) {
                switch (postion) {
                    case 2://拍照
                        checkPermission(postion, 1, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA});
                        break;
                    case 4://相册: one image for the cover, up to 5 pages at a time
                        checkPermission(postion, isCover ? 1 : 5, new String[]{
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

    private void checkPermission(final int type, final int count, final String[] strings) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.checkPermission(UploadNewBookAc.this, strings, new PermissionCallback() {
                    @Override
                    public void onRequestCallBack(boolean isInitSuccess) {
                        if (isInitSuccess) {
                            open(type, count);
                        }
                    }
                });
            }
        });
    }

    /**
     * 拍照(2)或相册(4)
     */
    private void open(int type, int count) {
        CameraSetting cameraSetting = new CameraSetting();
        AlbumSetting albumSetting = new AlbumSetting(true).countable(true).addFilter(new GifSizeFilter(320, 320, 5242880)).originalEnable(true).maxOriginalSize(10);
        RecorderSetting recorderSetting = new RecorderSetting();
        GlobalSetting globalSetting = MultiMediaSetting.from(this).choose(MimeType.ofAll());
        if (type == 2) {
            globalSetting.defaultPosition(1);
            cameraSetting.mimeTypeSet(MimeType.ofImage());
        } else {
            globalSetting.defaultPosition(0);
            albumSetting.showSingleMediaType(true);
            albumSetting.mimeTypeSet(MimeType.ofImage());
        }
        globalSetting.cameraSetting(cameraSetting);
        globalSetting.recorderSetting(recorderSetting);
        globalSetting.albumSetting(albumSetting);
        globalSetting.setOnMainListener((String s) -> {
                    Toast.makeText(this, "自定义失败信息：录音已经达到上限", Toast.LENGTH_LONG).show();
                })
                .allStrategy(new SaveStrategy(true, "com.easy.course.fileprovider", "easy/course"))
                .imageEngine(new Glide4Engine())
                .maxSelectablePerMediaType(count, count, count)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE) {
            if (data != null && MultiMediaSetting.obtainMultimediaType(data) == 0) {
                List<String> paths = MultiMediaSetting.obtainPathResult(data);
                if (paths != null && !paths.isEmpty()) {
                    if (isCover) {
                        bookCover = paths.get(0);
                        bookCoverAddTv.setVisibility(View.GONE);
                        bookCoverReviewIv.setVisibility(View.VISIBLE);
                        bookCoverDelIv.setVisibility(View.VISIBLE);
                        new Glide4Engine().loadUrlImage(this, bookCoverReviewIv, bookCover);
                    } else {
                        imageList.addAll(imageList.size() - 1, paths);
                        notesImageAdapter.notifyDataSetChanged();
                    }
                }
            }
            if (mUploadFileDialog != null) {
                mUploadFileDialog.dismiss();
            }
        } else if (resultCode == 303 && data != null) {
            // Reply of the category tree page: {treeId, companyId, treeName}.
            try {
                JSONObject jsonObject = new JSONObject(data.getStringExtra("data"));
                treeId = jsonObject.isNull("treeId") ? GAPP.Empty : jsonObject.getString("treeId");
                bookCategoryTv.setText(jsonObject.isNull("treeName") ? GAPP.Empty : jsonObject.getString("treeName"));
                if (!jsonObject.isNull("companyId")) {
                    companyId = jsonObject.getString("companyId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存: name, category and at least one page are required.
     */
    private void save() {
        bookName = booksNameTv.getText().toString().trim();
        if (TextUtils.isEmpty(bookName)) {
            dialog.showSingle("请输入书籍名称", getResources().getString(R.string.ok), null);
            return;
        }
        if (treeId.length() == 0) {
            dialog.showSingle(getResources().getString(R.string.select_category), getResources().getString(R.string.ok), null);
            return;
        }
        if (imageList.size() <= 1) {
            dialog.showSingle(getResources().getString(R.string.create_image_empty), getResources().getString(R.string.ok), null);
            return;
        }
        loading_ll.setVisibility(View.VISIBLE);
        uploadImageIndex = 0;
        upBatchBook.clear();
        coverBatchBook = null;
        qiNiuToken();
    }

    /**
     * 获取七牛云token, then the cover (if any) and the pages are uploaded.
     */
    private void qiNiuToken() {
        UserDao.getInstance().qiNiuToken("2", new ResCallBack<BaseBean<QiNiuTokenEntity>>(this) {
            @Override
            public void onCall(@Nullable BaseBean<QiNiuTokenEntity> result, @NonNull Call call, @NonNull Response response) throws JSONException {
                if (result != null && result.getData() != null && result.getCode() == 0) {
                    LoginManager.getInstance().setQiNiuToKen(result.getData().getToken());
                    if (!TextUtils.isEmpty(bookCover)) {
                        uploadCoverQiNiu();
                    } else {
                        uploadImageQiNiu(imageList);
                    }
                } else {
                    loading_ll.setVisibility(View.GONE);
                    dialog.showSingle("获取七牛云token失败:" + (result != null ? result.getDesc() : GAPP.Empty), getResources().getString(R.string.ok), null);
                }
            }
        });
    }

    private void uploadCoverQiNiu() {
        QiniuUtils.uploadFile(bookCover, getUpFileKey(bookCover), LoginManager.getInstance().getQiNiuToKen(), new QiniuUtils.UploadCallbackQiNiu() {
            @Override
            public void onCallBack(String key, ResponseInfo info) {
                // A failed cover upload leaves the first page as the cover.
                coverBatchBook = toBatchBook(info, true, bookName, "0");
                uploadImageQiNiu(imageList);
            }
        });
    }

    /**
     * 递归上传书页到七牛云, one at a time in list order; a page that fails is skipped.
     */
    private void uploadImageQiNiu(final List<String> paths) {
        if (paths.size() - 1 <= uploadImageIndex) {
            addBatchBook();
            return;
        }
        String path = paths.get(uploadImageIndex);
        final String fileName = Utils.getFileName(path);
        QiniuUtils.uploadFile(path, getUpFileKey(path), LoginManager.getInstance().getQiNiuToKen(), new QiniuUtils.UploadCallbackQiNiu() {
            @Override
            public void onCallBack(String key, ResponseInfo info) {
                BatchBook page = toBatchBook(info, false, fileName, String.valueOf(upBatchBook.size()));
                if (page != null) {
                    upBatchBook.add(page);
                }
                uploadImageIndex++;
                uploadImageQiNiu(paths);
            }
        });
    }

    /**
     * The Qiniu reply as a BatchBook, or null when the upload failed.
     */
    private BatchBook toBatchBook(ResponseInfo info, boolean cover, String title, String sort) {
        if (info == null || info.statusCode != 200 || info.response == null) {
            return null;
        }
        try {
            BatchBook batchBook = new BatchBook();
            batchBook.setCover(cover);
            batchBook.setTitle(title);
            batchBook.setImg(info.response.getString("key"));
            batchBook.setBucket(info.response.getString("bucket"));
            batchBook.setWide(info.response.getJSONObject("imgInfo").getString("width"));
            batchBook.setHigh(info.response.getJSONObject("imgInfo").getString("height"));
            batchBook.setVolume(info.response.getJSONObject("imgInfo").getString("size"));
            batchBook.setSuffix(info.response.getString("ext"));
            batchBook.setSort(sort);
            return batchBook;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 书籍入库: the cover entry first, then the pages.
     */
    private void addBatchBook() {
        if (upBatchBook.isEmpty()) {
            loading_ll.setVisibility(View.GONE);
            dialog.showSingle("上传图片失败", getResources().getString(R.string.ok), null);
            return;
        }
        if (coverBatchBook == null) {
            BatchBook first = upBatchBook.get(0);
            coverBatchBook = new BatchBook();
            coverBatchBook.setCover(true);
            coverBatchBook.setTitle(bookName);
            coverBatchBook.setImg(first.getImg());
            coverBatchBook.setBucket(first.getBucket());
            coverBatchBook.setWide(first.getWide());
            coverBatchBook.setHigh(first.getHigh());
            coverBatchBook.setVolume(first.getVolume());
            coverBatchBook.setSuffix(first.getSuffix());
            coverBatchBook.setSort("0");
        }
        List<BatchBook> list = new ArrayList<>();
        list.add(coverBatchBook);
        list.addAll(upBatchBook);
        MaterialDao.getInstance().addBatchBook(Long.parseLong(companyId), Integer.parseInt(treeId), list, new ResCallBack<BaseBean>(this) {
            @Override
            public void onCall(@Nullable BaseBean result, @NonNull Call call, @NonNull Response response) throws JSONException {
                loading_ll.setVisibility(View.GONE);
                if (result != null && result.getCode() == 0) {
                    dialog.showSingle("保存成功!", getResources().getString(R.string.ok), new DialogCallback<Boolean>() {
                        @Override
                        public void selectResult(Boolean value) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } else {
                    dialog.showSingle(result != null ? result.getDesc() : GAPP.Empty, getResources().getString(R.string.ok), null);
                }
            }
        });
    }

    /**
     * 上传文件时，获得文件存储的key: cid<cid>/uid<uid>/<yyyyMMddHHmm>/mobile/rc-upload-<ms>.<ext>
     */
    private String getUpFileKey(@NonNull String path) {
        UserInfo mUserInfo = LoginManager.getInstance().getUserInfo();
        if (mUserInfo != null) {
            String time = new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis()));
            return String.format("cid%s/uid%s/%s/mobile/rc-upload-%s.%s", mUserInfo.getCid(), String.valueOf(mUserInfo.getUid()),
                    time, String.valueOf(System.currentTimeMillis()), Utils.getExtensionName(path));
        }
        return GAPP.Empty;
    }

    public static void goUploadNewbookAc(Context context) {
        Intent intent = new Intent(context, UploadNewBookAc.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).startActivityForResult(intent, 370);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_upload_new_book;
    }
}
