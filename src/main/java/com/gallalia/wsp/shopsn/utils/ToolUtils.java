/*
 * Small helpers for copying text to the clipboard, loading an image file at a fixed size, and
 * formatting a timestamp given in seconds.
 */
package com.gallalia.wsp.shopsn.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ToolUtils {

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * 读取本地图片并缩放为w*h，读不到时返回null
     */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating any pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // The sample size uses the smaller ratio so the decoded image stays at least w by h. For
        // example, 4000x3000 decoded for 400x400 gives min(10, 7) = 7. The floor of 1 covers
        // images smaller than the target.
        opts.inSampleSize = Math.max(1, Math.min(opts.outWidth / w, opts.outHeight / h));
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        // The final scaling ignores aspect ratio and stretches the image to exactly w by h.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * 秒级时间戳转为日期
     */
    public static String timeStampToDate(String seconds) {
        // The seconds are multiplied by 1000 for Date, the result is formatted in the default time
        // zone, and non-numeric input throws NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(seconds) * 1000));
    }
}
