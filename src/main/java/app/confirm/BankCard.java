package app.confirm;

import org.json.JSONObject;

/**
 * The user's wallet: balance in fen, bank card and account name, alipay account, the least withdrawal in fen, and the request id of the answer.
 */
public class BankCard {
    private long accountBalance;
    private String cardNumber;
    private String accountName;
    private String alipayAccount;
    private int withdrawLimit;
    private String requestId;

    public BankCard(JSONObject json, String requestId) {
        accountBalance = json.optLong("balance");
        cardNumber = json.optString("cardNumber");
        accountName = json.optString("accountName");
        alipayAccount = json.optString("alipayAccount");
        this.requestId = requestId;
    }

    public long getAccountBalance() {
        return accountBalance;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public int getWithdrawLimit() {
        return withdrawLimit;
    }

    public void setWithdrawLimit(int withdrawLimit) {
        this.withdrawLimit = withdrawLimit;
    }

    public String getRequestId() {
        return requestId;
    }
}
