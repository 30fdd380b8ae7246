package app.consignor.api;

import app.model.InsurancePolicyItem;
import app.util4.JsonListParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns each element into an InsurancePolicyItem for syncPolicies, which stores them in
 * InsurancePolicyDao.
 */
class DetailParser extends JsonListParser {

    final PolicyManager owner;

    DetailParser(PolicyManager owner) {
        this.owner = owner;
    }

    @Override
    protected Object parseItem(JSONObject data) throws JSONException {
        return parseDetail(data);
    }

    protected InsurancePolicyItem parseDetail(JSONObject data) throws JSONException {
        return new InsurancePolicyItem(data);
    }
}
