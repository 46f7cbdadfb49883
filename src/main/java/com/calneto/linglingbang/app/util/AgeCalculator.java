/*
 * Computes whole years of age from a birth date by comparing the current calendar year, month and
 * day of month with those of the birth date.
 */
package com.calneto.linglingbang.app.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 计算年龄类
 */

public class AgeCalculator {
    public static int getAge(Date birthDate) {
        // A null birth date skips the calculation and yields 0; a date after now throws instead.
        int age = 0;

        Calendar born = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        if (birthDate != null) {
            now.setTime(new Date());
            born.setTime(birthDate);
            if (born.after(now)) {
                throw new IllegalArgumentException(
                        "Can't be born in the future");
            }
            age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);

            // 今年生日还没到
            if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
                // Example: born in month 8 on day 20 and checked in month 3 of a year 24 later
                // gives a year difference of 24, and because month 3 comes before month 8 the
                // birthday has not come yet, so the age becomes 23.
                age -= 1;
            }
        }
        return age;
    }
}
