package com.fentadex.commonbusiness.usercenter.accountlist;

/**
 * Posted with the balance text to show in the account list header.
 */
public class AccountBalanceEvent {

    public String balance;

    public AccountBalanceEvent(String balance) {
        this.balance = balance;
    }
}
