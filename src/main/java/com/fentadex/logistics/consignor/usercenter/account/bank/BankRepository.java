package com.fentadex.logistics.consignor.usercenter.account.bank;

import android.content.Context;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

import app.region.BankInfoLookup;

/**
 * The banks whose debit cards can take a withdrawal, and the bank of a card number, found by its
 * first digits. load reads the card prefixes and clear lets them go again.
 */
class BankRepository {

    private static BankRepository instance;

    private BankInfoLookup lookup;

    static synchronized BankRepository getInstance() {
        if (instance == null) {
            instance = new BankRepository();
        }
        return instance;
    }

    private Context context() {
        return LogisticsConsignorApplication.getInstance();
    }

    void load() {
        if (lookup == null) {
            lookup = BankInfoLookup.getInstance(context());
        }
    }

    void clear() {
        if (lookup != null) {
            lookup.release();
            lookup = null;
        }
    }

    /**
     * null when the prefix is unknown.
     */
    String findBankName(String cardPrefix) {
        load();
        return lookup.findBankName(cardPrefix);
    }

    List<BankModel> getBanks() {
        List<BankModel> banks = new ArrayList<>();
        for (String name : context().getResources().getStringArray(R.array.supported_banks)) {
            banks.add(new BankModel(name, R.drawable.ic_bank_logo));
        }
        return banks;
    }
}
