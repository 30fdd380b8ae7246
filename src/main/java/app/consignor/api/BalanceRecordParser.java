/*
 * Turns each JSON object of a balance-record array into a DealItem through the JsonListParser item
 * hook, for AccountRepository.fetchBalanceDetails to store.
 */
package app.consignor.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.DealItem;
import app.util4.JsonListParser;

class BalanceRecordParser extends JsonListParser
{
    final AccountRepository outer;

    BalanceRecordParser(AccountRepository outer)
    {
        this.outer = outer;
    }

    @Override
    protected Object parseItem(JSONObject json) throws JSONException {
        return parseBalance(json);
    }

    protected DealItem parseBalance(JSONObject json) throws JSONException{
        return new DealItem(json);
    }
}
