/*
 * Holds app-wide constants: the path of a recorded audio file on external storage, request codes
 * for activity results, broadcast action and extra keys, folder names, a page size, and nested
 * groups for footer menu entries, order categories, network status codes, web page paths, SMS
 * types, upload kinds and storage types.
 */
package com.easy.course.common;

import android.os.Environment;

public class Constants {

    /**
     * Computed once, when the class is first loaded, from the external storage directory at that
     * moment.
     */
    public static final String AUDIO_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/recorded_audio.wav";

    public static final int REQUEST_RECORD_AUDIO = 360;//录监听音频请求码

    public static final String MESSAGE_RECEIVED_ACTION ="com..MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public static final int REQUEST_CODE_CHOOSE = 301;//选择图片
    public static final int REQUEST_GO_BACK = 300;

    /**
     * These two are not final, so any code can change them at run time and every later reader sees
     * the new value.
     */
    public static int  REQUEST_CODE=9000;
    public static int  REQUEST_CODE_JUMP=100;


    public static final int REQUEST_UPDATE_PWD=390;
    public static final int REQ_CODE_DOODLE=350;

    public static final int REQUEST_CODE_UNKNOWN_APP=11111;
    public static final int REQUEST_CODE_SELECTOR=302;
    public static final int REQUEST_OPEN_CONTROL=303;

    /**根目录名称**/
    public static final String ROOT_PATH = "farmland/";
    /** 图片的存储地址 **/
    public static final String IMAGE_DIR = "download/";
    public static  final  int  PAGE_SIZE=10;

    public static final int REQUEST_ADD_NEW_PICTURE=370;
    public static final int REQUEST_LOOK_PICTURE=380;

    /**
     * Declaration order fixes the ordinals at 0 for msg through 4 for my.
     */
    public enum FooterMenu {
        msg,
        course,
        home,
        material,
        my

    }

    /**
     * The nested classes are inner rather than static, but their int and String constants are
     * compile-time constants, so Constants.OrderCategory.normal can be read without any instance.
     */
    public class OrderCategory {

        public static final int normal = 1;
        public static final int complete=2;
    }

    public class NetStatus {

        public static final int status0 = 0;
        public static final int status70 = 70;
        public static final int status115 = 115;
        public static final int status37 = 37;
        public static final int status4001 = 4001;
        public static final int status4002 = 4002;
        public static final int status4003 = 4003;
        public static final int status4005 = 4005;
    }

    /**
     * Each path starts with a slash and holds no host.
     */
    public class HtmlUrl {
        public static final String PictureUrl = "/components/tree/Img";
        public static final String BookUrl = "/components/tree/Book";
        public static final String VoiceUrl = "/components/tree/Voice";
        public static final String PictureCatalogUrl = "/components/tree/operation/Img";
        public static final String BookCatalogUrl = "/components/tree/operation/Book";
    }

    public class SmsType {
        public static final int RESET_PWD = 1;//重置密码
        public static final int UPDATE_PWD = 2;
    }

    public class UploadFileEnum {

        public static final int audio = 1; //音频
        public static final int shoot = 2; //拍摄
        public static final int video = 3; //视频
        public static final int album = 4; //相册
        public static final int file = 5; //文件
    }

    public class QiNiuType {
        public static final String publics = "1";
        public static final String privates = "2";
        public static final String buffer = "";

    }
}
