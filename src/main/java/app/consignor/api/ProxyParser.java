/*
 * Turns each JSON item into an InnerApp tagged "proxy", the category syncProxyList deletes and
 * then refills; parseItem just delegates to parse.
 */
package app.consignor.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.InnerApp;
import app.util4.JsonListParser;

class ProxyParser extends JsonListParser {

    final ConsignorApi outer;

    ProxyParser(ConsignorApi outer) {
        super();
        this.outer = outer;
    }

    protected InnerApp parse(JSONObject json) throws JSONException {
        return new InnerApp(json, "proxy");
    }

    @Override
    protected Object parseItem(JSONObject json) throws JSONException {
        return parse(json);
    }

}
