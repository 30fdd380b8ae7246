/*
 * Turns a JSON object into a ScoreGoodsBought by overriding JsonListParser's parseItem hook and
 * delegating to a protected builder.
 */
package app.consignor.api;

import app.model.ScoreGoodsBought;
import app.util4.JsonListParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费的详情
 */

class ScoreGoodsBoughtParser extends JsonListParser {

    @Override
    protected Object parseItem(JSONObject it) throws JSONException {
        return buildDetail(it);
    }

    /**
     * JSONException from the constructor propagates out through parseItem.
     */
    protected ScoreGoodsBought buildDetail(JSONObject it)
            throws JSONException {
        return new ScoreGoodsBought(it);
    }
}
