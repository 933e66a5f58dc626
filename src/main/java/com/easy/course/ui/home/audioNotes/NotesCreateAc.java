/*
 * Lets the user build a note from images and recorded audio, upload them, and register the note on
 * the server; when opened with a note id it only displays an existing note. imageList and
 * audioList are shared in place with the two RecyclerView adapters, so each change is followed by
 * a notify call. Saving is a chain of asynchronous callbacks: validation, then a storage token
 * request, then one image upload after another, then one audio upload after another, then a single
 * addBatchVoice call. Picker, doodle, category and share results all come back through
 * onActivityResult, matched by request or result code.
 */
package com.easy.course.ui.home.audioNotes;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hzw.doodle.DoodleActivity;
import cn.hzw.doodle.DoodleParams;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.adapter.NotesAudioAdapter;
import com.easy.course.adapter.NotesImageAdapter;
import com.easy.course.adapter.base.BaseRecycleAdapter;
import com.easy.course.common.Constants;
import com.easy.course.common.GifSizeFilter;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.BatchVoice;
import com.easy.course.entity.NoteResultBean;
import com.easy.course.entity.NotesBean;
import com.easy.course.entity.QiNiuTokenEntity;
import com.easy.course.entity.RecorderBean;
import com.easy.course.entity.UserInfo;
import com.easy.course.glide.Glide4Engine;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.NotesDao;
import com.easy.course.net.dao.UserDao;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.ui.home.web.WVDSBridgeInvoke;
import com.easy.course.utils.ButtonUtils;
import com.easy.course.utils.PermissionCallback;
import com.easy.course.utils.PermissionUtils;
import com.easy.course.utils.QiniuUtils;
import com.easy.course.utils.ShareFileUtils;
import com.easy.course.utils.Utils;
import com.easy.course.widget.dialog.CategoryMenuPop;
import com.easy.course.widget.dialog.NormalDialog;
import com.easy.course.widget.dialog.UploadFileDialog;
import com.qiniu.android.http.ResponseInfo;
import com.view.MP3RecordView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements PopupWindow.OnDismissListener, whose onDismiss is empty.
 */
public class NotesCreateAc extends BaseActivity implements PopupWindow.OnDismissListener {
    /**
     * Request code passed to forResult in open; onActivityResult reads the picker's paths only
     * when it sees this value.
     */
    protected static final int REQUEST_CODE_CHOOSE = 236;
    @BindView(R.id.notes_bg_iv)
    ImageView notesBgIv;
    @BindView(R.id.graffiti_tv)
    TextView graffitiTv;
    @BindView(R.id.notes_images_rv)
    RecyclerView notesImagesRv;
    @BindView(R.id.add_notes_image)
    LinearLayout addNotesImage;
    @BindView(R.id.notes_name_tv)
    EditText notesNameTv;
    @BindView(R.id.notes_category_tv)
    TextView notesCategoryTv;
    @BindView(R.id.edit_notes_ll)
    LinearLayout editNotesLL;
    @BindView(R.id.notes_audio_rv)
    RecyclerView notesAudioRv;
    @BindView(R.id.view_record)
    MP3RecordView mViewRecord;
    @BindView(R.id.recording_btn)
    ImageView recordingBtn;
    @BindView(R.id.loading_ll)
    RelativeLayout loading_ll;
    private NotesImageAdapter notesImageAdapter;
    /**
     * Image paths or URLs in display order; NotesImageAdapter holds this same list, and the upload
     * chain reads it by index, so the position of an entry decides its sort value.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Recorded clips (path plus whole seconds); shared with NotesAudioAdapter, uploaded after the
     * images, and the files at these paths are deleted in onDestroy.
     */
    private List<RecorderBean> audioList = new ArrayList<>();
    private UploadFileDialog mUploadFileDialog;
    private NormalDialog dialog;
    private CategoryMenuPop categoryMenuPop;
    private ShareFileUtils shareFileUtils;
    /**
     * Upload metadata collected across the image and audio callbacks and sent in one addBatchVoice
     * request; save clears it before each new chain.
     */
    private List<BatchVoice> upBatchVoice = new ArrayList<>();
    private NotesAudioAdapter notesAudioAdapter;
    // 公司id
    private String companyId = GAPP.Empty;
    // 树id
    private String treeId = GAPP.Empty;
    /**
     * Note id from the intent; empty means create mode, non-empty means read-only display of that
     * note.
     */
    private String id = GAPP.Empty;
    /**
     * Position of the next file to upload. The callback that finishes an upload advances it, and
     * it is also written as that file's sort value; save resets it to 0.
     */
    private int uploadImageIndex = 0;
    private int uploadAudioIndex = 0;


