package com.lorvonix.lib.util;

/**
 * 后台任务，同 {@link BackgroundTask}，结果不带类型。
 */
public class TaskRunner {

    public interface Task extends BackgroundTask.Worker<Object> {
    }

    public interface Callback extends BackgroundTask.ResultAction<Object> {
    }

    public static BackgroundTask<Object> execute(Task task) {
        return BackgroundTask.execute(task);
    }
}
