package paykit;

/**
 * Answer of a data load: the data, or why it failed.
 */
public interface DataCallback<T> {

    void onSuccess(T data);

    void onError(Throwable throwable);
}
