package support;

import android.os.SystemClock;
import android.util.Log;

/**
 * Measures how long a page takes to load a piece of data and writes it to the log.
 */
public class LoadTracer {

    private static final String TAG = "LoadTracer";

    private final String page;

    private LoadTracer(String page) {
        this.page = page;
    }

    public static LoadTracer forPage(String page) {
        return new LoadTracer(page);
    }

    public Trace start(String module, String scenario, Class<?> dataType) {
        return new Trace(page, module, scenario, dataType);
    }

    public static class Trace {
        private final String page;
        private final String module;
        private final String scenario;
        private final Class<?> dataType;
        private final long startTime = SystemClock.elapsedRealtime();
        private boolean finished = false;

        Trace(String page, String module, String scenario, Class<?> dataType) {
            this.page = page;
            this.module = module;
            this.scenario = scenario;
            this.dataType = dataType;
        }

        public boolean isFinished() {
            return finished;
        }

        /**
         * Only the first finish of a started trace is logged, and only for the data it started
         * with.
         */
        public void finish(Class<?> type) {
            if (finished || type != dataType) {
                return;
            }
            finished = true;
            Log.i(TAG, page + " " + module + "/" + scenario + " loaded in "
                    + (SystemClock.elapsedRealtime() - startTime) + "ms");
        }

        public void abort() {
            if (!finished) {
                finished = true;
                Log.i(TAG, page + " " + module + "/" + scenario + " aborted");
            }
        }
    }
}
