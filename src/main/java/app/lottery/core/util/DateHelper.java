/*
 * Formats today's date, or a month index, as English text; each call reads the clock anew.
 */
package app.lottery.core.util;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

    // e.g. "December 2026"
    public String getMonthAndYear() {
        return new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(new Date());
    }

    // key of this month's results, e.g. "12-2026"
    public String getMonthYearKey() {
        return new SimpleDateFormat("MM-yyyy", Locale.ENGLISH).format(new Date());
    }

    // month = 0 for January
    public String getMonthName(int month) {
        // getMonths has 13 entries, so month 12 gives an empty string and values outside 0 to 12
        // throw.
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month];
    }

    public String getYear() {
        return new SimpleDateFormat("yyyy", Locale.ENGLISH).format(new Date());
    }
}
