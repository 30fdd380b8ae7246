/*
 * Holds server endpoint paths as string constants grouped in two nested interfaces, and nothing
 * here builds a request. Every value is a path beginning with a slash, with no host part.
 */
package com.fentadex.logistics.consignor.network;

public class Constants {
    /**
     * Fields declared in an interface are implicitly public, static and final, so these are
     * compile-time constants that callers reference without an instance.
     */
    public interface APIS {

        String ASK_SINGLE_UNREGISTER_USER = "/logistics/pos/asksingleunregisteruser";

        @Deprecated
        String UPDATE_TOKEN = "/ymm-info-app/push/updateToken";

        /**
         * 验证货主认证信息
         */
        String AUTHENTICATE_RESULT = "/ymm-info-app/authenticate/getShipperAuthenticateResult";


        String CARGO_CHECK_CARGO = "/logistics/cargo/checkcargo";

        String CANCLE_DEAL_URL = "/ymm-cargoorder-app/order/cancel";
        String REFUND_URL = "/ymm-cargoorder-app/order/refundorder";

        String GET_DICT_URL = "/ymm-info-app/common/dictionary";

        String INVITE_REGISTER = "/logistics/pos/smsUnregister";

        /**
         * 货况详情
         */
        String GOODS_DETAIL_URL = "/logistics/cargo/cargoDetail";
        String REGISTER_DEVICE = "/ymm-notificationPush-web/notificationPush/registerDevice";


        /*滚动货源 */
        String SEARCH_SUBSCRIBE_CARGOES = "/ymm-cargo-search-app/cargo/searchsubscribeCargos";

        /*附近有货 */
        String SEARCH_NEARBY_SUBSCRIBE_CARGOES = "/ymm-cargo-search-app/cargo/searchnearbysubscribeCargos";
    }

    /**
     * Kept apart from APIS, so its path is referenced as
     * Constants.CargoAPIs.URL_FETCH_INTERESTED_CITY.
     */
    public interface CargoAPIs {
        /**
         * 滚动货源-API
         */
        String URL_FETCH_INTERESTED_CITY = "/ymm-info-app/city/getcustomcity";
    }

}
