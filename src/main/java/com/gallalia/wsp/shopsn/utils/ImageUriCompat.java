/*
 * Turns image files into Uris that other apps can open, and turns the result Intent of a pick or
 * crop into a File. Below Android 7.0 plain file Uris and Uri paths are used; from 7.0 on, sharing
 * goes through a FileProvider and paths are looked up through MediaStore. A bitmap returned inline
 * under the "data" extra is written as a JPEG to the external storage root.
 */
package com.gallalia.wsp.shopsn.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUriCompat {

    /**
     * 获取分享图片的Uri
     *
     * @param context
     * @param path
     * @return
     */
    private static Uri getImageContentUri(Context context, File path) {
        // The authority must match a FileProvider declared in the manifest as the package name
        // plus ".provider", and the file must lie under one of its configured paths, or
        // getUriForFile throws IllegalArgumentException.
        String authority = context.getApplicationContext().getPackageName()
                + ".provider";
        return FileProvider.getUriForFile(context, authority, path);
    }

    /**
     * 获取分享图片的地址Uri
     *
     * @param context
     * @param path
     * @return
     */
    public static Uri getUri(Context context, File path) {
        Uri uri;
        // From Android 7.0, passing a file Uri to another app raises FileUriExposedException, so
        // only older versions use Uri.fromFile.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(path);
        } else {
            uri = getImageContentUri(context, path);
        }
        return uri;
    }

    /**
     * android 7.0系统兼容拍照
     */

    //返回File文件
    public static File getCropImageFile(Context context, Intent data) {
        // Returns null when data is null, carries neither a Uri nor a "data" bitmap extra, or its
        // Uri's provider gives no file path.
        File cropFile = null;
        if (data != null) {
            Uri uri = data.getData();
            Bundle bundle = data.getExtras();
            if (uri != null) {
                String path;
                // 运行Android 7.0以下系统
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    path = uri.getPath();
                } else {
                    // 运行Android 7.0及以上系统
                    path = getFilePath(context, uri);

                }
                if (path != null) {
                    cropFile = new File(path);
                }
            } else if (bundle != null) {
                // Reached only when the Intent carries no Uri, so the bitmap under the "data"
                // extra is used instead.
                Bitmap bm = (Bitmap) bundle.getParcelable("data");
                if (bm != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 80 of 100; the whole JPEG is held in memory before it is written.
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    // byte2File returns the File object even when writing it failed, so the result
                    // may name a file that does not exist.
                    cropFile = byte2File(baos.toByteArray(), Environment.getExternalStorageDirectory()
                            + "/", System.currentTimeMillis() + ".jpg");
                }
            }
        }
        return cropFile;
    }

    /**
     * 根据图库图片uri获取文件路径
     * 7.0及以上使用
     *
     * @param selectedImage
     */
    private static String getFilePath(Context context, Uri selectedImage) {
        // Reads the MediaStore DATA column from the first row; null when the provider gives no
        // cursor, no row or no such column.
        String filePath;
        ContentResolver mContentResolver = context.getContentResolver();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContentResolver.query(selectedImage,
                filePathColumn, null, null, null);
        if (cursor == null) {
            return null;
        }
        boolean found = cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        // Both checks are needed: moveToFirst is false for an empty result, and getColumnIndex
        // returns -1 when the provider has no DATA column.
        filePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        cursor.close();
        return filePath;
    }

    /**
     * 将字节数组转换为文件
     *
     * @param data     字节数组
     * @param filePath 目标目录
     * @param fileName 文件的名字
     */
    private static File byte2File(byte[] data, String filePath, String fileName) {
        File file = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(filePath);
            // mkdirs runs when the directory is missing, and does nothing if it already exists; if
            // the path is an ordinary file, it is skipped and opening the stream below fails.
            if (!dir.exists() || dir.isDirectory()) {
                dir.mkdirs();
            }
            file = new File(filePath + File.separator + fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The buffered stream is closed first so its buffer is flushed into fos; that also
            // closes fos, which makes the second close a no-op.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
