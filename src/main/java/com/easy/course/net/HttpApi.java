/*
 * Holds the endpoint URLs the app calls, each built as a base host plus a path. The base host is
 * picked once, when the class first loads, from the debug flag of the GAPP instance, and every URL
 * constant below is concatenated from it at that moment. HttpHelper later rewrites the host of the
 * URL it is handed to match the current debug flag, so these strings and that rewrite work as a
 * pair.
 */
package com.easy.course.net;

import com.easy.course.GAPP;

/**
 * Paths under unauth/ and mobile/ differ only in their text; this class adds no headers or
 * behaviour, and whether an Authorization header is sent is decided per request in HttpHelper from
 * the login state. Because SERVER is not a compile-time constant, none of these fields are inlined
 * into callers; their values are computed during this class's static initialisation and read from
 * it at run time.
 */
public class HttpApi {
    /**
     * Release host. Its text must match the literal that HttpHelper.getURl searches for. If either
     * copy changes alone, URLs built here would no longer be swapped between hosts, and requests
     * would go to whichever host was fixed when the class loaded.
     */
    public static final String SERVER_IMAGE = "https://api.course.example/";
    /**
     * Evaluated during static initialisation, so GAPP.instance() must already return a usable
     * instance the first time any HttpApi field is touched. The field is not final, but the URL
     * constants below have already copied its value. Assigning SERVER later affects only code that
     * reads SERVER directly, not the constants built from it. For example, with debug on, LOGIN
     * becomes the dev host prefix followed by unauth/user/login.
     */
    public static String SERVER = GAPP.instance().isDebug() ? "http://dev.course.example:8000/" : SERVER_IMAGE;
    //登录
    public static final String LOGIN = SERVER + "unauth/user/login";
    //七牛上传token
    public static final String GET_QINIU_TOKEN = SERVER + "mobile/common/getuptoken";
    //发送短信
    public static final String SEND_SMS = SERVER + "unauth/cmp/smsender";
    //重置密码
    public static final String RESET_PWD = SERVER + "unauth/user/resetpwd";
    //修改密码
    public static final String UPDATE_PWD = SERVER + "unauth/user/updatepwd";
    //----------------------语音笔记--------------------------------------
    //删除笔记
    public static final String DEL_VOICE_CHILD = SERVER + "mobile/voice/delVoiceChild";
    //删除音频
    public static final String DEL_VOICE = SERVER + "mobile/voice/delVoice";
    //新增音频
    public static final String ADD_BATCH_VOICE = SERVER + "mobile/voice/addBatchVoice";
    //获取当前音频列表
    public static final String GET_VOICE_LIST = SERVER + "mobile/voice/getVoiceList";
    //获取当前音频详情
    public static final String GET_VOICE_DETAILS = SERVER + "mobile/voice/note/details";
    //----------------------资源库--------------------------------------
    //资源库目录树
    public static final String GET_MATERIAL_MENU_LIST = SERVER + "mobile/tree/getList";
    //----------------------资源库--------------------------------------
    //----------------------首页--------------------------------------
    //获取时间轴课程列表
    public static final String GET_TIME_COURSE_LIST = SERVER + "mobile/course/getTimeCourseListForApp";
    //获取首页列表 字段(startPageNo: 当前开始的时间轴；endPageNo：当前结束的时字段；now：当前时间；
    // beforeRollCallPageNo：上课前点到页码 不够两天，补两天；afterRollCallPageNo：下课后点到页码 不够两天，补两天；
    // afterRollCallStartTime：下课后 开始查询时间；afterRollCallEndTime:下课后 结束查询时间；)
    public static final String GET_HOME_LIST = SERVER + "mobile/common/home";
    //----------------------首页--------------------------------------
    //----------------------图片资源库--------------------------------------
    //获取图片列表 字段(bookName:教材名称；type：图片类型；chapterName:章节名称；keyword:搜索关键字；
    // startTime:开始时间；endTime：结束时间；isCollect:是否是收藏；pageNum:页码；pageSize：一个多少页)
    public static final String GET_IMAGE_LIST = SERVER + "mobile/img/getImgList";
    //新增图片
    public static final String ADD_BATCH_IMG = SERVER + "mobile/img/addBatchImg";
    //批量移动
    public static final String BATCH_MOVE_IMG = SERVER + "mobile/img/moveImg";
    //批量删除图片
    public static final String BATCH_DEL_IMG = SERVER + "mobile/img/delImg";
    //批量重命名图片
    public static final String RENAME_IMG = SERVER + "mobile/img/renameImg";
    //----------------------图片资源库--------------------------------------
    //----------------------用户相关--------------------------------------
    //上传头像
    public static final String UPDATE_AVATAR = SERVER + "mobile/users/update/avatar";
    //修改手机号
    public static final String UPDATE_TELEPHONE = SERVER + "mobile/users/update/telephone";
    //修改密码
    public static final String UPDATE_MY_PASSWORD = SERVER + "mobile/users/update/password";
    //----------------------用户相关--------------------------------------
    //----------------------班级相册--------------------------------------
    //创建文件夹
    public static final String ADD_BATCH_BOOK = SERVER + "mobile/book/addBatchBook";
    //批量移动文件夹/文件夹
    public static final String BATCH_MOVE_BOOK = SERVER + "mobile/book/moveBook";
    //批量删除文件/文件夹
    public static final String BATCH_DEL_BOOK = SERVER + "mobile/book/delBook";
    //重命名文件夹
    public static final String RENAME_BOOK = SERVER + "mobile/book/renameBook";
    //获取图片/文件夹列表
    public static final String GET_BOOK_LIST = SERVER + "mobile/book/getBookList";
    //获取子级图片列表
    public static final String GET_BOOK_LIST_CHILD = SERVER + "mobile/book/getBookListChild";
    //创建图片/文件夹
    public static final String ADD_BATCH_BOOK_CHILD = SERVER + "mobile/book/addBatchBookChild";
    //批量删除子图片/文件夹
    public static final String BATCH_DEL_BOOK_CHILD = SERVER + "mobile/book/delBookChild";
    //重命名子图片/文件夹
    public static final String RENAME_BOOK_CHILD = SERVER + "mobile/book/renameBookChild";

