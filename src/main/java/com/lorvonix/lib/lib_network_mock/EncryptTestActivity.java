/*
 * Debug screen that sends one POST through the client returned by copying the shared API client
 * and prints the body-level HTTP log of that call on screen. The logging interceptor writes each
 * line through a weakly held logger, which forwards it to appendLog. appendLog hops to the UI
 * thread because enqueued calls log from OkHttp's worker threads. Failures are handed to the error
 * reporter.
 */
package com.lorvonix.lib.lib_network_mock;

import com.fentadex.logistics.consignor.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ErrorReporter;

import java.lang.ref.WeakReference;

import okhttp3.logging.HttpLoggingInterceptor;
import model.TruckSpaceInfo;
import network.ApiClient;
import network.ApiServiceFactory;
import retrofit2.Call;
import retrofit2.Response;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class EncryptTestActivity extends AppCompatActivity {

    private HttpLoggingInterceptor loggingInterceptor;
    private TextView stackView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encrypt_test);
        stackView = findViewById(R.id.tv_network_stack);
        loggingInterceptor = new HttpLoggingInterceptor(new WeakActivityLogger(this));
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        final ApiClient client = ApiClient.getInstance().copy();
        // The same interceptor goes first and last in the list, and OkHttp runs interceptors in
        // list order, so the log shows the request and response both before and after the other
        // interceptors.
        client.getClientBuilder().interceptors().add(0,loggingInterceptor);
        client.getClientBuilder().interceptors().add(loggingInterceptor);

        findViewById(R.id.btn_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the previous run's log before each new request.
                stackView.setText("");
                ApiServiceFactory.create(client, TruckSpaceService.class)
                    .querySpace(new Object())
                    .enqueue(new ResponseCallback<TruckSpaceInfo>() {
                        @Override
                        public void onResponse(Call<TruckSpaceInfo> call, Response<TruckSpaceInfo> response) {

                        }

                        @Override
                        public void onFailure(Call<TruckSpaceInfo> call, Throwable t) {
                            ErrorReporter.with(EncryptTestActivity.this).report(t);
                        }
                    });
            }
        });
    }

    /**
     * Posts to the UI thread because the logger calls this from OkHttp's worker thread, and the
     * TextView may only be touched on the UI thread.
     */
    public void appendLog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stackView.append(message + "\n");
            }
        });
    }

    public interface TruckSpaceService {
        @POST("/searchtruck-app/truck/space")
        Call<TruckSpaceInfo> querySpace(@Body Object object);
    }

    /**
     * Holds the activity weakly so the interceptor does not keep it alive; lines that arrive after
     * it is collected or while it is finishing are dropped.
     */
    private static class WeakActivityLogger implements HttpLoggingInterceptor.Logger {
        private WeakReference<EncryptTestActivity> activityRef;

        public WeakActivityLogger(EncryptTestActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void log(String message) {
            if(activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().appendLog(message);
            }
        }
    }

}
