/*
 * Shows and edits the signed-in user's account page: avatar, mobile number, company phone,
 * password and logout. Tapping the avatar row opens a shoot-or-album chooser. After the permission
 * check, TakePhoto crops the image, a Qiniu token is fetched and the file is uploaded. The
 * resulting URL is sent to the server, saved to the stored user info and pushed to the IM profile.
 * All values are read from the shared LoginManager user info, and the loading overlay stays
 * visible from token request until the last callback of that chain finishes.
 */
package com.easy.course.ui.my;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easy.course.GAPP;
import com.easy.course.R;
import com.easy.course.common.Constants;
import com.easy.course.common.LoginManager;
import com.easy.course.entity.BaseBean;
import com.easy.course.entity.QiNiuTokenEntity;
import com.easy.course.entity.UserInfo;
import com.easy.course.glide.Glide4Engine;
import com.easy.course.net.base.ResCallBack;
import com.easy.course.net.dao.UserDao;
import com.easy.course.service.TaskService;
import com.easy.course.ui.LoginAc;
import com.easy.course.utils.PermissionCallback;
import com.easy.course.utils.PermissionUtils;
import com.easy.course.utils.QiniuUtils;
import com.easy.course.utils.ToolbarSetting;
import com.easy.course.utils.Utils;
import com.easy.course.utils.WebHelper;
import com.easy.course.widget.dialog.DialogCallback;
import com.easy.course.widget.dialog.NormalDialog;
import com.easy.course.widget.dialog.UploadFileDialog;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.qiniu.android.http.ResponseInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Extends TakePhotoActivity so getTakePhoto() and the takeSuccess, takeFail and takeCancel
 * callbacks handle the camera, gallery and crop flow.
 */
public class MyCenterAc extends TakePhotoActivity {

    protected static final int REQUEST_CODE_CHOOSE = 236;

    @BindView(R.id.my_head_tv)
    TextView myHeadTv;
    @BindView(R.id.user_center_icon_iv)
    CircleImageView userCenterIconIv;
    @BindView(R.id.my_head_ll)
    LinearLayout myHeadLl;


    @BindView(R.id.account_txt)
    TextView accountTxt;
    @BindView(R.id.my_account_ll)
    LinearLayout myAccountLl;
    @BindView(R.id.my_function_arrow_iv)
    ImageView myFunctionArrowIv;

    @BindView(R.id.my_account_pwd_ll)
    LinearLayout myAccountPwdLl;
    @BindView(R.id.telephone_tv)
    TextView telephoneTv;
    @BindView(R.id.my_telephone_ll)
    LinearLayout myTelephoneLl;
    @BindView(R.id.my_exit_ll)
    LinearLayout myExitLl;
    @BindView(R.id.loading_ll)
    RelativeLayout loadingLL;
    @BindView(R.id.update_init_pwd_tv)
    TextView updateInitPwdTv;

    protected ToolbarSetting toolbarUtil;          // toolbar 工具类

    /**
     * Shared dialog for every error message in the upload chain; it is created in startInvoke, so
     * callbacks must not arrive before onCreate finishes.
     */
    private NormalDialog dialog;
    private NormalDialog exitDialog;

