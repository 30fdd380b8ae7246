/*
 * Turns each JSON object of a later balance-record page into a DealItem; fetchMoreBalanceDetails
 * uses it as fetchBalanceDetails uses BalanceRecordParser.
 */
package app.consignor.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.DealItem;
import app.util4.JsonListParser;

class PointRecordParser extends JsonListParser
{
    final AccountRepository outer;

    PointRecordParser(AccountRepository outer)
    {
        this.outer = outer;
    }

    @Override
    protected Object parseItem(JSONObject json) throws JSONException {
        return parsePoint(json);
    }

    protected DealItem parsePoint(JSONObject json) throws JSONException{
        return new DealItem(json);
    }
}
