/*
 * Builds a CitySupportedModel from each JSON item, with parseItem delegating to parse, for the
 * list that syncSupportedCities downloads and saves through CitySupportedDao.
 */
package app.consignor.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.CitySupportedModel;
import app.util4.JsonListParser;

class CitySupportedParser extends JsonListParser {

    final ConsignorApi outer;

    CitySupportedParser(ConsignorApi outer) {
        super();
        this.outer = outer;
    }

    protected CitySupportedModel parse(JSONObject json) throws JSONException {
        return new CitySupportedModel(json);
    }

    @Override
    protected Object parseItem(JSONObject json) throws JSONException {
        return parse(json);
    }

}
