/*
 * Builds CarrierDealInfoModel objects from a carrier's deal-log array, passing the carrierId given
 * at construction into each one so syncRecords stores rows tagged with the carrier it queried.
 */
package app.consignor.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.CarrierDealInfoModel;
import app.util4.JsonListParser;

class CarrierDealInfoParser extends JsonListParser
{
    final AccountRepository outer;

    final long carrierId;
    CarrierDealInfoParser(AccountRepository outer, long carrierId)
    {
        this.outer = outer;
        this.carrierId = carrierId;
    }

    @Override
    protected Object parseItem(JSONObject json) throws JSONException {
        return parseLocation(json);
    }

    protected CarrierDealInfoModel parseLocation(JSONObject json) throws JSONException{
        return new CarrierDealInfoModel(json,carrierId);
    }
}
