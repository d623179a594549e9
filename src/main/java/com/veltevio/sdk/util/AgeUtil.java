/*
 * Counts completed years from a birthday to now, taking one off while this year's birthday is
 * still ahead.
 */
package com.veltevio.sdk.util;

import java.util.Calendar;
import java.util.Date;

public class AgeUtil {

    /**
     * Full years from the birthday to today.
     */
    public static int getAgeByDate(Date birthday) {
        Calendar today = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        // Born 2000-06-15 and checked on 2020-06-10: the years give 20, the months match, and day
        // 10 < 15, so 19.
        if (month < 0 || (month == 0 && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
