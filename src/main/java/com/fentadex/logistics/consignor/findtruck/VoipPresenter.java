package com.fentadex.logistics.consignor.findtruck;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.network.InboxListCallback;

import network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import voip.VoipCallResult;

/**
 * Asks the server to place a free call between the user and a driver's number. It is active only
 * while its page is in the foreground: going to the background cancels the request under way.
 */
class VoipPresenter {

    interface Service {
        @POST("/logistics/voip/call")
        Call<VoipCallResult> call(@Body CallRequest request);
    }

    static class CallRequest {
        @SerializedName("telephone")
        private final String telephone;

        CallRequest(String telephone) {
            this.telephone = telephone;
        }
    }

    /** The request under way; leaving the page cancels it. */
    private Call<VoipCallResult> pending;

    void call(String phoneNumber, InboxListCallback<VoipCallResult> callback) {
        inactivate();
        pending = ServiceFactory.create(Service.class).call(new CallRequest(phoneNumber));
        pending.enqueue(callback);
    }

    void activate() {
        // nothing to resume: a new call starts on the next tap
    }

    void inactivate() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }
}
