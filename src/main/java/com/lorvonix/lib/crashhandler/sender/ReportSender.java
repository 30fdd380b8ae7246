/*
 * Uploads stored crash reports in two passes. startCheckAndUpload() first queues a background pass
 * that parses every stored file and sends a short statistics event for each. Then, unless uploads
 * are silenced until a saved deadline, it sorts files by age and deletes any past the live time or
 * beyond the newest maximum count. It deflate-compresses each remaining valid report into one
 * multipart request keyed by report id. CrashUploadCallback deletes only the files sent in that
 * request, and only when the server answers with result 1. It then saves any limits or silence
 * period the server returns through refreshSendConfig().
 */
package com.lorvonix.lib.crashhandler.sender;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lib.xiwei.common.statistics.StatisticsEvent;
import com.lib.xiwei.common.statistics.StatisticsManager;
import com.lorvonix.lib.crashhandler.Config;
import com.lorvonix.lib.crashhandler.CrashHandler;
import com.lorvonix.lib.crashhandler.Environment;
import com.lorvonix.lib.crashhandler.model.Report;
import com.lorvonix.lib.crashhandler.model.ReportItemType;
import com.lorvonix.lib.storage.file.FileStorage;
import com.lorvonix.lib.util.ThreadUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 发送本地崩溃日志到服务器
 */
public class ReportSender {

    private Context ctx;
    private Retrofit retrofit;
    private FileStorage fileStore;
    private ReportSendService reportSendService;

    public ReportSender(Context ctx) {
        this.ctx = ctx;
        // initRetrofit() must run before retrofit.create below, because it is the only place the
        // retrofit field is assigned.
        initRetrofit();
        fileStore = new FileStorage(ctx);
        reportSendService = retrofit.create(ReportSendService.class);
    }

