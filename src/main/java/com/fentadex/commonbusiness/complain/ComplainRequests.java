/*
 * Request bodies sent to ComplainApi, with Gson SerializedName annotations fixing each JSON key.
 * The small classes carry a client type and scene code for the reason lookup, or a single number
 * for a phone lookup. SubmitComplRequest is the complaint itself and is also Parcelable, so one
 * screen can build it and hand it to ComplainTradeActivity through an Intent, where the remaining
 * fields are filled in before it is sent.
 */
package com.fentadex.commonbusiness.complain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ComplainRequests {
    public static class ComplainChoiceRequest {
        @SerializedName("clientType")   public int clientType;
        @SerializedName("sceneCode")    public int sceneCode;

        public ComplainChoiceRequest(int clientType, int sceneCode) {
            this.clientType = clientType;
            this.sceneCode = sceneCode;
        }
    }

    public static class TelephoneRequest {
        @SerializedName("telephone")     public long telephone;

        public TelephoneRequest(long telephone) {
            this.telephone = telephone;
        }
    }

    public static class RespondentMobileRequest {
        @SerializedName("respondentMobile")     public long respondentMobile;

        public RespondentMobileRequest(long respondentMobile) {
            this.respondentMobile = respondentMobile;
        }
    }

    /**
     * Filled in stages: the launching code or ComplainUserActivity sets party and route fields,
     * and submitComplain adds the reason, the description and the freight just before the call.
     */
    public static class SubmitComplRequest implements Parcelable {
        @SerializedName("complType")    public int    complType;
        @SerializedName("complSource")  public int    complSource;
        /**
         * Boxed so it can be null; ComplainUserActivity sets it to null when a phone lookup fails
         * or returns a result that is not positive.
         */
        @SerializedName("respondentId") public Long   respondentId;
        @SerializedName("respondentMobile") public long   respondentMobile;
        @SerializedName("respondentName")   public String respondentName;
        @SerializedName("respondentInfo")   public String respondentInfo;
        @SerializedName("orderId")          public long   orderId;
        @SerializedName("cargoId")          public long   cargoId;
        @SerializedName("startCityId")      public int    startCityId;
        @SerializedName("endCityId")        public int    endCityId;
        @SerializedName("freight")          public int    freight;
        @SerializedName("complReason")      public int    complReason;
        @SerializedName("complReasonDesc")  public String complReasonDesc;

        public SubmitComplRequest() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeInt(this.complType);
            dest.writeInt(this.complSource);
            // writeValue records a type tag with the value, so a null id can be written, which
            // writeLong cannot do.
            dest.writeValue(this.respondentId);
            dest.writeLong(this.respondentMobile);
            dest.writeString(this.respondentName);
            dest.writeString(this.respondentInfo);
            dest.writeLong(this.orderId);
            dest.writeLong(this.cargoId);
            dest.writeInt(this.startCityId);
            dest.writeInt(this.endCityId);
            dest.writeInt(this.freight);
            dest.writeInt(this.complReason);
            dest.writeString(this.complReasonDesc);
        }

        protected SubmitComplRequest(Parcel in) {
            this.complType = in.readInt();
            this.complSource = in.readInt();
            // readValue uses Long's class loader to rebuild the boxed value and gives back null
            // when null was written.
            this.respondentId = (Long) in.readValue(Long.class.getClassLoader());
            this.respondentMobile = in.readLong();
            this.respondentName = in.readString();
            this.respondentInfo = in.readString();
            this.orderId = in.readLong();
            this.cargoId = in.readLong();
            this.startCityId = in.readInt();
            this.endCityId = in.readInt();
            this.freight = in.readInt();
            this.complReason = in.readInt();
            this.complReasonDesc = in.readString();
        }

        /**
         * Required by Parcelable; getParcelableExtra in ComplainTradeActivity uses it to rebuild
         * the request on the receiving screen.
         */
        public static final Parcelable.Creator<SubmitComplRequest> CREATOR = new Parcelable.Creator<SubmitComplRequest>() {
            @Override
            public SubmitComplRequest createFromParcel(Parcel source) {
                return new SubmitComplRequest(source);
            }

            @Override
            public SubmitComplRequest[] newArray(int size) {
                return new SubmitComplRequest[size];
            }
        };
    }
}
