/*
 * Helpers for photo files: a unique JPEG path in the app's external pictures directory, a system
 * crop request that writes its result to a given file, and saving a bitmap as JPEG at a chosen
 * quality. IDCertificationActivity uses the first two to name camera and crop files and to start
 * cropping.
 */
package com.example.xjyzyb.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.example.xjyzyb.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * *@说明：图片文件：生成路径、系统裁剪、按质量保存
 */
public class FileUtils {

    /**
     * 在应用的外部图片目录下生成一个新的jpg路径
     */
    public static String generateImgePath() {
        File dir = MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Creates the directory on first use so the camera or crop screen can write into it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond time plus the first eight characters of a random UUID keep two paths
        // made in the same millisecond apart, giving names like IMG_1000_ab12cd34.jpg.
        String name = "IMG_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * 调用系统裁剪，结果写到output
     */
    public static void startPhotoZoom(Activity activity, File srcFile, File output, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri srcUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // android 7.0开始用FileProvider共享Uri
            srcUri = FileProvider.getUriForFile(activity, UIUtils.getPackageName() + ".fileprovider", srcFile);
            // These grants let the crop screen read the source, and write, through the content URI
            // it receives.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            srcUri = Uri.fromFile(srcFile);
        }
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // The output stays a file URI on every version, and return-data false asks for the result
        // in that file rather than in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 按质量压缩保存图片(jpg)
     */
    public static void saveBitmapByQuality(Bitmap bitmap, int quality) {
        // Each call writes a new file from generateImgePath, and quality goes straight to compress
        // (0 to 100). IO errors are printed, and the stream is closed in every case.
        File file = new File(generateImgePath());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
