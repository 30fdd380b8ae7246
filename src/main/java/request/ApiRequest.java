package request;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * One call of a Retrofit interface that has a single method taking the request parameters as its
 * body, e.g. {@code Call<R> request(@Body Map<String, Object> params)}.
 */
public class ApiRequest<S> {

    private final Class<S> api;
    private Map<String, Object> params = new HashMap<>();

    private ApiRequest(Class<S> api) {
        this.api = api;
    }

    public static <S> ApiRequest<S> create(Class<S> api) {
        return new ApiRequest<>(api);
    }

    public ApiRequest<S> params(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> void enqueue(Callback<T> callback) {
        Method[] methods = api.getDeclaredMethods();
        if (methods.length != 1) {
            throw new IllegalArgumentException(api.getName() + " must declare exactly one method");
        }
        Call<T> call;
        try {
            call = (Call<T>) methods[0].invoke(ServiceFactory.create(api), params);
        } catch (Exception e) {
            throw new IllegalStateException("cannot call " + api.getName(), e);
        }
        call.enqueue(callback);
    }
}
