/*
 * Turns each JSON item into an InnerApp tagged "activity", the category syncActivityList clears
 * before inserting, by having parseItem delegate to parse.
 */
package app.consignor.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.InnerApp;
import app.util4.JsonListParser;

class ActivityParser extends JsonListParser {

    final ConsignorApi outer;

    ActivityParser(ConsignorApi outer) {
        super();
        this.outer = outer;
    }

    protected InnerApp parse(JSONObject json) throws JSONException {
        return new InnerApp(json, "activity");
    }

    @Override
    protected Object parseItem(JSONObject json) throws JSONException {
        return parse(json);
    }

}
