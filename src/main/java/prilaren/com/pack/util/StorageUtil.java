/*
 * Builds app folders on external storage and provides a few file helpers. The root folder name
 * depends on AppUtil's market channel: getStorageDir creates that folder, getSubDir creates nested
 * folders under it, and temp paths join the ".temp" subfolder with a timestamp to the millisecond.
 * Other helpers read one /proc/meminfo entry, read a stream into a string, and save a bitmap as
 * PNG.
 */
package prilaren.com.pack.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StorageUtil {

    public static String getBrandFolderName() {
        // Channels 1 and 2 each get their own folder name; any other value uses the default name.
        if (AppUtil.getMarketChannel() == 1) {
            return "PicsKitCN";
        } else if (AppUtil.getMarketChannel() == 2) {
            return "PicsKitHuawei";
        }else{
            return "PhoTool";
        }
    }

    public static String getStorageDir() {
        // The returned path always ends in "/", and mkdir creates only the last folder level when
        // it is missing.
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + getFolderName() + "/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }

    public static String getSubDir(String subDir) {
        // For example, getSubDir(".temp") gives the storage root plus ".temp/", and mkdirs creates
        // any missing levels.
        String path = getStorageDir() + subDir + "/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getTempFilePath() {
        // The name is 17 digits with no extension, so two calls within the same millisecond
        // produce the same path.
        return getSubDir(".temp") + getTimestamp();
    }

    public static String getTimestamp() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        return df.format(Calendar.getInstance().getTime());
    }

    public static String formatTime(String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        return sdf.format(Calendar.getInstance().getTime());
    }

    public static String getFolderName() {
        return getBrandFolderName();
    }

    /**
     * Finds the first /proc/meminfo line that contains memId and divides its second field by 1024,
     * turning the kB values there into MB. It returns -1 when no line matches, the file cannot be
     * read, or an Error is thrown. context is not read.
     */
    public static long readMemInfo(Context context, String memId) {
        FileReader fileReader = null;
        BufferedReader reader = null;
        long size = -1;
        try {
            fileReader = new FileReader("/proc/meminfo");
            reader = new BufferedReader(fileReader, 4096);
            String memInfo = null;
            while ((memInfo = reader.readLine()) != null) {
                if (memInfo.contains(memId)) {
                    break;
                }
            }
            reader.close();
            if (memInfo != null) {
                // Example: "MemTotal:  3891200 kB" splits on whitespace into ["MemTotal:",
                // "3891200", "kB"], and 3891200 / 1024 = 3800.
                size = Long.valueOf(memInfo.split("\\s+")[1]) / 1024;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Error error) {

        }
        return size;
    }

    /**
     * 讲输入流转成String 字符串
     */
    public static String readStreamToString(InputStream inputStream) {
        // Lines are joined with no separator, so line breaks are lost. Any exception is swallowed
        // and the text read so far is returned.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuilder builder = new StringBuilder();
        try {
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            // 及时关闭流
            bufferedReader.close();
        } catch (Exception e) {
        }
        // 把结果转成String
        return builder.toString();
    }

    public static String createTempFilePath(){
        // Uses the same folder as getTempFilePath, but the name splits date, time and milliseconds
        // with dashes.
        return getSubDir(".temp") + formatTime("yyyyMMdd-HHmmss-SSS");
    }

    //此方法，将位图转存为png图片
    public static boolean saveBitmapToPng(Bitmap mBitmap, String bitName) {
        //位图转换成png文件
        File f = new File(bitName);
        // Writes to the path bitName, replacing any existing file. It returns false after logging
        // if any exception occurs. PNG is lossless, so the quality value does not change the
        // output.
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            //此处首先，这个mBitmap是 源文件形成的位图，100表示是生成png后的质量，fOut表示写入的文件
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            Log.e("写图片出错", e.getMessage());
            return false;
        }
        return true;
    }
}
