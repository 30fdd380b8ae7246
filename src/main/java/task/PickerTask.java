package task;

/**
 * 一次选取：用户选好后把结果交给回调，取消时结果为 null。
 */
public class PickerTask<T> {

    public interface Callback<T> {
        void onPicked(PickerTask<T> task, T result);
    }

    private final Callback<T> callback;

    public PickerTask(Callback<T> callback) {
        this.callback = callback;
    }

    public void deliver(T result) {
        if (callback != null) {
            callback.onPicked(this, result);
        }
    }
}
