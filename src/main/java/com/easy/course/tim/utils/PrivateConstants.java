/*
 * Gathers the numeric business IDs and the app id and key strings used to register with several
 * third-party push services, plus one further app id. All of them are compile-time constants.
 */
package com.easy.course.tim.utils;

public class PrivateConstants {

    // 第三方推送的业务 ID
    public static final long    XM_PUSH_BUZID            =    8560;            /*小米推送的业务ID*/
    public static final long    HW_PUSH_BUZID            =    8568;            /*华为推送的业务ID*/
    public static final long    MZ_PUSH_BUZID            =    8814;            /*魅族推送的业务ID*/
    public static final long    GOOGLE_FCM_PUSH_BUZID    =    0;            /*Google推送的业务ID*/
    public static final long    VIVO_PUSH_BUZID          =    0;            /*vivo推送的业务ID*/

    /**
     * App id and key strings for each push channel. Because they are static final Strings, javac
     * inlines them into the classes that use them, so changing one means rebuilding those classes
     * as well.
     */
    public static final String XM_PUSH_APPID               = "YOUR_XM_PUSH_APPID"; /*小米推送的appid*/
    public static final String XM_PUSH_APPKEY              = "YOUR_XM_PUSH_APPKEY";       /*小米推送的appkey*/
    public static final String HW_PUSH_APPID               = "YOUR_HW_PUSH_APPID";
    public static final String MZ_PUSH_APPID               = "YOUR_MZ_PUSH_APPID";            /*魅族推送的appid*/
    public static final String MZ_PUSH_APPKEY              = "YOUR_MZ_PUSH_APPKEY";/*魅族推送的appkey*/
    public static final String VIVO_PUSH_APPID             = "";/*vivo推送的appid*/
    public static final String VIVO_PUSH_APPKEY            = "";/*vivo推送的appkey*/


    public static final String BUGLY_APPID     = "";   /*Bugly的appid*/



}
