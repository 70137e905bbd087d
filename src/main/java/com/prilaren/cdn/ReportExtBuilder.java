/*
 * Turns a finished OkHttp response into a JSON report string. It reads a cache header, the body
 * length and the elapsed time, and formats them with the helpers below. The string returned is the
 * serialization of a new ReportExt.
 */
package com.prilaren.cdn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilaren.utils.JsonUtil;

import okhttp3.Response;
import okhttp3.Headers;

import java.text.SimpleDateFormat;

public class ReportExtBuilder {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    @Nullable
    public static String build(@NonNull Response response, long startTimeMillis) {

        // A missing response or body yields null instead of a report, because the body length is
        // read from the body below.
        if (response == null || response.body() == null) {
            return null;
        }

        Headers headers = response.headers();
        // Falls back to the second cache header name when the first is absent. Both can be
        // missing, which leaves cacheStatus null.
        String cacheStatus = headers.get("x-cache");
        if (cacheStatus == null) {
            cacheStatus = headers.get("cf-cache-status");
        }

        // contentLength() is -1 when the length is unknown, and formatSize renders that as "-1B".
        long size = response.body().contentLength();

        ResourceManager.getInstance().getConfigName();
        if (cacheStatus != null) {
            cacheStatus.toLowerCase().contains("hit");
        }
        response.request();
        formatDuration(System.currentTimeMillis() - startTimeMillis);
        formatSize(size);
        dateFormat.format(System.currentTimeMillis());

        return JsonUtil.serialize(new ReportExt());
    }

    private static String formatDuration(long ms) {
        String duration = "";

        int hour;
        int minute;
        int second;
        int millis;

        // Splits the total into units. For example, 3723004 ms gives 1h, 2m, 3s and 4ms, so the
        // result is "1h2m3s4ms". Zero units are left out, so 0 ms yields an empty string.
        millis = (int) (ms % 1000);
        second = (int) (ms / 1000 % 60);
        minute = (int) (ms / 1000 / 60 % 60);
        hour = (int) (ms / 1000 / 60 / 60);

        if (hour > 0) {
            duration = hour + "h";
        }
        if (minute > 0) {
            duration = duration + minute + "m";
        }
        if (second > 0) {
            duration = duration + second + "s";
        }
        if (millis > 0) {
            duration = duration + millis + "ms";
        }
        return duration;
    }

    private static String formatSize(long size) {

        // Uses 1024-based units with two decimals. For example, 1536 gives "1.50KB" and 3145728
        // gives "3.00MB".
        if (size < 1024) {

            return size + "B";

        } else if (size < 1024 * 1024) {

            return String.format("%.2fKB", size / 1024f);

        } else if (size < 1024 * 1024 * 1024) {

            return String.format("%.2fMB", size / 1024f / 1024f);

        } else {

            return "0";

        }
    }
}
