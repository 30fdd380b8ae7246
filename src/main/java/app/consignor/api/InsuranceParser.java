/*
 * Turns each JSON item into an InnerApp tagged "insurance", matching the category
 * syncInsuranceList deletes before it inserts the new list; parseItem simply delegates to parse.
 */
package app.consignor.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.InnerApp;
import app.util4.JsonListParser;

class InsuranceParser extends JsonListParser {

    final ConsignorApi outer;

    InsuranceParser(ConsignorApi outer) {
        super();
        this.outer = outer;
    }

    protected InnerApp parse(JSONObject json) throws JSONException {
        return new InnerApp(json, "insurance");
    }

    @Override
    protected Object parseItem(JSONObject json) throws JSONException {
        return parse(json);
    }

}
