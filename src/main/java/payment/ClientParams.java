package payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What the caller of the cash desk asks of it besides the order: the hint shown before the user
 * gives the payment up (none: the cash desk closes at once).
 */
public class ClientParams implements Serializable {

    @SerializedName("cancelHint")
    private String cancelHint;

    public String getCancelHint() {
        return cancelHint;
    }
}
