/*
 * Holds shared string constants whose text values serve as keys. Editing a value changes the key
 * itself, while renaming a field changes only how code refers to it.
 */
package com.easy.course.tim.utils;

public class Constants {

    public final static String ACCOUNT = "account";
    public final static String PWD = "password";
    public final static String AUTO_LOGIN = "auto_login";
    public final static String LOGOUT = "logout";
    public final static String USERINFO = "userInfo";
    public final static String ICON_URL = "icon_url";

    public final static String CHAT_INFO = "chatInfo";

    public final static String ROOM = "room";

}
