package task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs a job off the main thread and hands its result to a callback on the main thread.
 */
public class TaskHelper {

    public interface Job<T> {
        T run() throws Exception;
    }

    public static <T> void execute(final Job<T> job, final LifecycleCallback<T> callback) {
        new AsyncTask<Void, Void, Void>() {
            private T result;
            private Exception error;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    result = job.run();
                } catch (Exception e) {
                    error = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                callback.deliver(result, error);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A callback of a screen. While inactive (the screen paused) a result is kept and handed over
     * on activate.
     */
    public static class LifecycleCallback<T> {

        protected final Context context;
        private boolean active = true;
        private boolean pending = false;
        private T pendingResult;
        private Exception pendingError;

        public LifecycleCallback(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public void activate() {
            active = true;
            if (pending) {
                pending = false;
                deliver(pendingResult, pendingError);
                pendingResult = null;
                pendingError = null;
            }
        }

        public void inactivate() {
            active = false;
        }

        void deliver(T result, Exception error) {
            if (!active) {
                pending = true;
                pendingResult = result;
                pendingError = error;
                return;
            }
            if (error == null) {
                onSuccess(result);
            } else {
                onError(error);
            }
        }

        public void onSuccess(T data) {
        }

        public void onError(Exception e) {
        }
    }
}