    private void initRetrofit() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Request and response bodies are logged in full only in DEV and TEST run states; every
        // other state logs nothing.
        if (CrashHandler.getRunState() == CrashHandler.RunState.DEV
                || CrashHandler.getRunState() == CrashHandler.RunState.TEST) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        // Interceptors run in the order added, so the logging interceptor sees the request after
        // the userId header has been attached.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The header is added only when an Environment exists and its user id is
                    // non-empty; otherwise the request goes out unchanged.
                    if (Environment.get() != null && !TextUtils.isEmpty(Environment.get().getUserId())) {
                        request = request.newBuilder().header("userId", Environment.get().getUserId()).build();
                    }
                    return chain.proceed(request);
                })
                .addInterceptor(loggingInterceptor)
                .build();
        // DEV replaces the default base, RELEASE sets the same value as the default, and TEST or
        // any other state keeps the default; the result is passed through Config.getUploadUrl.
        String baseUrl = "http://applog.example/";
        if (CrashHandler.getRunState() == CrashHandler.RunState.DEV) {
            baseUrl = "http://192.168.199.50:8088/";
        } else if (CrashHandler.getRunState() == CrashHandler.RunState.RELEASE) {
            baseUrl = "http://applog.example/";
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(Config.getUploadUrl(baseUrl))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    /**
     * The statistics pass is queued on another thread first and ignores the silence deadline, the
     * live time and the count limit.
     */
    public void startCheckAndUpload() {
        // 检查日志上报服务器
        checkAndUploadToLogServer();

        // A silence deadline saved by refreshSendConfig() skips the whole upload and cleanup step
        // until it passes.
        if (System.currentTimeMillis() >= Config.getShutupUntilTime()) {
            final Set<File> filesToDelete = new HashSet<>();
            // Files modified at or before now minus the live time count as expired; with a live
            // time of one day, anything older than 24 hours is deleted.
            long startTime = Calendar.getInstance().getTimeInMillis() - Config.getLogLiveTime();
            // The filter has a side effect: each file it rejects is added to filesToDelete.
            // listFiles returns null when the directory is missing or unreadable.
            final File[] files = new File(Environment.get().getCrashLogStorePath()).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.lastModified() > startTime) {
                        return true;
                    } else {
                        filesToDelete.add(pathname);
                    }
                    return false;
                }
            });

            if (files != null && files.length > 0) {
                LinkedList<File> sortList = new LinkedList<File>();
                for (File file1 : files) {
                    sortList.add(file1);
                }

                // Sorts ascending by modification time, so the oldest file is first and the newest
                // is last.
                Collections.sort(sortList, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return o1.lastModified() > o2.lastModified() ? 1
                                : o1.lastModified() < o2.lastModified() ? -1 : 0;
                    }
                });

                ArrayList<MultipartBody.Part> files2Upload = new ArrayList<>();
                Set<File> filesUploaded = new HashSet<>();

                // Walks from newest to oldest, so sortList.size() - i is the file's rank by
                // recency. With 5 files and a maximum of 3, i = 4, 3, 2 (ranks 1 to 3) are
                // uploaded, and i = 1, 0 (ranks 4 and 5) are deleted.
                for (int i = sortList.size() - 1; i >= 0; i--) {
                    File file1 = sortList.get(i);
                    if (sortList.size() - i > Config.getMaxLogCount()) {
                        filesToDelete.add(file1);
                    } else {
                        // addFileToPart may skip a file, so the part count is compared before and
                        // after; only files that really produced a part are deleted when the
                        // upload succeeds.
                        int partCount = files2Upload.size();
                        addFileToPart(file1, files2Upload);
                        if (files2Upload.size() > partCount) {
                            filesUploaded.add(file1);
                        }
                    }
                }

                // Expired and excess files are deleted whether or not the upload below succeeds.
                deleteFilesInThread(filesToDelete);

                if (files2Upload.size() > 0) {
                    reportSendService.postReportLog(files2Upload).enqueue(new CrashUploadCallback(filesUploaded));
                }
            }
        }
    }

    // 遍历目录下的文件，打开解析，上报到 LogServer
    private void checkAndUploadToLogServer() {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Every file in the store directory is read here; a file that fails to parse is
                // only logged, and the upload step removes it.
                File[] files = new File(Environment.get().getCrashLogStorePath()).listFiles();
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    String reportContent = fileStore.readText(file);
                    try {
                        JSONObject reportJson = new JSONObject(reportContent);
                        uploadCrashBriefInfo(reportJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Each parameter comes from toString() on a report item, so every listed item must be present
     * in the stored JSON. crash_id and log_id both carry the report id.
     */
    private void uploadCrashBriefInfo(JSONObject reportJson) {
        Report report = new Report(reportJson);
        StatisticsManager.getInstance().report(new StatisticsEvent()
                .setModule("crash")
                .setPage("crash")
                .setElement("crash")
                .addParam("crash_id", report.getItem(ReportItemType.REPORT_ID).toString())
                .addParam("log_id", report.getItem(ReportItemType.REPORT_ID).toString())
                .addParam("package_name", report.getItem(ReportItemType.PACKAGE_NAME).toString())
                .addParam("exception_msg", report.getItem(ReportItemType.EXCEPTION).toString())
                .addParam("stack_trace", report.getItem(ReportItemType.STACK_TRACE).toString())
                .addParam("thread_detail", report.getItem(ReportItemType.THREAD_DETAILS).toString())
                .addParam("app_crash_time", report.getItem(ReportItemType.APP_CRASH_DATE).toString())
                .addParam("app_start_time", report.getItem(ReportItemType.APP_START_DATE).toString())
                .addParam("crash_app_version", report.getItem(ReportItemType.APP_VERSION_NAME).toString())
                .addParam("feature", getFeature(report)), true);
    }

    /**
     * 判断应用包名打头
     */
    private String getFeature(Report report) {
        // Returns the first stack frame that mentions the app's package name. If no frame matches,
        // it returns the text before the first frame. It returns the whole stack when there is no
        // context, and an empty string when the stack is empty.
        String stackString = (String) report.getItem(ReportItemType.STACK_TRACE);
        Context ctx = Environment.get().getCtx();
        if (ctx == null) {
            stackString = (String) report.getItem(ReportItemType.STACK_TRACE);
            return stackString;
        }

        String packageName = ctx.getPackageName();

        String[] arr = null;
        if (!TextUtils.isEmpty(stackString)) {
            // The regex is a tab followed by "at". For "E: msg\n\tat lib.A.b()\n\tat app.C.d()"
            // with package "app", arr[1] is " lib.A.b()\n" and arr[2] is " app.C.d()", and arr[2]
            // is returned.
            arr = stackString.split("\\tat");
        }
        if (arr != null) {
            if (arr.length > 1) {
                for (int i = 1; i < arr.length; i++) {
                    if (arr[i].contains(packageName)) {
                        return arr[i];
                    }
                }
                return arr[0];
            } else if (arr.length != 1) {
                stackString = "";
            }
        } else {
            stackString = "";
        }

        return stackString;
    }

    /**
     * Adds at most one part per file. An unparsable file is deleted and skipped. A report without
     * an id, or one whose compression throws, is skipped but left on disk.
     */
    private void addFileToPart(File file, ArrayList<MultipartBody.Part> files) {
        String reportContent = fileStore.readText(file);
        String uuid = "";
        try {
            JSONObject reportJson = new JSONObject(reportContent);
            uuid = reportJson.optString(ReportItemType.REPORT_ID.getName());
        } catch (JSONException e) {
            file.delete();
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(uuid)) {
            MultipartBody.Part item = null;
            try {
                byte[] compressData = CompressUtil.deflateCompress(reportContent.getBytes());
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), compressData);
                // The form field name is the report id, and no file name is given.
                item = MultipartBody.Part.createFormData(uuid, null, requestFile);
                files.add(item);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Deletion is queued on another thread and not awaited; the result of each delete is ignored,
     * so a file that cannot be removed stays for the next pass.
     */
    private void deleteFilesInThread(final Set<File> files) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                for (File file : files) {
                    file.delete();
                }
            }
        });
    }

    private void refreshSendConfig(JSONObject json) {
        // maxCount and liveTime are saved only when positive, so a zero or negative value keeps
        // the current limit.
        if (json.has("maxCount")) {
            int maxCount = json.optInt("maxCount");
            if (maxCount > 0) {
                Config.saveMaxLogCount(maxCount);
            }
        }

        if (json.has("liveTime")) {
            long liveTime = json.optLong("liveTime");
            if (liveTime > 0) {
                Config.saveLogLiveTime(liveTime);
            }
        }

        if (json.has("shutUpTime")) {
            long shutUpTime = json.optLong("shutUpTime");
            // shutUpTime is relative to now and is stored as an absolute deadline: a value of
            // 3600000 at time T saves T + 3600000. It is saved even when zero or negative.
            Config.saveShutupUntilTime(shutUpTime + Calendar.getInstance().getTimeInMillis());
            if (Environment.get() != null) {
                Context ctx = Environment.get().getCtx();
                // The deadline is saved whether or not a context exists; the alarm that broadcasts
                // the "shutup over" action at that deadline is set only when one does.
                if (ctx != null) {
                    AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                    Intent alarmIntent = new Intent("com.lorvonix.lib.crashhandler.action.shutup.over");
                    PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
                    am.set(AlarmManager.RTC, Config.getShutupUntilTime(), sender);
                }
            }
        }
    }

    /**
     * Holds exactly the files whose parts went into this request, so a success deletes nothing
     * that was not sent.
     */
    class CrashUploadCallback implements Callback<ResponseBody> {

        private Set<File> filesToUpload;

        public CrashUploadCallback(Set<File> filesToUpload) {
            this.filesToUpload = filesToUpload;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
            // A non-2xx response does nothing, so every file stays on disk and is sent again on
            // the next call.
            if (response.isSuccessful()) {
                ResponseBody responseResult = response.body();
                try {
                    byte[] responseBody = responseResult.bytes();
                    String returnData = new String(responseBody);

                    JSONObject json = new JSONObject(returnData);
                    if (json.optInt("result") == 1) {
                        if (CrashHandler.getRunState() == CrashHandler.RunState.DEV
                                || CrashHandler.getRunState() == CrashHandler.RunState.TEST) {
                            for (File file : filesToUpload) {
                                Log.i(CrashHandler.TAG, "crash upload success: uuid->" + file.getName());
                            }
                        }
                        // Deletion is queued before "data" is parsed. If "data" is missing or not
                        // a JSON object string, the JSONException is caught, the config stays
                        // unchanged, and the files are still deleted.
                        deleteFilesInThread(filesToUpload);
                        JSONObject data = new JSONObject(json.optString("data"));
                        if (data != null) {
                            refreshSendConfig(data);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable throwable) {
            if (CrashHandler.getRunState() == CrashHandler.RunState.DEV
                    || CrashHandler.getRunState() == CrashHandler.RunState.TEST) {
                for (File file : filesToUpload) {
                    Log.e(CrashHandler.TAG, "crash upload fail:" + file.getName());
                }
                Log.e(CrashHandler.TAG, "crash upload exception:" + throwable.getMessage());
            }
        }
    }

}