    @Override
    protected void initWidget() {
        // goNotesCreateAc always puts this extra, so the no-argument launcher yields GAPP.Empty
        // rather than a missing value.
        id = getIntent().getStringExtra("id");
        this.toolbarUtil.setTitle(this.getResources().getString(R.string.create_notes));
        this.toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        this.toolbarUtil.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.toolbarUtil.setToolbarLine(View.VISIBLE);
        // Only create mode gets the save button; in display mode bindData hides the editing
        // controls instead.
        if (!TextUtils.isEmpty(id)) {
            bindData();
        } else {
            this.toolbarUtil.setRightText(this.getString(R.string.save));
            this.toolbarUtil.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // save runs only when ButtonUtils.isFastClick(100) reports false; two chains
                    // running together would share the same index fields and result list.
                    if (!ButtonUtils.isFastClick(100)) {
                        save();
                    }
                }
            });
        }
        this.footerSetting.setVisible(View.GONE);
        // Single dialog reused for every validation and failure message on this screen.
        dialog = new NormalDialog(this);
    }


    @Override
    protected void startInvoke() {

        // Load builds the adapters first, so the recorder listener added afterwards can notify
        // notesAudioAdapter.
        Load();
        recordingBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Does the same thing as tapping the button: requests storage and microphone
                // permissions, then wires up the record view. Returning false leaves the event
                // unconsumed.
                checkPermission(Constants.UploadFileEnum.audio, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO});
                return false;
            }
        });

    }

    //数据绑定
    private void bindData() {
        // Hides the image, doodle, edit and record controls, so a loaded note can be viewed but
        // not changed or saved.
        if (!TextUtils.isEmpty(id)) {
            graffitiTv.setVisibility(View.GONE);
            addNotesImage.setVisibility(View.GONE);
            editNotesLL.setVisibility(View.GONE);
            recordingBtn.setVisibility(View.GONE);

            NotesDao.getInstance().noteDetails(id, new ResCallBack<BaseBean<NotesBean>>(this) {
                @Override
                public void onCall(BaseBean<NotesBean> bean, Call call, Response response) throws JSONException {
                    // Only a response with code 0 is rendered; any other answer leaves the screen
                    // empty without a message.
                    if (bean != null && bean.getCode() == 0) {
                        renderData(bean.getData());
                    }

                }
            });
        }
    }

    private void renderData(NotesBean notesBean) {
        if (notesBean != null) {
            notesNameTv.setText(notesBean.getTitle());
            toolbarUtil.setTitle(notesBean.getTitle());
            // Stored as strings so save's empty checks and the Long/Integer parsing before
            // addBatchVoice work the same way as values chosen on the category page.
            companyId = String.valueOf(notesBean.getCompanyId());
            treeId = String.valueOf(notesBean.getTreeId());
            List<NotesBean.MediaListBean> mediaListBeans = notesBean.getMediaList();
            if (mediaListBeans != null) {
                for (NotesBean.MediaListBean mediaListBean : mediaListBeans) {
                    // For images the thumbnail is shown when present and the full URI otherwise.
                    // Entries whose type is neither "Img" nor "Voice" are ignored.
                    if (mediaListBean.getFileType().equals("Img")) {
                        if (TextUtils.isEmpty(mediaListBean.getThumb())) {
                            imageList.add(mediaListBean.getUri());
                        } else {
                            imageList.add(mediaListBean.getThumb());
                        }
                    } else if (mediaListBean.getFileType().equals("Voice")) {
                        // Play time is divided by 1000 and truncated, so 12345 becomes 12 seconds.
                        int duration = (int) (mediaListBean.getPlayTime() / 1000);
                        RecorderBean recorderBean = new RecorderBean(mediaListBean.getUri(), duration);
                        audioList.add(recorderBean);
                    }
                }
                // The adapters exist only after Load has run. The first image becomes the
                // background and the selected item, the same state a first pick produces in create
                // mode.
                if (notesImageAdapter != null) {
                    if (imageList.size() > 0) {
                        new Glide4Engine().loadUrlImage(this, notesBgIv, imageList.get(0));
                        notesImageAdapter.setSelectIndex(0);
                        notesImageAdapter.notifyDataSetChanged();
                    }
                }
                if (notesAudioAdapter != null) {
                    // Puts the audio list into its read mode before it is redrawn with the loaded
                    // clips.
                    notesAudioAdapter.setRead(true);
                    notesAudioAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void save() {
        // Checks run in this order and stop at the first failure: title, category, at least one
        // image, a selected image, at least one clip. Each failure shows its own message.
        if (notesNameTv.getText().toString().length() == 0) {
            dialog.showSingle(getResources().getString(R.string.input_title), getResources().getString(R.string.ok), null);
            return;
        }
        if (treeId.length() == 0 || companyId.length() == 0) {
            dialog.showSingle(getResources().getString(R.string.select_category), getResources().getString(R.string.ok), null);
            return;
        }
        if (imageList.size() == 0) {
            dialog.showSingle(getResources().getString(R.string.create_image_empty), getResources().getString(R.string.ok), null);
            return;
        }
        // GAPP.NormalInt is the adapter's value for no selection; without a selection no image
        // could be marked as the cover.
        if (notesImageAdapter.getSelectIndex() == GAPP.NormalInt) {
            dialog.showSingle(getResources().getString(R.string.create_audio_select_image_empty), getResources().getString(R.string.ok), null);
            return;
        }
        if (audioList.size() == 0) {
            dialog.showSingle(getResources().getString(R.string.create_audio_empty), getResources().getString(R.string.ok), null);
            return;
        }
        // The loading layer stays visible until the chain ends in failure or in the addBatchVoice
        // answer, and each of those paths hides it again.
        loading_ll.setVisibility(View.VISIBLE);
        uploadImageIndex = 0;
        uploadAudioIndex = 0;
        upBatchVoice.clear();
        // The token request starts the chain; image uploads begin only from its success callback.
        qiNiuToken();
    }

    private void uploadImageQiNiu(List<String> upImageList) {
        // Uploads run one at a time. Each callback advances uploadImageIndex and calls this method
        // again, and audio starts only after the last image, so the sort values follow list order.
        // A failed upload stops the save with a message.
        if (upImageList != null && upImageList.size() > uploadImageIndex) {
            // Builds the storage key from the local path; the last segment of that key is sent to
            // the server as the file name.
            String fileName = getUpFileKey(upImageList.get(uploadImageIndex));
            String name = Utils.getFileName(fileName);
            // Uses the token stored by qiNiuToken just before the chain started.
            QiniuUtils.uploadFile(upImageList.get(uploadImageIndex), fileName, LoginManager.getInstance().getQiNiuToKen(), new QiniuUtils.UploadCallbackQiNiu() {
                @Override
                public void onCallBack(String destinationFile, ResponseInfo info) {
                    try {
                        if (info.statusCode == 200) {
                            BatchVoice batchVoice = new BatchVoice();
                            batchVoice.setFileType("0");
                            batchVoice.setFileName(name);
                            batchVoice.setFileAddr(info.response.getString("key"));
                            batchVoice.setBucket(info.response.getString("bucket"));
                            batchVoice.setWide(info.response.getJSONObject("imgInfo").getString("width"));
                            batchVoice.setHigh(info.response.getJSONObject("imgInfo").getString("height"));
                            batchVoice.setPlayTime(GAPP.Empty);
                            batchVoice.setVolume(info.response.getJSONObject("imgInfo").getString("size"));
                            batchVoice.setSuffix(info.response.getString("ext"));
                            // Only the image at the adapter's selected index is marked as cover.
                            // For example, with three images and the second one selected, indices
                            // 0, 1 and 2 get "0", "1" and "0".
                            batchVoice.setIsCover(uploadImageIndex == notesImageAdapter.getSelectIndex() ? "1" : "0");
                            // Sort values count from 0 in list order, so sort follows the order of
                            // imageList.
                            batchVoice.setSort(String.valueOf(uploadImageIndex));
                            upBatchVoice.add(batchVoice);
                            uploadImageIndex++;
                            uploadImageQiNiu(upImageList);
                        } else {
                            loading_ll.setVisibility(View.GONE);
                            dialog.showSingle("上传图片失败:" + info.error, getResources().getString(R.string.ok), null);
                        }
                    } catch (Exception e) {
                        uploadImageIndex++;
                        uploadImageQiNiu(upImageList);
                    }
                }
            });
        } else {
            // Once every image has been handled, moves on to the audio uploads, with
            // uploadAudioIndex already reset by save.
            uploadAudio(audioList);
        }
    }

    /**
     * 上传音频文件到七牛云
     *
     * @param audioList
     */
    private void uploadAudio(List<RecorderBean> audioList) {
        if (audioList != null && audioList.size() > uploadAudioIndex) {
            // Same pattern as the image chain, but recursing on uploadAudioIndex and reading from
            // audioList.
            String fileName = getUpFileKey(audioList.get(uploadAudioIndex).getUrl());
            String name = Utils.getFileName(fileName);
            QiniuUtils.uploadFile(audioList.get(uploadAudioIndex).getUrl(), fileName, LoginManager.getInstance().getQiNiuToKen(), new QiniuUtils.UploadCallbackQiNiu() {
                @Override
                public void onCallBack(String destinationFile, ResponseInfo info) {
                    try {
                        if (info.statusCode == 200) {
                            BatchVoice batchVoice = new BatchVoice();
                            batchVoice.setFileType("1");
                            batchVoice.setFileName(name);
                            batchVoice.setFileAddr(info.response.getString("key"));
                            batchVoice.setBucket(info.response.getString("bucket"));
                            batchVoice.setWide(GAPP.Empty);
                            batchVoice.setHigh(GAPP.Empty);
                            // The duration string from the response is read as seconds and stored
                            // in milliseconds: "12.345" becomes 12345.
                            int playTime = (int) (Double.parseDouble(info.response.getJSONObject("avInfo").getJSONObject("format").getString("duration")) * 1000);
                            batchVoice.setPlayTime(String.valueOf(playTime));
                            batchVoice.setVolume(info.response.getJSONObject("avInfo").getJSONObject("format").getString("size"));
                            batchVoice.setSuffix(info.response.getString("ext"));
                            batchVoice.setIsCover(GAPP.Empty);
                            // Audio sort values also start at 0. Images and audio are told apart
                            // by fileType "0" and "1", not by sort.
                            batchVoice.setSort(String.valueOf(uploadAudioIndex));
                            upBatchVoice.add(batchVoice);
                            uploadAudioIndex++;
                            uploadAudio(audioList);
                        } else {
                            loading_ll.setVisibility(View.GONE);
                            dialog.showSingle("上传音频失败:" + info.error, getResources().getString(R.string.ok), null);
                        }
                    } catch (Exception e) {
                        uploadAudioIndex++;
                        uploadAudio(audioList);

                    }
                }
            });
        } else {
            // Reached after the last clip is handled. companyId and treeId must hold numeric
            // strings here, because they are parsed to long and int.
            String title = notesNameTv.getText().toString();
            NotesDao.getInstance().addBatchVoice(Long.parseLong(companyId), title, Integer.parseInt(treeId), upBatchVoice, new ResCallBack<BaseBean<NoteResultBean>>(NotesCreateAc.this) {
                @Override
                public void onCall(BaseBean<NoteResultBean> bean, Call call, Response response) throws JSONException {
                    loading_ll.setVisibility(View.GONE);

                    if (bean != null && bean.getCode() == 0) {
                        NoteResultBean resultBean = bean.getData();
                        // Created only after a successful save. From then on onActivityResult
                        // forwards results to it, and its callback closes this screen.
                        shareFileUtils = new ShareFileUtils(NotesCreateAc.this);
                        shareFileUtils.buildNotesShareParams(resultBean);

                    } else {
                        // A failed save shows the server's description, or an empty message when
                        // there was no response body; the loading layer is already hidden.
                        dialog.showSingle(bean != null ? bean.getDesc() : GAPP.Empty, getResources().getString(R.string.ok), null);
                    }
                }
            });
        }
    }

    // 七牛云 文件路径命名规范
    // 返回文件路径如：cid230/uid796/202005191125/mobile/rc-upload-xxxxx.jpg
    // cid230 - 企业id
    // uid796 - 用户id
    // 202005191125 - 时间戳
    // rc-upload- 后接毫秒时间戳
    private String getUpFileKey(String file) {
        // Without logged-in user info the key is an empty string, and that empty key is what gets
        // uploaded.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            String cid = userInfo.getCid();
            String uid = String.valueOf(userInfo.getUid());
            // The folder part is precise to the minute, so the millisecond value after rc-upload-
            // is what separates two files in the same minute.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
            String time = format.format(new Date(System.currentTimeMillis()));
            String ext = Utils.getExtensionName(file);
            // Example: cid "12", uid 34 and a file ending in ".jpg" give
            // cid12/uid34/<yyyyMMddHHmm>/mobile/rc-upload-<millis>.jpg.
            return String.format("cid%s/uid%s/%s/mobile/rc-upload-%s.%s", cid, uid, time, String.valueOf(System.currentTimeMillis()), ext);
        }
        return GAPP.Empty;
    }

    // 获取七牛云token
    private void qiNiuToken() {
        // The token is fetched again on every save, and the upload callbacks read it from
        // LoginManager.
        UserDao.getInstance().qiNiuToken("2", new ResCallBack<BaseBean<QiNiuTokenEntity>>(this) {
            @Override
            public void onCall(BaseBean<QiNiuTokenEntity> bean, Call call, Response response) throws JSONException {
                if (bean != null && bean.getData() != null && bean.getCode() == 0) {
                    QiNiuTokenEntity entity = bean.getData();
                    LoginManager.getInstance().setQiNiuToKen(entity.getToken());
                    // Uploads start only after the token is stored; a failure here hides the
                    // loading layer and ends the save.
                    uploadImageQiNiu(imageList);
                } else {
                    loading_ll.setVisibility(View.GONE);
                    dialog.showSingle("获取七牛云token失败:" + (bean != null ? bean.getDesc() : GAPP.Empty), getResources().getString(R.string.ok), null);

                }
            }
        });
    }

    //数据绑定
    private void Load() {
        // Image strip: horizontal list; a tap on an item changes both the background and the
        // selected index.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        notesImagesRv.setLayoutManager(linearLayoutManager);
        // The adapter shares imageList, so adding to the list and calling notify is enough to
        // update the strip.
        notesImageAdapter = new NotesImageAdapter(this, imageList);
        notesImagesRv.setAdapter(notesImageAdapter);
        notesImageAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object data, int position) {
                // The tapped image becomes the background, and its index later decides the cover
                // and the doodle target.
                new Glide4Engine().loadUrlImage(NotesCreateAc.this, notesBgIv, imageList.get(position));
                notesImageAdapter.setSelectIndex(position);
                notesImageAdapter.notifyDataSetChanged();
            }
        });

        // Audio list: vertical, and its item click handler does nothing.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        notesAudioRv.setLayoutManager(linearLayoutManager1);
        notesAudioAdapter = new NotesAudioAdapter(this, audioList);
        notesAudioRv.setAdapter(notesAudioAdapter);
        notesAudioAdapter.setOnItemClickListener(new BaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object data, int position) {
            }
        });

    }

    public static void goNotesCreateAc(Context context) {
        // Create mode: passes GAPP.Empty as the id, so initWidget shows the save button.
        goNotesCreateAc(context, GAPP.Empty);
    }

    public static void goNotesCreateAc(Context context, String id) {
        Intent intent = new Intent(context, NotesCreateAc.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of this screen in
        // the task before it opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @OnClick({R.id.add_notes_image, R.id.graffiti_tv, R.id.notes_category_tv, R.id.recording_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_notes_image:
                // Offers the two image sources. Each choice runs its permission check before the
                // picker opens.
                List<String> list = new ArrayList<>();
                list.add("shoot");
                list.add("album");
                mUploadFileDialog = new UploadFileDialog(this, list, 1);
                mUploadFileDialog.setOnSelectItemListener(new UploadFileDialog.OnSelectItemListener() {
                    @Override
                    public void onSelectType(int type) {
                        switch (type) {
                            case Constants.UploadFileEnum.shoot:
                                // Camera shots are limited to 1 item per pick and album picks to
                                // 5; the count reaches maxSelectablePerMediaType in open.
                                checkPermission(type, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
                                break;
                            case Constants.UploadFileEnum.album:
                                checkPermission(type, 5, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                                break;
                        }

                    }
                });
                mUploadFileDialog.show();
                break;
            case R.id.graffiti_tv:
                // Doodling needs a selected image. The selected path is handed to the editor, and
                // its result returns with request code REQ_CODE_DOODLE.
                if (notesImageAdapter.getSelectIndex() == GAPP.NormalInt) return;
                // The doodle replaces the selected entry; onActivityResult writes the edited file
                // back at the same index.
                if (imageList != null && imageList.size() > 0) {
                    DoodleParams params = new DoodleParams();
                    params.mIsFullScreen = true;
                    //图片路径
                    params.mImagePath = imageList.get(notesImageAdapter.getSelectIndex());
                    //画笔大小
                    params.mPaintUnitSize = 6;
                    //画笔颜色
                    params.mPaintColor = Color.RED;
                    //是否支持缩放item
                    params.mSupportScaleItem = true;
                    //启动
                    DoodleActivity.startActivityForResult(this, params, Constants.REQ_CODE_DOODLE);
                }
                break;
            case R.id.notes_category_tv:
                // Whatever this page returns is handled in the REQUEST_OPEN_CONTROL branch of onActivityResult.
                WVDSBridgeInvoke.go(this, LoginManager.getInstance().getH5Host() + Constants.HtmlUrl.VoiceUrl, getResources().getString(R.string.create_audio_notes), "确认", "getTreeSelect");
                break;
            case R.id.recording_btn:
                // Binds the recorder only after the check; open is never called for audio.
                checkPermission(Constants.UploadFileEnum.audio, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO});
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops audio playback when the screen is no longer visible.
        if (notesAudioAdapter != null) {
            notesAudioAdapter.stop();
        }
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Posts to the UI thread, so the permission request and the record view setup always run
     * there.
     */
    private void checkPermission(final int type, final int count, final String[] permission) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.checkPermission(NotesCreateAc.this, permission, new PermissionCallback() {
                    @Override
                    public void onRequestCallBack(boolean isGetPermission) {
                        if (isGetPermission) {
                            // For audio, granting permission only attaches the record view to the
                            // button and sets the completion listener; the listener is replaced
                            // each time permission is checked again.
                            if (type == Constants.UploadFileEnum.audio) {
                                mViewRecord.setRootView(recordingBtn);
                                //设置录音回调
                                mViewRecord.setOnRecordCompleteListener((path, time) -> {
                                    // Recorded time is divided by 1000 and truncated: 4999 becomes
                                    // 4.
                                    int duration = (int) (time / 1000);
                                    RecorderBean recorderBean = new RecorderBean(path, duration);
                                    audioList.add(recorderBean);
                                    notesAudioAdapter.notifyDataSetChanged();
                                    if (mUploadFileDialog != null) {
                                        mUploadFileDialog.dismiss();
                                    }
                                });
                            } else {
                                // Shoot and album open the multimedia picker with this screen's
                                // per-type count.
                                open(type, count);

                            }
                        }
                    }
                });
            }
        });

    }

    private void open(int type, int count) {

        /**
         * 相机设置
         */
        CameraSetting cameraSetting = new CameraSetting();
        /**
         * 专辑设置
         */
        AlbumSetting albumSetting = new AlbumSetting(true)
                .countable(true)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .originalEnable(true)
                .maxOriginalSize(10);

        /**
         * 录音设置
         */
        RecorderSetting recorderSetting = new RecorderSetting();
        /**
         * 常规设置
         */
        GlobalSetting globalSetting = MultiMediaSetting.from(this)
                .choose(MimeType.ofAll());
        // The type chooses the picker's starting tab and the allowed MIME types: album starts at 0
        // with images only; shoot and video start at 1 with images or videos; audio starts at 2.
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
            // Any other type starts at 0 and allows every MIME type for both camera and album.
            globalSetting.defaultPosition(0);
            cameraSetting.mimeTypeSet(MimeType.ofAll());
            albumSetting.mimeTypeSet(MimeType.ofAll());
        }

        // 配置各项设置到MultiMediaSetting
        globalSetting.cameraSetting(cameraSetting);
        globalSetting.recorderSetting(recorderSetting);
        // All three settings are attached before forResult, which starts the picker with
        // REQUEST_CODE_CHOOSE.
        globalSetting.albumSetting(albumSetting);
        //自定义失败消息
        globalSetting.setOnMainListener(incapableCause -> {
            String msg;
            // This text is shown for every cause the picker reports; incapableCause is not read.
            msg = "录音已经达到上限";
            Toast.makeText(NotesCreateAc.this, "自定义失败信息：" + msg, Toast.LENGTH_LONG).show();
        }).allStrategy(new SaveStrategy(true, "com.easy.course.fileprovider", "easy/course")).imageEngine(new Glide4Engine())
                .maxSelectablePerMediaType(count, count, count).forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

         if (requestCode == REQUEST_CODE_CHOOSE) {
            if (data != null) {
                // 按返回的多媒体类型取出选中的路径
                int multimediaType = MultiMediaSetting.obtainMultimediaType(data);
                // Types 0 and 3 are handled the same way, by appending the returned paths; other
                // types are ignored.
                switch (multimediaType) {
                    case 0:
                        List<String> paths = MultiMediaSetting.obtainPathResult(data);
                        imageList.addAll(paths);
                        // Auto-selection and the background change happen only when the list holds
                        // exactly one item after the add, as when a single first photo is picked
                        // into an empty list.
                        if (imageList.size() == 1) {
                            new Glide4Engine().loadUrlImage(this, notesBgIv, imageList.get(0));
                            notesImageAdapter.setSelectIndex(0);
                        }
                        notesImageAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        List<String> paths3 = MultiMediaSetting.obtainPathResult(data);
                        imageList.addAll(paths3);
                        if (imageList.size() == 1) {
                            new Glide4Engine().loadUrlImage(this, notesBgIv, imageList.get(0));
                            notesImageAdapter.setSelectIndex(0);
                        }
                        notesImageAdapter.notifyDataSetChanged();

                        break;
                }
            }
            // The source dialog is closed whether or not data came back.
            if (mUploadFileDialog != null) {
                mUploadFileDialog.dismiss();
            }
        } else if (requestCode == Constants.REQ_CODE_DOODLE) {
            if (data != null) {
                // A canceled doodle or a missing selection leaves the list unchanged.
                if (resultCode == RESULT_OK && notesImageAdapter.getSelectIndex() != GAPP.NormalInt) {
                    String path = data.getStringExtra("key_image_path");
                    // Removing and then inserting at the same index keeps the list's size and the
                    // selected position; only the path at that index changes.
                    imageList.remove(notesImageAdapter.getSelectIndex());
                    imageList.add(notesImageAdapter.getSelectIndex(), path);
                    notesImageAdapter.notifyDataSetChanged();
                    new Glide4Engine().loadUrlImage(this, notesBgIv, path);
                }
            }
        } else if (resultCode == Constants.REQUEST_OPEN_CONTROL && data != null) {
            try {
                // Matched on the result code, not the request code. The old category is cleared
                // first, so a reply missing companyId or treeId leaves that field empty and save
                // asks for a category again.
                notesCategoryTv.setText(GAPP.Empty);
                treeId = companyId = GAPP.Empty;
                // Reads the JSON string from the "data" extra; a parse error is only logged, so
                // the fields stay cleared.
                JSONObject jsonObject = new JSONObject(data.getStringExtra("data"));
                if (!jsonObject.isNull("treeName")) {
                    notesCategoryTv.setText(jsonObject.getString("treeName"));
                } else {
                    notesCategoryTv.setText(GAPP.Empty);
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

        // Runs after every branch above; shareFileUtils exists only after a successful save.
        if (shareFileUtils != null) {
            shareFileUtils.setCallBack(new ResCallBack<BaseBean>(this) {
                @Override
                public void onCall(BaseBean bean, Call call, Response response) throws JSONException {
                    finish();
                }
            });
            // Sends every result, including picker and doodle results, to the share helper; its
            // callback finishes this screen.
            shareFileUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the local clip files when the screen is destroyed; any exception during cleanup
        // is swallowed.
        if (audioList != null) {
            try {
                for (RecorderBean recorderBean : audioList) {
                    File file = new File(recorderBean.getUrl());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {

            }
        }

    }

    @Override
    protected int getLayoutResId() {
        // The layout bound by the @BindView fields above.
        return R.layout.ac_notes_create;
    }
}
