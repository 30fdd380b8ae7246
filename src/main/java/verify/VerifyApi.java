package verify;

import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Asks the server whether the account of a phone may use the app.
 */
public class VerifyApi {

    private static final VerifyApi instance = new VerifyApi();

    private VerifyApi() {
    }

    public static VerifyApi getInstance() {
        return instance;
    }

    interface Service {
        @POST("/ymm-info-app/account/verify")
        Call<Response> verify(@Body Request request);
    }

    public Call<Response> verify(Request request) {
        return ServiceFactory.create(Service.class).verify(request);
    }

    public static class Request {
        private String telephone;

        public Request(String telephone) {
            this.telephone = telephone;
        }
    }

    /**
     * result 1 is success; limited is set when the account is interrupted.
     */
    public static class Response {
        private int result;
        private String errorMsg;
        private boolean limited;

        public boolean isSuccess() {
            return result == 1;
        }

        public boolean isLimited() {
            return limited;
        }
    }
}
