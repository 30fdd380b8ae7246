/*
 * Turns each JSON item of a city list into a City, with parseItem handing off to parse; syncCities
 * then inserts the results through the content resolver.
 */
package app.consignor.api;

import org.json.JSONException;
import org.json.JSONObject;

import app.confirm.City;
import app.util4.JsonListParser;

class CityParser extends JsonListParser {

    final ConsignorApi outer;

    CityParser(ConsignorApi outer) {
        super();
        this.outer = outer;
    }

    @Override
    protected Object parseItem(JSONObject json) throws JSONException {
        return parse(json);
    }

    protected City parse(JSONObject json) throws JSONException {
        return new City(json);
    }

}
