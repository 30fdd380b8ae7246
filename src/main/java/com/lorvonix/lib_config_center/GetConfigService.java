package com.lorvonix.lib_config_center;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;

import java.io.IOException;

import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Fetches the config centre's data for this user and client from the server, hands it to
 * {@link ConfigManager#refreshConfig}, and ends with the broadcast
 * {@link ConfigManager#ACTION_GET_CONFIG_OVER} whether or not the fetch worked. start() also
 * initialises ConfigManager, so the stored config can be read at once.
 */
public class GetConfigService extends IntentService {

    private static final String TAG = "GetConfigService";

    private static final String EXTRA_FROM_CODE = "from_code";
    private static final String EXTRA_TELEPHONE = "telephone";
    private static final String EXTRA_CLIENT_TYPE = "client_type";

    private static final int RESULT_SUCCESS = 1;

    public GetConfigService() {
        super(TAG);
    }

    public static void start(Context context, String fromCode, String telephone, int clientType) {
        ConfigManager.getInstance().init(context);
        Intent intent = new Intent(context, GetConfigService.class)
                .putExtra(EXTRA_FROM_CODE, fromCode)
                .putExtra(EXTRA_TELEPHONE, telephone)
                .putExtra(EXTRA_CLIENT_TYPE, clientType);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        ConfigRequest request = new ConfigRequest();
        request.fromCode = intent.getStringExtra(EXTRA_FROM_CODE);
        request.telephone = intent.getStringExtra(EXTRA_TELEPHONE);
        request.clientType = intent.getIntExtra(EXTRA_CLIENT_TYPE, 0);
        request.keys = ConfigManager.getInstance().getKeys();
        try {
            Response<ConfigResponse> response = ServiceFactory.create(ConfigService.class).getConfig(request).execute();
            ConfigResponse body = response.body();
            if (response.isSuccessful() && body != null && body.result == RESULT_SUCCESS && body.config != null) {
                ConfigManager.getInstance().refreshConfig(body.config);
            } else {
                DebugUtil.log(TAG, "config not received: " + response.code());
            }
        } catch (IOException | RuntimeException e) {
            DebugUtil.logError(TAG, "config request failed", e);
        } finally {
            sendBroadcast(new Intent(ConfigManager.ACTION_GET_CONFIG_OVER));
        }
    }

    interface ConfigService {
        @Headers(ServiceFactory.NO_LOGIN + ": true")
        @POST("config-center/config/getConfig")
        Call<ConfigResponse> getConfig(@Body ConfigRequest request);
    }

    static class ConfigRequest {
        String fromCode;
        String telephone;
        int clientType;
        String[] keys;
    }

    static class ConfigResponse {
        int result;
        ConfigData config;
    }
}
