/*
 * Measures a file, or a whole directory tree summed recursively, in bytes. It converts the result
 * to B, KB, MB or GB using 1024-based units.
 */
package com.example.xjyzyb.util;

import java.io.File;

/**
 * *@说明：文件或文件夹大小
 */
public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;// 以B为单位
    public static final int SIZETYPE_KB = 2;// 以KB为单位
    public static final int SIZETYPE_MB = 3;// 以MB为单位
    public static final int SIZETYPE_GB = 4;// 以GB为单位

    /**
     * 文件或文件夹的大小，sizeType：1 B，2 KB，3 MB，4 GB
     */
    public static double getFolderOrFileSize(String filePath, int sizeType) {
        File file = new File(filePath);
        long blockSize;
        if (file.isDirectory()) {
            blockSize = getFolderSize(file);
        } else {
            // A path that does not exist is not a directory and has length 0, so the result is 0.
            blockSize = file.length();
        }
        return formatFileSize(blockSize, sizeType);
    }

    private static long getFolderSize(File folder) {
        long size = 0;
        // listFiles gives null for an unreadable folder or an I/O error, and that subtree then
        // counts as 0.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    size += getFolderSize(f);
                } else {
                    size += f.length();
                }
            }
        }
        return size;
    }

    private static double formatFileSize(long fileS, int sizeType) {
        switch (sizeType) {
            case SIZETYPE_KB:
                // e.g. 1536 bytes as SIZETYPE_KB gives 1.5.
                return fileS / 1024.0;
            case SIZETYPE_MB:
                return fileS / 1048576.0;
            case SIZETYPE_GB:
                return fileS / 1073741824.0;
            // Any unknown sizeType falls through to plain bytes.
            case SIZETYPE_B:
            default:
                return (double) fileS;
        }
    }
}
