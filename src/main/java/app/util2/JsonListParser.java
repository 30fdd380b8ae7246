/*
 * Parses a JSONArray into a List by passing each element, in order, to the subclass's parseObject.
 * A null array gives an empty list. An element that isn't a JSONObject makes getJSONObject throw
 * JSONException.
 */
package app.util2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonListParser {
	public List parseList(final JSONArray jsonArray) throws JSONException {
		List payments = null;
		if (jsonArray == null) {
			payments = new ArrayList();
			return payments;
		}

		payments = new ArrayList();
		for (int i = 0; i < jsonArray.length(); i++) {
			payments.add(parseObject(jsonArray.getJSONObject(i)));
		}
		return payments;
	}

	protected abstract Object parseObject(final JSONObject json)
			throws JSONException;
}
