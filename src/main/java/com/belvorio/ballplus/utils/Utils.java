package com.belvorio.ballplus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.belvorio.ballplus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {
    /**
     * The zone of the match times the server sends.
     */
    public static final String SERVER_TIME_ZONE = "GMT+7";

    public static boolean isStringNull(String value) {
        return value == null || value.trim().equals("");
    }

    /**
     * Two digits at least: 7 gives "07".
     */
    public static String formatNumber(int number) {
        return String.format(Locale.US, "%02d", number);
    }

    /**
     * View and comment counts: 950 stays "950", 1200 gives "1.2K", 3400000 gives "3.4M".
     */
    public static String formatNumberString(int number) {
        if (number < 1000) {
            return String.valueOf(number);
        }
        return number < 1000000 ? compactNumber(number, 1000, "K") : compactNumber(number, 1000000, "M");
    }

    private static String compactNumber(int number, int unit, String suffix) {
        // Tenths of the unit, cut rather than rounded, so 999999 gives "999.9K".
        int tenths = number / (unit / 10);
        return tenths / 10 + (tenths % 10 == 0 ? "" : "." + tenths % 10) + suffix;
    }

    /**
     * Epoch milliseconds as "dd/MM/yyyy" in the device zone.
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(time));
    }

    /**
     * Reads the calendar's fields as a wall-clock time in SERVER_TIME_ZONE and returns a new
     * calendar in the device zone for the same instant.
     */
    public static Calendar convertTime(Calendar serverCal) {
        Calendar server = Calendar.getInstance(TimeZone.getTimeZone(SERVER_TIME_ZONE));
        server.set(serverCal.get(Calendar.YEAR), serverCal.get(Calendar.MONTH), serverCal.get(Calendar.DAY_OF_MONTH),
                serverCal.get(Calendar.HOUR_OF_DAY), serverCal.get(Calendar.MINUTE), serverCal.get(Calendar.SECOND));
        server.set(Calendar.MILLISECOND, serverCal.get(Calendar.MILLISECOND));
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(server.getTimeInMillis());
        return result;
    }

    /**
     * A readable interval such as "2 days 3 hours 5 minutes", leaving out zero parts; null when
     * it is under one minute (or negative).
     */
    public static String getTimeBetween(Context context, long millis) {
        long minutes = millis / 60000;
        if (minutes <= 0) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        appendPart(context, result, minutes / (24 * 60), R.string.time_day, R.string.time_days);
        appendPart(context, result, minutes / 60 % 24, R.string.time_hour, R.string.time_hours);
        appendPart(context, result, minutes % 60, R.string.time_minute, R.string.time_minutes);
        return result.toString();
    }

    private static void appendPart(Context context, StringBuilder result, long value, int one, int many) {
        if (value > 0) {
            if (result.length() > 0) {
                result.append(' ');
            }
            result.append(context.getString(value == 1 ? one : many, value));
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Shapes without a size report -1, so they are drawn at 1x1 at least.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
