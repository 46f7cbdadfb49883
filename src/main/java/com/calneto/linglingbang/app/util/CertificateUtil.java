/*
 * Validates 18-character mainland resident identity card numbers in three stages: the overall
 * format, a strictly parsed birth date between 1900 and now, and the weighted check character.
 */
package com.calneto.linglingbang.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 证件号码校验
 */
public class CertificateUtil {
    /**
     * One weight per digit for the first 17 digits; the weighted sum modulo 11 indexes CHECK_CODES
     * to give the expected last character.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18位居民身份证号码校验（GB 11643-1999）：地址码、出生日期、校验码
     */
    public static boolean isValidIdCard(String idCard) {
        // Fails on null, a wrong length, a leading zero, or a non-digit anywhere before the last
        // position; only the final character may be X, in either case.
        if (idCard == null || !idCard.matches("[1-9]\\d{16}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as month 13 or February 30 instead of
        // rolling them over.
        format.setLenient(false);
        try {
            Date birthday = format.parse(idCard.substring(6, 14));
            // Characters 6 to 13 hold the birth date; years before 1900 and dates after the
            // current moment are refused.
            if (birthday.after(new Date()) || Integer.parseInt(idCard.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex guarantees these 17 characters are digits, so subtracting '0' gives values
            // from 0 to 9.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 132 leaves remainder 0, so the last character must be 1; a
        // remainder of 2 requires X or x.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
