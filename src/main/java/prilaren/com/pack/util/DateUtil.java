/*
 * Tells whether two millisecond timestamps fall on the same calendar day.
 */
package prilaren.com.pack.util;

import java.util.Calendar;

public class DateUtil {
    /**
     * Compares year and day of year in the default time zone, so the answer depends on the device
     * zone. For example, 1 January of two different years shares day 1 but differs in year, so the
     * result is false.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);

        int dayOfYear1 = calendar1.get(Calendar.DAY_OF_YEAR);
        int dayOfYear2 = calendar2.get(Calendar.DAY_OF_YEAR);

        int year1 = calendar1.get(Calendar.YEAR);
        int year2 = calendar2.get(Calendar.YEAR);

        return year1 == year2 && dayOfYear1 == dayOfYear2;
    }

}
