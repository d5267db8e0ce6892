package app.lanrador.api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * SimpleDateFormat is not thread-safe, so each thread keeps its own formatter per pattern string.
 */
public abstract class DateUtils {

    private static ThreadLocal<Map<String, SimpleDateFormat>> formatterCache =
            new ThreadLocal<Map<String, SimpleDateFormat>>() {

                @Override
                protected Map<String, SimpleDateFormat> initialValue() {
                    return createCache();
                }

                private Map<String, SimpleDateFormat> createCache() {
                    return new HashMap<>();
                }
            };

    /**
     * Returns 0 when the formatted text is not a plain number, e.g. "yyyyMMdd" gives an 8-digit
     * value but "yyyy-MM-dd" gives 0.
     */
    public static long formatToLong(long time, String format) {
        String formatString = formatDate(time, format);
        long convertedValue = 0L;
        try {
            convertedValue = Long.parseLong(formatString);
        }catch (NumberFormatException e){

        }
        return convertedValue;
    }

    /**
     * Returns the current time when parsing fails instead of throwing; uses the default time zone
     * and locale.
     */
    public static long parseDateToMillis(final String dateStr, final String format) {
        SimpleDateFormat formatter = formatterCache.get().get(format);
        if (formatter == null) {
            formatter = new SimpleDateFormat(format);
            formatterCache.get().put(format, formatter);
        }
        Date date = new Date();
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException ignore) {
            // ignore;
        }
        return date.getTime();
    }

    public static String formatNow(String dateStr) {
        SimpleDateFormat formatter = formatterCache.get().get(dateStr);
        if (formatter == null) {
            formatter = new SimpleDateFormat(dateStr);
            formatterCache.get().put(dateStr, formatter);
        }
        return formatter.format(new Date());
    }

    public static String formatDate(long date, String dateStr) {
        SimpleDateFormat formatter = formatterCache.get().get(dateStr);
        if (formatter == null) {
            formatter = new SimpleDateFormat(dateStr);
            formatterCache.get().put(dateStr, formatter);
        }
        return formatter.format(new Date(date));
    }




}
