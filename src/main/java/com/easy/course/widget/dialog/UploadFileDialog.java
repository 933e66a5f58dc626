/*
 * Shows a centred, cancellable dialog that lists only the upload options named in typeList and
 * reports a tapped option as a number through OnSelectItemListener. The constructor builds the
 * view at once. It binds the five option click handlers via ButterKnife, hides rows whose key is
 * absent and hides the divider under whichever option is listed last. A tap reaches onClickView,
 * which forwards a fixed code to the listener. The dialog does not dismiss itself, so the listener
 * decides that, and the listener is read only at click time.
 */
package com.easy.course.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easy.course.R;

import java.util.List;

/**
 * 上传方式选择弹窗：按 typeList 显示语音、拍摄、拍视频、相册、文件选项
 */

public class UploadFileDialog extends Dialog {
    /**
    * 可选的上传方式：语音(audio)、拍摄(shoot)、拍视频(video)、相册(album)、文件(file)
    */
    private List<String> typeList;
    private int maxCount;

    //1单独语音(audio)、2单独拍摄(shoot)、3单独拍视频(video)、
    // 4单独相册(album)、5 单独文件(file)
    private OnSelectItemListener mListener;

    private Context mContext;

    public UploadFileDialog(@NonNull Context context,List<String> typeList,int maxCount) {
        this(context, R.style.NormalDialogStyle1,typeList,maxCount);
    }

    public UploadFileDialog(@NonNull Context context, int themeResId,List<String> typeList,int maxCount) {
        super(context, themeResId);
        this.typeList = typeList;
        this.maxCount = maxCount;
        // initView reads typeList, so the field must be assigned first. typeList must also be
        // non-empty, because the divider step reads its last entry.
        initView(context);
    }

    protected UploadFileDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView(Context context) {
        mContext = context;
        setContentView(R.layout.dialog_upload_file);
        // Binding wires the five option text views to onClickView, so all five ids must exist in
        // dialog_upload_file or binding fails.
        ButterKnife.bind(this);

        // Matching is by exact lowercase key, so a key like "Audio" hides the row, and keys other
        // than these five are ignored.
        findViewById(R.id.dialog_audio_ll).setVisibility(typeList.contains("audio")?View.VISIBLE:View.GONE);//语音
        findViewById(R.id.dialog_shoot_ll).setVisibility(typeList.contains("shoot")?View.VISIBLE:View.GONE);//拍摄（拍照、摄影）
        findViewById(R.id.dialog_video_ll).setVisibility(typeList.contains("video")? View.VISIBLE:View.GONE);//拍视频
        findViewById(R.id.dialog_album_ll).setVisibility(typeList.contains("album")?View.VISIBLE:View.GONE);//相册
        findViewById(R.id.dialog_file_tv).setVisibility(typeList.contains("file")?View.VISIBLE:View.GONE);//文件

        // 最后一项不显示分隔线
        String itemName = typeList.get(typeList.size()-1);
        // Only the divider of the last listed key is hidden. For example, typeList [audio, album]
        // shows both rows, hides dialog_album_line and keeps the audio divider between them. Which
        // divider goes depends on list order, not on the rows' order in the layout.
        switch (itemName){
            case "audio":
                findViewById(R.id.dialog_audio_line).setVisibility(View.GONE);
                break;
            case "shoot":
                findViewById(R.id.dialog_shoot_line).setVisibility(View.GONE);
                break;
            case "album":
                findViewById(R.id.dialog_album_line).setVisibility(View.GONE);
                break;
            case "video":
                findViewById(R.id.dialog_video_line).setVisibility(View.GONE);
                break;
        }

        // Wrap-content size with centre gravity keeps the dialog sized to its visible rows.
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);

        // Back and taps outside both cancel, unlike VoiceNotesShareDialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.dialog_audio_tv,R.id.dialog_shoot_tv,R.id.dialog_video_tv,R.id.dialog_album_tv,R.id.dialog_file_tv})
    public void onClickView(View v) {
        // Each option id maps to a fixed code, so tapping the album text sends 4. With no listener
        // set, the tap is ignored.
        switch (v.getId()) {
            case R.id.dialog_audio_tv:
                if (mListener != null) {
                    mListener.onSelectType(1);
                }
                break;
            case R.id.dialog_shoot_tv:
                if (mListener != null) {
                    mListener.onSelectType(2);
                }
                break;
            case R.id.dialog_video_tv:
                if (mListener != null) {
                    mListener.onSelectType(3);
                }
                break;
            case R.id.dialog_album_tv:
                if (mListener != null) {
                    mListener.onSelectType(4);
                }
                break;
            case R.id.dialog_file_tv:
                if (mListener != null) {
                    mListener.onSelectType(5);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Can be called any time before a tap, and replacing the listener takes effect on the next
     * click.
     */
    public void setOnSelectItemListener(OnSelectItemListener listener) {
        mListener = listener;
    }

    public interface OnSelectItemListener {
        void onSelectType(int type);
    }
}