    /**
     * Kept as a field so takeSuccess can dismiss the chooser once an image comes back.
     */
    private UploadFileDialog mUploadFileDialog;
    /**
     * Target file for the cropped image, replaced with a new timestamped file on each pick.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_center);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because initWidget touches bound views such as
        // updateInitPwdTv.
        initWidget();
        startInvoke();
    }

    protected void initWidget() {
        toolbarUtil = new ToolbarSetting((LinearLayout) findViewById(R.id.tool_bar), this);
        toolbarUtil.setTitle(getResources().getString(R.string.account_center));
        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        toolbarUtil.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The warning about an initial, unsafe password is shown only while the stored user info
        // flags it; onActivityResult clears the flag after a successful change.
        updateInitPwdTv.setVisibility(LoginManager.getInstance().getUserInfo().isUnsafePwd() ? View.VISIBLE : View.GONE);
    }

    protected void startInvoke() {
        dialog = new NormalDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so values changed in other screens show when the user returns;
        // when logged out the views keep their layout defaults.
        if (LoginManager.getInstance().isLogin()) {
            //头像
            String userHead = LoginManager.getInstance().getUserInfo().getAvatar();
            if (!TextUtils.isEmpty(userHead)) {
                new Glide4Engine().loadUrlImage(this,userCenterIconIv,userHead);
            }

            //账号
            String accountStr = LoginManager.getInstance().getUserInfo().getMobile();
            if (!TextUtils.isEmpty(accountStr)) {
                accountTxt.setText(accountStr);
            }

            //集团固话
            UserInfo.CmpInfoEntity cmpInfo = LoginManager.getInstance().getUserInfo().getCurrentCmpInfo();
            // With no current company the telephone text is left as it was.
            if(cmpInfo!=null){
                telephoneTv.setText(cmpInfo.getTelephone());
            }
        }
    }

    /**
     * Single handler for the rows wired in the binding class; rows without a case here do nothing
     * on click.
     */
    @OnClick({R.id.my_head_ll, R.id.my_account_ll, R.id.my_account_pwd_ll,
            R.id.my_exit_ll, R.id.my_telephone_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_head_ll:
                List<String> list = new ArrayList<>();
                list.add("shoot");  //拍照
                list.add("album"); //相册
                // Each chooser entry maps to a Constants.UploadFileEnum type, which arrives in
                // onSelectType.
                mUploadFileDialog = new UploadFileDialog(this, list, 1);
                mUploadFileDialog.setOnSelectItemListener(new UploadFileDialog.OnSelectItemListener() {
                    @Override
                    public void onSelectType(final int type) {
                        switch (type) {  // 相机   相册
                            case Constants.UploadFileEnum.shoot: // 拍照
                                // 先检材权限
                                checkPermission(type, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
                                break;
                            case Constants.UploadFileEnum.album: // 上传图片
                                checkPermission(type, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                                break;
                        }
                    }
                });
                mUploadFileDialog.show();
                break;
            case R.id.my_account_pwd_ll:
                MyCenterUpdatePwd.goMyCenterUpdatePwdAc(this);
                break;
            case R.id.my_telephone_ll:
                MyUpdateTelephone.goMyUpdateTelephoneAc(this);
                break;
            case R.id.my_exit_ll:
                exit();
                break;
        }
    }


    // 检查权限
    private void checkPermission(final int type, final String[] permissions) {
        // Posts the permission request to the UI thread; only a grant continues to openImageType,
        // and a denial ends the flow silently.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.checkPermission(MyCenterAc.this, permissions, new PermissionCallback() {
                    @Override
                    public void onRequestCallBack(boolean beGranted) {
                        if (beGranted) {
                            openImageType(type);
                        }
                    }
                });
            }
        });
    }

    private void openImageType(int type) {
        // A fresh file named by the current millis in the app images dir, with parent directories
        // created first so the crop result has somewhere to be written.
        File file = new File(Utils.getAppImagesDir(getApplicationContext()).getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);
        TakePhoto takePhoto = getTakePhoto();
        //设定不压缩
        takePhoto.onEnableCompress(null, false);
        //设定是否使用自带图库
        configTakePhotoOption(takePhoto);
        // Compression is off, so takeSuccess reads the original path of the cropped file; any type
        // other than album or shoot opens nothing.
        if (type == Constants.UploadFileEnum.album)// 从相册中选择
            takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
        else if (type == Constants.UploadFileEnum.shoot) // 拍照
            takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
    }

    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Equal X and Y aspect values give a square crop.
        builder.setAspectX(480).setAspectY(480);
        builder.setWithOwnCrop(false);
        return builder.create();
    }


    //配置压缩文件
    private void configCompress(TakePhoto takePhoto) {
        CompressConfig.Builder builder = new CompressConfig.Builder();
        CompressConfig config = builder.setMaxSize(100 * 1024)
                .setMaxPixel(480)
                .enableReserveRaw(true)
                .create();
        takePhoto.onEnableCompress(config, true);

    }


    //配置图片文件
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        takePhoto.setTakePhotoOptions(builder.create());

    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (mUploadFileDialog != null) {
            mUploadFileDialog.dismiss();
        }
        if (result != null && result.getImages() != null && result.getImages().size() > 0) {
            TImage tImage = result.getImages().get(result.getImages().size() - 1);
            String imageUrl = tImage.getOriginalPath();
            qiNiuToken(imageUrl);
        }
    }

    // 获取token
    private void qiNiuToken(final String imageUrl) {
        // Overlay goes up here and is hidden again by whichever callback ends the chain, success
        // or failure.
        loadingLL.setVisibility(View.VISIBLE);
        UserDao.getInstance().qiNiuToken(Constants.QiNiuType.publics, new ResCallBack<BaseBean<QiNiuTokenEntity>>(this) {
            @Override
            public void onCall(BaseBean<QiNiuTokenEntity> qiNiuTokenEntityBaseBean, Call call, Response response) throws JSONException {
                // The token is stored in LoginManager before the upload, because uploadImageQiNiu
                // reads it back from there rather than receiving it as an argument.
                if (qiNiuTokenEntityBaseBean != null && qiNiuTokenEntityBaseBean.getData() != null && qiNiuTokenEntityBaseBean.getCode() == 0) {
                    LoginManager.getInstance().setQiNiuToKen(qiNiuTokenEntityBaseBean.getData().getToken());
                    uploadImageQiNiu(imageUrl);
                } else {
                    loadingLL.setVisibility(View.GONE);
                    // On failure the server's desc is shown, or an empty text when the whole
                    // response is null.
                    dialog.showSingle("获取七牛云token失败:" + (qiNiuTokenEntityBaseBean != null ? qiNiuTokenEntityBaseBean.getDesc() : ""), getResources().getString(R.string.ok), null);
                }
            }
        });
    }

    // cid/uid/yyyyMMddHHmm/mobile/rc-upload-1519644821335.jpg
    private String getUpFileKey(String url) {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        String keyUrl = GAPP.Empty;
        // With no user info the key stays GAPP.Empty.
        if (userInfo != null) {
            String cid = userInfo.getCid();
            String uid = String.valueOf(userInfo.getUid());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            Date dt = new Date(System.currentTimeMillis());
            String dtStr = sdf.format(dt);
            String suffix = Utils.getExtensionName(url);
            // For cid "12" and uid 34 this yields
            // "cid12/uid34/<yyyyMMddHHmm>/mobile/rc-upload-<millis>.<ext>"; the minute stamp and
            // the millis come from two separate clock reads.
            keyUrl = String.format("cid%s/uid%s/%s/mobile/rc-upload-%s.%s", cid, uid, dtStr, String.valueOf(System.currentTimeMillis()), suffix);
        }
        return keyUrl;
    }

    /**
     * 上传图片到七牛
     */
    private void uploadImageQiNiu(String path) {
        // The callback may throw on a missing response or JSON field. The catch block then hides
        // the loading overlay and shows the failure.
        QiniuUtils.uploadFile(path, getUpFileKey(path), LoginManager.getInstance().getQiNiuToKen(), new QiniuUtils.UploadCallbackQiNiu() {
            @Override
            public void onCallBack(String currentKey, ResponseInfo responseInfo) {
                try {
                    // Only HTTP 200 counts as success; the stored key and bucket come from the
                    // upload response JSON.
                    if (responseInfo.statusCode == HttpURLConnection.HTTP_OK) {
                        String key = responseInfo.response.getString("key");
                        final String backet = responseInfo.response.getString("bucket");
                        final UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                        if (userInfo == null) {
                            loadingLL.setVisibility(View.GONE);
                            return;
                        }
                        // The customer's dmPrefix is a format string filled with the bucket name,
                        // then "/" and the object key are appended; bucket b and key k give the
                        // prefix with b, plus "/k".
                        final String headUrl = String.format(userInfo.getCustoms().getDmPrefix(), backet) + "/" + key;
                        UserDao.getInstance().updateAvatar(userInfo.getCid(), headUrl, new ResCallBack<BaseBean>(MyCenterAc.this) {
                            @Override
                            public void onCall(BaseBean baseBean, Call call, Response response) throws JSONException {
                                if (baseBean != null && baseBean.getCode() == 0) {
                                    // The local copy and stored user info change only after the
                                    // server accepts the new avatar, and the image view and IM
                                    // profile follow from the same URL.
                                    userInfo.setAvatar(headUrl); //刷新用户头像
                                    LoginManager.getInstance().saveUserInfo(userInfo);
                                    new Glide4Engine().loadUrlImage(MyCenterAc.this,userCenterIconIv,headUrl);
                                    updateIMHead(headUrl);
                                    ToastUtil.toastShortMessage("头像更新成功");
                                } else {
                                    dialog.showSingle("头像更新失败:" + (baseBean != null ? baseBean.getDesc() : ""), getResources().getString(R.string.ok), null);
                                }
                                // Runs for both outcomes, ending the overlay started in
                                // qiNiuToken.
                                loadingLL.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        loadingLL.setVisibility(View.GONE);
                        dialog.showSingle("上传图片失败:" + responseInfo.error, getResources().getString(R.string.ok), null);
                    }
                } catch (Exception e) {
                    loadingLL.setVisibility(View.GONE);
                    dialog.showSingle("上传图片失败:" + e.getMessage(), getResources().getString(R.string.ok), null);
                }

            }
        });
    }

    public static void goMyCenterAc(Context context) {
        // Starts this screen from any Context.
        context.startActivity(new Intent(context, MyCenterAc.class));
    }

    /**
     * 更新IM头像
     */
    private void updateIMHead(final String headUrl) {
        // An empty URL still sends an empty profile map, so nothing is changed in IM.
        HashMap<String, Object> profileMap = new HashMap<>();
        if (!TextUtils.isEmpty(headUrl)) {
            profileMap.put("Tag_Profile_IM_Image", headUrl);
        }
        // Only an IM failure is reported; success is silent.
        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage("IM更新头像失败：" + desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public void exit(){
        exitDialog = new NormalDialog(this);
        // Nothing happens unless the user confirms.
        exitDialog.showConfirm("确认退出？",getResources().getString(R.string.cancel),getResources().getString(R.string.ok), new DialogCallback<Boolean>() {
            @Override
            public void selectResult(Boolean result) {
                if(result){
                    //退出IM
                    TIMManager.getInstance().logout(new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                        }
                        @Override
                        public void onSuccess() {
                        }
                    });
                    TaskService.stopService(MyCenterAc.this);
                    WebHelper.clearCache();
                    // Login state is cleared before the login screen opens, so that screen starts
                    // from a logged-out state.
                    LoginManager.getInstance().clearLogin();
                    //退出 IM 聊天 清除 seqno
                    ConversationManagerKit.getInstance().destroyConversation();
                    LoginAc.goLoginAc(MyCenterAc.this);
                    // Finishing removes this screen, so back does not return to the old account
                    // page.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful password-change result hides the warning and persists the cleared
        // unsafe flag, so the warning stays hidden after restarts.
        if(requestCode == Constants.REQUEST_UPDATE_PWD&&resultCode == Activity.RESULT_OK){
            updateInitPwdTv.setVisibility(View.GONE);
            UserInfo userInfo = LoginManager.getInstance().getUserInfo();
            userInfo.setUnsafePwd(false);
            LoginManager.getInstance().saveUserInfo(userInfo);
        }
    }
}
