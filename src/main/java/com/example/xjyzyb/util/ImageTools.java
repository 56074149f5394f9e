/*
 * Reads an image behind a content Uri into a Bitmap through the application's ContentResolver.
 */
package com.example.xjyzyb.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.example.xjyzyb.MyApplication;

import java.io.InputStream;

/**
 * *@说明：图片工具
 */
public class ImageTools {

    /**
     * 根据Uri读取图片，失败返回null
     */
    public static Bitmap decodeUriAsBitmap(Uri uri) {
        InputStream in = null;
        try {
            in = MyApplication.getContext().getContentResolver().openInputStream(uri);
            // decodeStream gives null for data it cannot decode, so null can also come from here
            // and not only from the catch.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the stream on both paths; a failure to close is only logged, so it does not
            // replace the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
