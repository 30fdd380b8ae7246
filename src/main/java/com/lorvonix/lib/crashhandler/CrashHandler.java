/*
 * Catches uncaught exceptions, stores a hashed fingerprint of each in the crash database, and
 * generates a report unless the same fingerprint was already stored within the last hour.
 * getInstance creates the single instance, which initialises Environment, calls the ReportSender's
 * startCheckAndUpload and remembers the previous default handler. uncaughtException runs only once
 * the caller installs this instance as a thread's handler, and afterwards passes the crash on to
 * that remembered handler if recording did not throw. The static run state decides whether
 * failures while recording are swallowed.
 */
package com.lorvonix.lib.crashhandler;

import android.content.Context;

import com.lorvonix.lib.crashhandler.db.CrashLog;
import com.lorvonix.lib.crashhandler.db.CrashLogDao;
import com.lorvonix.lib.crashhandler.db.DaoSession;
import com.lorvonix.lib.crashhandler.db.DbUtil;
import com.lorvonix.lib.crashhandler.generate.ReportGenerateTask;
import com.lorvonix.lib.crashhandler.model.CrashScene;
import com.lorvonix.lib.crashhandler.sender.ReportSender;
import com.lorvonix.lib.util.StringUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final static String TAG = CrashHandler.class.getSimpleName();
    private static CrashHandler instance = null;
    /**
     * Static and defaulting to RELEASE, so it can be set before getInstance and applies to
     * whichever instance exists.
     */
    private static RunState runState = RunState.RELEASE;
    private DaoSession mDaoSession;

    public static enum RunState {
        TEST, DEV, RELEASE
    }

    private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;
    private Context ctx;
    private ReportSender sender;

    private CrashHandler(Context context, String appId) {
        ctx = context;
        // Init must come first because the next line dereferences Environment.get().
        Environment.init(ctx);
        Environment.get().setAppId(appId);
        sender = new ReportSender(ctx);
        sender.startCheckAndUpload();
        mDaoSession = DbUtil.getDaoSession(ctx);
        // Read at construction, so the handler chained to is whichever was the default at that
        // moment.
        mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

    }

    /**
     * Returns null until getInstance has run once.
     */
    public static CrashHandler get() {
        return instance;
    }

    /**
     * Only the first call's context and appId are used; later calls return the existing instance
     * and ignore their arguments.
     */
    public static CrashHandler getInstance(Context context,
                                           String appId) {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler(context, appId);
                }
            }
        }
        return instance;
    }

    public static void setTestMode() {
        runState = RunState.TEST;
    }

    public static void setDevMode() {
        runState = RunState.DEV;
    }

    public static void setRelMode() {
        runState = RunState.RELEASE;
    }

    public static RunState getRunState() {
        return runState;
    }

    /**
     * 设置当前环境是测试环境还是线上环境
     *
     * @param rs
     */
    public static void setRunState(RunState rs) {
        runState = rs;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // In RELEASE a failure while recording is printed and swallowed so the crash still reaches
        // the previous handler; in TEST or DEV it propagates and that handler is not reached.
        if (getRunState() == RunState.RELEASE) {
            try {
                dealException(thread, ex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dealException(thread, ex);
        }

        if (mDefaultExceptionHandler != null) {
            mDefaultExceptionHandler.uncaughtException(thread, ex);
        }
    }


    private void dealException(Thread thread, Throwable ex) {
        String feature = generateFeatureValue(thread, ex);

        //判断重复是否超过阈值
        if (isRecentRepeatTooMany(feature)) {
            // Example: a crash stored at 10:00 and repeated at 10:30 is found by the query (1 >=
            // TOP_COUNT_OF_SAME_ERROR) and dropped without a new row; repeated at 11:01 it falls
            // outside the window and is reported again, because skipped repeats never insert.
            return;
        }

        CrashLog record = new CrashLog();
        record.setFeature(feature);
        record.setReport_time(Calendar.getInstance().getTime());
        // The row is stored before the report is built, so even if report generation fails the
        // repeat check will already see this crash.
        mDaoSession.insert(record);

        startRecord(thread, ex);
    }

    private boolean isRecentRepeatTooMany(String feature) {
        Calendar endL = Calendar.getInstance();
        // Window start is now minus MINUTE_CHECK_SPAN minutes; only rows with report_time strictly
        // after it and the same feature are counted.
        endL.add(Calendar.MINUTE, -Config.MINUTE_CHECK_SPAN);
        Date endTime = endL.getTime();

        QueryBuilder<CrashLog> queryBuilder = mDaoSession.queryBuilder(CrashLog.class);
        queryBuilder.where(
                CrashLogDao.Properties.Report_time.gt(endTime),
                CrashLogDao.Properties.Feature.eq(feature)
        );
        List<CrashLog> lst = queryBuilder.list();
        return lst.size() >= Config.TOP_COUNT_OF_SAME_ERROR;

    }

    /**
     * 设置当前登陆用户
     *
     * @param userId
     */
    public void setCurrentUserId(String userId) {
        // Ignored without effect when Environment has not been initialised.
        if (Environment.get() != null) {
            Environment.get().setUserId(userId);
        }

    }

    /**
     * Concatenates the thread name, the message (StringBuilder writes "null" when there is none)
     * and each frame's class, file, line and method, then hashes the result; causes are not
     * included, and the same crash on a differently named thread gets a different fingerprint.
     */
    private String generateFeatureValue(Thread thread, Throwable ex) {

        StringBuilder sb = new StringBuilder();
        sb.append(thread.getName());
        sb.append(ex.getMessage());
        StackTraceElement[] elements = ex.getStackTrace();
        for (StackTraceElement ele : elements) {
            sb.append(ele.getClassName());
            sb.append(ele.getFileName());
            sb.append(ele.getLineNumber());
            sb.append(ele.getMethodName());
        }

        return StringUtil.hash(sb.toString());
    }

    private void startRecord(Thread t, Throwable ex) {
        CrashScene scene = new CrashScene(t, ex);
        ReportGenerateTask generateTask = new ReportGenerateTask(scene);
        // run() is called directly, so the report is generated synchronously on the crashing
        // thread before control returns to uncaughtException.
        generateTask.run();
    }


    /**
     * 检查并尝试上传未上传的崩溃日志
     */
    public void checkAndUploadCrash() {
        sender.startCheckAndUpload();
    }
}
