package com.easy.course.widget.picker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between time stamps (ms) and the picker's text: "yyyy-MM-dd", or "yyyy-MM-dd HH:mm"
 * when the time is shown.
 */
public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    /**
     * @return the time stamp of the text, or 0 when it does not parse
     */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        try {
            return new SimpleDateFormat(getPattern(isPreciseTime), Locale.CHINA).parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return new SimpleDateFormat(getPattern(isPreciseTime), Locale.CHINA).format(new Date(timestamp));
    }

    private static String getPattern(boolean showSpecificTime) {
        return showSpecificTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD;
    }
}
