package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片存放目录：应用自己的外部图片目录，没有外部存储时用内部文件目录。
 */
public class StorageUtil {

    public static File getPictureDir() {
        Context context = ContextUtil.get();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The picture dir as a path that ends with the separator, so a file name can be appended.
     */
    public static String getImageDir() {
        return getPictureDir().getAbsolutePath() + File.separator;
    }
}
