/*
 * JavaScript bridge that saves and reads large strings as files in the app's cache directory. It
 * rejects any file name whose canonical path leaves that directory. Saving reports its outcome
 * through the shared BridgeHandler.ResultCallback, along with the page's callback name; reading
 * returns the content directly, or null.
 */
package com.fentadex.logisitcs.lib.websdk.implement;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.web.api.BridgeHandler;

import app.util3.IoUtils;

import java.io.File;
import java.io.IOException;

public class StorageSupport {

    BridgeHandler.ResultCallback resultCallback;
    private Context mContext;

    /**
     * Bound to the main looper, so write results from the worker thread are reported on the main
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public StorageSupport(Context context, BridgeHandler.ResultCallback resultCallback) {
        this.mContext = context;
        this.resultCallback = resultCallback;
    }

    /**
     * 保存大字符串内容到文件，并通过callback返回结果
     * @param fileName 文件名
     * @param content  文件内容
     * @param callback 回调
     */
    @JavascriptInterface
    public void saveLongStr(String fileName, final String content, final String callback) {
        File dir = mContext.getCacheDir();

        final File file = new File(dir, fileName);
        // A name such as "../x" resolves outside the cache directory and fails at once with false.
        if (!isInsideDir(dir, file)) {
            resultCallback.onResult(false, callback);
            return;
        }
        if (!file.exists()) {
            try {
                boolean isCreate = file.createNewFile();
                if (!isCreate) {
                    resultCallback.onResult(false, callback);
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                resultCallback.onResult(false, callback);
                return;
            }
        }

        // Empty content deletes the file. Because a missing file was just created, this reports
        // true even when nothing existed before.
        if (TextUtils.isEmpty(content)) {
            boolean isDelete = file.delete();
            resultCallback.onResult(isDelete, callback);
        } else {
            // Non-empty content is written on a new thread, and the result is posted back through
            // mainHandler, so onResult runs after saveLongStr has returned.
            new Thread() {
                @Override
                public void run() {
                    final boolean result = IoUtils.writeStringToFile(content, file);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onResult(result, callback);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * 从文件中获取大字符串内容, 如果不存在，则返回null
     * @param fileName 文件名
     */
    @JavascriptInterface
    public String getLongStr(String fileName) {
        String result = null;
        File dir = mContext.getCacheDir();
        File file = new File(dir, fileName);
        if (isInsideDir(dir, file) && file.exists()) {
            // 读取
            result = IoUtils.readFileToString(file);
        }
        return result;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // The separator is appended so that a sibling such as /data/cacheX/a is not counted as
            // inside /data/cache. The directory itself also fails, since its path lacks the
            // trailing separator.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
