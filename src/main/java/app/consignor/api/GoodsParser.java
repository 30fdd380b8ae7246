/*
 * Supplies the per-element step of JsonListParser for syncCalledDrivers: parseItem passes each
 * JSON object to parseGoods, which builds a GoodsCallContact from it.
 */
package app.consignor.api;

import app.model.GoodsCallContact;
import app.util4.JsonListParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns each JSON array element into a GoodsCallContact for syncCalledDrivers.
 */
class GoodsParser extends JsonListParser {
    final GoodsManager owner;
    GoodsParser(GoodsManager owner) {
        this.owner = owner;
    }

    @Override
    protected Object parseItem(JSONObject data) throws JSONException {
        return parseGoods(data);
    }

    protected GoodsCallContact parseGoods(JSONObject obj) throws JSONException {
        return new GoodsCallContact(obj);
    }

 }
