/*
 * Fetches and caches dictionary lists such as cancellation and refund reasons, keyed by the
 * DictType int. getDictList only builds the Retrofit call for the caller to run. cacheDict and
 * getDictCache write and read the serialized DictResponse under the same "order_dict_<type>" key,
 * so getDictCache returns what cacheDict stored until the entry goes stale. A missing, stale or
 * empty entry all give null.
 */
package com.fentadex.logistics.consignor.order;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.fentadex.logistics.consignor.network.response.DictResponse;
import com.lorvonix.lib.util.JsonUtils;

import cache.CacheEntry;
import cache.CacheManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import retrofit2.Call;
import network.ServiceFactory;

public class DictBiz {
    public static final int DICT_CANCEL_ORDER = 1;
    public static final int DICT_REFUND = 2;
    /**
     * Source-retention marker letting lint check that only DICT_CANCEL_ORDER or DICT_REFUND is
     * passed where a DictType is expected.
     */
    @IntDef({DICT_CANCEL_ORDER, DICT_REFUND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DictType {
    }

    public static Call<DictResponse> getDictList(@DictType int type) {
        DictRequest request = new DictRequest();
        request.setType(type);
        return ServiceFactory.create(OrderService.class).requestDict(request);
    }

    public static List<Dict> getDictCache(@DictType int type) {
        final CacheEntry entry = CacheManager.getInstance().get(String.format("order_dict_%s", type));
        // cached entries are valid for 10 minutes
        if (entry == null || entry.isExpired(1000 * 60 * 10) || TextUtils.isEmpty(entry.value))
            return null;
        DictResponse response = JsonUtils.fromJson(entry.value, DictResponse.class);

        return response.getList();
    }

    public static void cacheDict(@DictType int type, DictResponse response) {
        CacheManager.getInstance().put(String.format("order_dict_%s", type), JsonUtils.toJson(response));
    }
}