    //----------------------班级相册--------------------------------------
    //进入考试
    public static final String UNAUTH_DEVICE_INFO = SERVER + "unauth/device/info";
    //登录考试时提交答案
    public static final String UNAUTH_SCHOOL_SUBMIT = SERVER + "unauth/school/submit";

    //----------------------提醒公告--------------------------------------
    //读取公告
    public static final String READ_CURRENT_NOTICE = SERVER + "mobile/group/readCurrentNotice";
    //查询未读公告
    public static final String GET_UNREAD_NOTICE_LIST = SERVER + "mobile/group/getUnreadNoticeList";

    //今日清空点名提醒
    public static final String CANCEL_ROLL_CALL_REMIND_TODAY = SERVER + "mobile/course/cancelRollCallRemindToday";
    //查询点名提醒（今天的数据）
    public static final String GET_ROLL_CALL_REMIND_TODAT = SERVER + "mobile/course/getNotRollCallRemind";
    //校长数据
    public static final String GET_SCHOOLMASTER_DATA = SERVER + "mobile/users/schoolmaster/statistic";

    //分享
    public static final String SHARE_FILE = SERVER + "mobile/common/sharefile";
    //----------------------分享--------------------------------------
    //收藏（录音，图片/文件夹）
    public static final String COLLECT_FILE = SERVER + "mobile/collect/addCollectFile";
    //批量收藏（录音，图片/文件夹）
    public static final String ADD_BATCH_COLLECT_FILE = SERVER + "mobile/collect/addBatchCollectFile";
    //取消批量收藏（录音，图片/文件夹）
    public static final String CANCEL_BATCH_COLLECT_FILE = SERVER + "mobile/collect/cancelBatchCollectFile";
    //获取用户最新信息
    public static final String GET_LATEST_USER_INFO = SERVER + "mobile/users/getLatestInfo";
    //获取app信息
    public static final String GET_APP_UPDATE_INFO = SERVER + "unauth/device/android/update";
    //获取图书馆
    public static final String GET_LIBRARY_AVALIABLE = SERVER + "mobile/common/library/avaliable";
}
