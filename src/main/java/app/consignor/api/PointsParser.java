/*
 * Plugs into JsonListParser for getPointsSummary, turning each JSON object it is given into a
 * ScoreGoods, and keeps the owning PointsManager in owner.
 */
package app.consignor.api;

import app.model.ScoreGoods;
import app.util4.JsonListParser;

import org.json.JSONException;
import org.json.JSONObject;

class PointsParser extends JsonListParser {
    final PointsManager owner;
    PointsParser(PointsManager owner) {
        this.owner = owner;
    }

    @Override
    protected Object parseItem(JSONObject data) throws JSONException {
        return parseScoreGoods(data);
    }

    protected ScoreGoods parseScoreGoods(JSONObject data) throws JSONException {
        return new ScoreGoods(data);
    }
}
