/*
 * Splits a millisecond count into two-digit hour, minute and second strings.
 */
package com.torrodex.dkaimall.utils;

public class TimeFormatUtils {
    /**
     * @param mss 要转换的毫秒数
     * @return 该毫秒数转换后的 时、分、秒 两位数字符串
     */
    public static String[] formatHms(Long mss) {
        String result[] = {"", "", ""};

        Integer ss = 1000;
        Integer mm = ss * 60;
        Integer hh = mm * 60;
        Integer dd = hh * 24;

        // Whole days are dropped, so hours stay in 0 to 23. For example, 90061000 gives day 1 and
        // 1 h 1 min 1 s, which returns {"01","01","01"}.
        Long day = mss / dd;
        Long hour = (mss - day * dd) / hh;
        Long minute = (mss - day * dd - hour * hh) / mm;
        Long second = (mss - day * dd - hour * hh - minute * mm) / ss;
        if (hour > 9) {
            result[0] = "" + hour;
        } else if (0 < hour && hour <= 9) {
            result[0] = "0" + hour;
        } else if (day == 0 || hour == 0) {
            result[0] = "00";
        }
        if (minute > 9) {
            result[1] = "" + minute;
        } else if (0 < minute && minute <= 9) {
            result[1] = "0" + minute;
        } else if (0 == minute) {
            result[1] = "00";
        }
        // A negative input gives a negative second that matches no branch, so that slot stays "".
        if (second > 9) {
            result[2] = "" + second;
        } else if (0 < second && second <= 9) {
            result[2] = "0" + second;
        } else if (second == 0) {
            result[2] = "00";
        }
        return result;
    }
}
