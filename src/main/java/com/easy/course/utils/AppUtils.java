/*
 * Static helpers used across the app: version comparison and package info, network state, date
 * formatting and weekday names, asset reading, input checks with regular expressions, JSON through
 * Gson, byte-size text and device identification. getDeviceId builds a persistent ID. It reads a
 * cached value from the .DEVICES file chosen by getDevicesDir. When none exists, it hashes the
 * IMEI and MAC (or a random UUID) with getMD5 and bytesToHex and stores the result with
 * saveDeviceID. getWeek, getWeekday and getTime share the yyyy-MM-dd formatter sd. Many helpers
 * return null, an empty string, false or 0 when a lookup fails, rather than throw.
 */
package com.easy.course.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.easy.course.GAPP;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * 设备缓存文件存放的路径
     */
    private static final String CACHE_IMAGE_DIR = "aray/cache/devices";
    /**
     * 设备缓存文件的名字
     */
    private static final String DEVICES_FILE_NAME = ".DEVICES";

    /**
     * Shared by getWeek, getWeekday and getTime. parse reads from the start of the text and
     * ignores what follows the date, so a value with a trailing time still parses.
     */
    static SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 所有http开头的地址
     *
     * @param text
     * @return
     */
    public static String proHttp(String text) {
        // The prefix check is case-sensitive; a null argument throws NullPointerException.
        if (!text.startsWith("http://") && !text.startsWith("https://")) {
            text = "http://" + text;
        }
        return text;
    }


    /**
     * 判断是否需要更新
     *
     * @param newVersion 最新版本名称
     * @return
     */
    public static boolean isUpdate(String newVersion) {
        if (!TextUtils.isEmpty(newVersion)) {
            try {
                // 拆分字符串并转成数组
                String[] splitNewVersion = newVersion.split("\\.");
                String[] splitCurrVersion = getVersionName(GAPP.instance().getApplicationContext()).split("\\.");
                // 比较每一位的大小
                for (int i = 0; i < splitNewVersion.length; i++) {
                    if (splitNewVersion.length > i && splitCurrVersion.length > i) {
                        if (Integer.parseInt(splitNewVersion[i]) > Integer.parseInt(splitCurrVersion[i])) {
                            return true;
                        } else if (Integer.parseInt(splitNewVersion[i]) < Integer.parseInt(splitCurrVersion[i])) {
                            return false;
                        }
                    }
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 获取apk的版本号 名字 1.1.0
     *
     * @param ctx 上下文对象
     * @return apk的版本号
     */
    public static String getVersionName(Context ctx) {
        // getPackageInfo returns null on failure, which makes this line throw
        // NullPointerException; the same holds for getVersionCode.
        return getPackageInfo(ctx).versionName;
    }

    /**
     * 获取apk的版本号 build
     *
     * @param ctx 上下文对象
     * @return apk的版本号
     */
    public static int getVersionCode(Context ctx) {
        return getPackageInfo(ctx).versionCode;
    }

    /**
     * 获取PackageInfo
     *
     * @param context 上下文对象
     * @return PackageInfo
     */

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the lookup threw.
        return pi;
    }

    public static boolean isNetworkAvailable(Context mContext) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // 获取网络连接管理的对象
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Requires an active network that is both connected and in the CONNECTED state; no
            // ConnectivityManager or no active network gives false.
            if (info != null && info.isConnected()) {
                // 判断当前网络是否已经连接
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 测试手机是否联网
     * 需要ACCESS_NETWORK_STATE权限
     * android.permission.ACCESS_NETWORK_STATE
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                // Unlike isNetworkAvailable, this reports whether connectivity is possible, not
                // whether a connection is established.
                return ni.isAvailable();
            }
        }
        return false;
    }

    /**
     * 根据日期 转换星期几
     *
     * @param datetime
     * @return
     */
    public static String getWeek(String datetime) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        Date date = null;
        try {
            date = sd.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that is not yyyy-MM-dd is returned as is, without a weekday.
            return datetime;
        }
        cal.setTime(date);
        // 一周的第几天
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        // getTime normalizes the text to yyyy-MM-dd, dropping any trailing time, and the weekday
        // follows after a space.
        return getTime(datetime) + " " + weekDays[w];
    }

    /**
     * 根据日期 转换星期几
     *
     * @param datetime
     * @return
     */
    public static String getWeekday(String datetime) {
        // E gives the short weekday name in the device's default locale, so the text follows the
        // language setting.
        SimpleDateFormat format = new SimpleDateFormat("E");
        Date date = null;
        try {
            date = sd.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that is not yyyy-MM-dd has no weekday.
            return "";
        }
        return format.format(date);
    }

    /**
     * 格式化为 yyyy-MM-dd
     *
     * @param datetime
     * @return
     */
    public static String getTime(String datetime) {
        Date date = null;
        try {
            date = sd.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that is not yyyy-MM-dd is returned as is.
            return datetime;
        }
        // Reformatting drops anything after the date, so text with a trailing time comes back as
        // its date alone.
        return sd.format(date);
    }

    /*
     * 读 assets 文件夹下面的文件
     */
    public static String readText(Context context, String fileName) {
        try {
            // Any failure, including a missing asset, gives an empty string.
            return toString(context.getAssets().open(fileName));

        } catch (Exception e) {
            return "";

        }
    }

    /**
     * 转换为字符串
     *
     * @param stream
     * @return
     */
    public static String toString(InputStream stream) {
        String line = "";
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    stream));
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings and none are added back, so lines are joined
                // without separators. An IOException ends reading and returns what was read so
                // far.
                sb.append(line);
            }
            stream.close();
        } catch (IOException e) {
        }
        return sb.toString();
    }

    /**
     * 判断是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumber(String str) {
        // One or more digits without a leading zero (or a single 0), with an optional one- or
        // two-digit fraction: "0.5" and "12.34" match; "01", "1.234" and "-1" do not. A null
        // argument throws NullPointerException.
        String reg = "^(([0-9])|([1-9][0-9]*))(\\.[0-9]{1,2})?$";
        return str.matches(reg);
    }

    /**
     * 判断是否是整数
     *
     * @param str
     * @return
     */
    public static boolean isRealNumber(String str) {
        // Positive integers only, with no leading zero: "0" and "007" do not match.
        String reg = "^[1-9][0-9]*$";
        return str.matches(reg);
    }

    /**
     * 判断密码格式是否正确
     * 6-12位数字字母混合
     */
    public static boolean isRightPwd(String str) {
        // Six to twelve ASCII letters or digits. The lookaheads reject strings made only of digits
        // or only of letters, so "abc123" matches and "123456" and "abcdef" do not.
        String reg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$";
        return str.matches(reg);
    }

    /**
     * 拨打电话
     *
     * @param context
     * @param callPhone
     */
    public static void callPhone(Context context, String callPhone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + callPhone);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * 将json转换为实体cls 为必须要是实体，不能是嵌套泛型List<BaseBean<Data>>
     *
     * @param result json字符串
     * @param cls
     * @return
     */
    public static <T> T jsonToBean(String result, Class<T> cls) {
        // Returns null when Gson cannot parse the text into cls.
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(result, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


    /**
     * 返回当前设备的唯一标识
     */
    public static String getDeviceId(Context context) {
        // A cached ID is returned as is; a new one is computed only when the file is missing,
        // unreadable or empty.
        String deviceNo = readDeviceID(context);
        StringBuffer sb = new StringBuffer();
        if (deviceNo == null || "".equals(deviceNo)) {
            try {
                // Each source is tried on its own, so a failure for the IMEI still lets the MAC
                // contribute.
                sb.append(getIMIEStatus(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                sb.append(getLocalMac(context).replace(":", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sb == null || sb.length() <= 0) {
                // With neither IMEI nor MAC, a random UUID is used, and the ID then stays the same
                // only while the saved file exists.
                sb.append(UUID.randomUUID().toString().replace("-", ""));
            }
            // The collected text is hashed to lowercase hex before saving, so the stored ID holds
            // a digest, not the raw IMEI or MAC.
            String device = getMD5(sb.toString(), false);
            if (sb.length() > 0) {
                AppUtils.saveDeviceID(device, context);
            }
            deviceNo = device;
        }
        return deviceNo;
    }

    public static String readDeviceID(Context context) {
        File devicesDir = getDevicesDir(context);
        StringBuffer deviceID = new StringBuffer("");
        try {
            // Reads the whole file as UTF-8. A missing file raises FileNotFoundException, an
            // IOException, and the method returns null.
            FileInputStream fis = new FileInputStream(devicesDir);
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            int ch = 0;
            while ((ch = br.read()) > -1) {
                deviceID.append((char) ch);
            }
            br.close();
            return deviceID.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取手机的唯一标识（IMIE）
     */
    private static String getIMIEStatus(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without phone-state permission this throws; getDeviceId catches it and falls back to the
        // MAC. A device without an IMEI gives "", so "null" never becomes part of the id.
        String deviceId = tm.getDeviceId();
        return deviceId == null ? "" : deviceId;
    }

    /**
     * 获取MAC地址
     *
     * @param context
     * @return
     */
    public static String getLocalMac(Context context) {
        StringBuffer sb = new StringBuffer();
        try {
            // eth1 is tried before wlan0; with neither interface present, the MAC part is empty.
            NetworkInterface iF = NetworkInterface.getByName("eth1");
            if (iF == null) {
                iF = NetworkInterface.getByName("wlan0");
            }
            if (iF == null) {
                return "";
            }
            byte[] addr = iF.getHardwareAddress();
            for (byte b : addr) {
                // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A and 0xFF
                // give 0A:FF: before the last colon is removed.
                sb.append(String.format("%02X:", b));
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }

    /**
     * 保存设备信息到文件中
     *
     * @param deviceNumber 唯一标识字符串
     */
    public static void saveDeviceID(String deviceNumber, Context context) {
        // 得到表示设备缓存文件的File对象
        File devicesDir = getDevicesDir(context);
        try {
            // Overwrites any earlier ID in the file.
            FileOutputStream fos = new FileOutputStream(devicesDir);
            OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
            osw.write(deviceNumber);
            osw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加密
     *
     * @param msg    需要加密的字符串
     * @param isUper 是否是大写
     * @return 加密后的字符串
     */
    public static String getMD5(String msg, boolean isUper) {
        String msgDigest = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on it. Any failure returns an empty string.
            byte[] digest = md.digest(msg.getBytes());
            msgDigest = bytesToHex(digest, isUper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgDigest;
    }

    public static String bytesToHex(byte[] bs, boolean isUper) {
        StringBuffer md5 = new StringBuffer();
        int digital;
        for (int i = 0; i < bs.length; i++) {
            digital = bs[i];
            // Bytes are signed; adding 256 maps -128..-1 to 128..255, e.g. -1 becomes 255, printed
            // ff.
            if (digital < 0) {
                digital += 256;
            }

            // Values below 16 have one hex digit, so a 0 is prepended: 10 becomes 0a, keeping two
            // characters per byte.
            if (digital < 16) {
                md5.append("0");
            }

            md5.append(Integer.toHexString(digital));
        }
        return isUper ? md5.toString().toUpperCase() : md5.toString().toLowerCase();
    }

    /**
     * 返回表示设备缓存文件的File对象
     */
    private static File getDevicesDir(Context context) {
        // The file lives on external storage when it is mounted and in the app's files directory
        // otherwise, so a change in storage state reads and writes a different file.
        File deviceFile = null;
        // 判断手机上是否有sd卡
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // 判断缓存文件对应的文件夹是否存在
            File deviceDir = new File(Environment.getExternalStorageDirectory(), CACHE_IMAGE_DIR);
            if (!deviceDir.exists()) {
                deviceDir.mkdirs();
            }
            // 得到表示设备缓存文件的File对象
            deviceFile = new File(deviceDir, DEVICES_FILE_NAME);
        } else {
            File deviceDir = new File(context.getFilesDir(), CACHE_IMAGE_DIR);
            if (!deviceDir.exists()) {
                deviceDir.mkdirs();
            }
            deviceFile = new File(deviceDir, DEVICES_FILE_NAME);
        }
        return deviceFile;
    }

    /**
     * 获取设备型号如MI2SC
     */
    public static String getDeviceMode() {
        return Build.MODEL;
    }

    /**
     * 获取设备厂商如Xiaomi
     */
    public static String getDeviceBrand() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取手机厂商及型号等信息
     *
     * @return
     */
    public static String getMobileBrandAndMode() {
        return Build.MANUFACTURER + "-" + Build.MODEL;
    }

    /**
     * 获取设备OS的版本号。 8.1.0
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 验证url地址
     *
     * @param str
     * @return
     */
    public static boolean isHttpUrl(String str) {
        // The whole trimmed text must match, not just part of it; a null argument throws
        // NullPointerException.
        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";
        // 设置正则表达式
        Pattern patt = Pattern.compile(regex.trim());
        // 比对
        Matcher matcher = patt.matcher(str.trim());
        boolean isMatch = matcher.matches();

        return isMatch;
    }

    /**
     * 计算两个日期之间的天数
     *
     * @param first_date (yyyy-mm-dd hh:mm:ss)
     * @param two_date   (yyyy-mm-dd hh:mm:ss)
     * @return 天数
     */
    public static int daysBetween(Date first_date, Date two_date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting and parsing at second precision drops the milliseconds of both dates.
        first_date = sdf.parse(sdf.format(first_date));
        two_date = sdf.parse(sdf.format(two_date));
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(first_date);
        long time1 = calendar.getTimeInMillis();

        calendar.setTime(two_date);
        long time2 = calendar.getTimeInMillis();

        // Integer division by 86,400,000 ms truncates toward zero: 47 hours give 1, and a first
        // date more than a day after the second gives a negative count.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);

        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * @return 返回string
     * @function 把一个bean类型的实体基类/实体转为String
     */
    public static String beanToJsonString(Object bean) {
        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    /**
     * 获取默认的宣传渠道
     * UMENG_CHANNEL
     * <meta-data android:name="UMENG_CHANNEL" android:value="${UMENG_CHANNEL_VALUE}" />
     *
     * @return
     */
    public static String getAppChannel(Context context) {
        ApplicationInfo app = null;
        try {
            // An empty string comes back when the application info cannot be read.
            app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (app == null) {
            return "";
        }
        // Returns null when the UMENG_CHANNEL entry is absent, also when the app has no meta-data.
        return app.metaData == null ? null : app.metaData.getString("UMENG_CHANNEL");
    }

    /**
     * 把size转化成1024
     *
     * @param size 字节总长度
     * @return
     */
    public static String getFormatSize(double size) {
        // Steps through units by 1024 and stops at the first that gives a value below 1024,
        // rounded half up to two decimals: 500 gives 500.00B, 1536 gives 1.50K, 1048576 gives
        // 1.00M.
        DecimalFormat fmt = new DecimalFormat("0.00");
        double kiloByte = size / 1024;
        String tstr = fmt.format(size);
        if (kiloByte < 1) {
            return tstr + "B"; // 转化为B
        }
        // 轮询转换单位
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(kiloByte));
            String result = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return result + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(megaByte));
            String result = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return result + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(gigaByte));
            String result = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return result + "G";
        }
        BigDecimal bd = new BigDecimal(teraBytes);
        String result = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        return result + "T";
    }

    /**
     * 把size转化成以B/KB/MB/G/T为单位的字符串
     *
     * @param size 字节总长度
     * @return
     */
    public static String getFormatSizeKB(double size) {
        // Same steps as getFormatSize, but kilobytes and megabytes are labelled KB and MB;
        // gigabytes and terabytes keep G and T.
        DecimalFormat fmt = new DecimalFormat("0.00");
        double kiloByte = size / 1024;
        String tstr = fmt.format(size);
        if (kiloByte < 1) {
            return tstr + "B"; // 转化为B
        }
        // 轮询转换单位
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(kiloByte));
            String result = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return result + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(megaByte));
            String result = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return result + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(gigaByte));
            String result = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return result + "G";
        }
        BigDecimal bd = new BigDecimal(teraBytes);
        String result = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        return result + "T";
    }

    /**
     * 获取当前系统的媒体音量
     *
     * @return
     */
    public static int getSystemVolume(Context context) {
        // Current volume index of the music stream, not a percentage.
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Returns the TelephonyManager device ID when it is non-empty printable ASCII, otherwise the
     * fallback passed in as imei. A missing permission is swallowed and also gives the fallback.
     */
    public static String getImei(Context context, String imei) {
        String ret = null;
        try {
            ret = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
        }
        if (isReadableASCII(ret)) {
            imei = ret;
        }
        return imei;
    }

    private static boolean isReadableASCII(CharSequence chars) {

        if (TextUtils.isEmpty(chars)) {
            return false;
        }
        try {
            // Printable ASCII runs from 0x20 (space) through 0x7E; matches requires every
            // character to be in that range.
            Pattern pPattern = Pattern.compile("[\\x20-\\x7E]+");
            Matcher mMatcher = pPattern.matcher(chars);

            return mMatcher.matches();
        } catch (Throwable e) {
            return true;
        }
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();

        // Codes: 0 for no active network or another type, 1 for Wi-Fi, 2 for a UMTS mobile network
        // while not roaming, 3 for any other mobile network.
        if (net == null) {
            return 0;
        }

        int type = net.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return 1;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            type = net.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return (type == TelephonyManager.NETWORK_TYPE_UMTS && !telephonyManager.isNetworkRoaming()) ? 2 : 3;
        }

        return 0;
    }

    public static String getSystemName() {
        return "android";
    }
}
