/*
 * Turns a JSON object into a ScoreGainRecord by overriding JsonListParser's parseItem hook and
 * delegating to a protected builder.
 */
package app.consignor.api;

import app.model.ScoreGainRecord;
import app.util4.JsonListParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汇总解析
 */

class ScoreGainRecordParser extends JsonListParser {

    @Override
    protected Object parseItem(JSONObject it) throws JSONException {
        return buildSummary(it);
    }

    /**
     * Subclasses can override this to change how each record is built.
     */
    protected ScoreGainRecord buildSummary(JSONObject it)
            throws JSONException {
        return new ScoreGainRecord(it);
    }
}
