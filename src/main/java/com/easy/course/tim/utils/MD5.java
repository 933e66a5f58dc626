/*
 * Turns a string into the 32-character lowercase hex form of its MD5 digest, and returns an empty
 * string if no MD5 provider is found.
 */
package com.easy.course.tim.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public static String md5Password(String normalPwd) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[] result = md.digest(normalPwd.getBytes()); //计算摘要
            StringBuffer sb = new StringBuffer();
            //把每一个byte 做一个与运算 0xff
            for (byte b : result) {
                //与运算
                int number = b & 0xff;//0xff -->默认是整型 255
                //转换成16进制，不足两位时补0
                String str = Integer.toHexString(number);
                // A byte below 16, such as 0x0a, gives the single digit "a". The leading zero
                // keeps every byte at two characters, so the result is always 32 long.
                if (str.length() == 1) {
                    sb.append("0");
                }
                sb.append(str);
            }
            //转成md5
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
