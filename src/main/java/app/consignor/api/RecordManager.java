/*
 * Fetches a driver's price offers from PriceListApi and turns each one into an Offer, storing
 * nothing locally. The singleton is built eagerly behind a private constructor.
 */
package app.consignor.api;

import android.content.Context;

import api.PriceListApi;
import app.model.Offer;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordManager  {

        private static RecordManager instance = new RecordManager();

        public static RecordManager getInstance() {
            return instance;
        }

        public List getPriceList(Context context, long driverUserId, long before, long after, int count)
                throws Exception {

            JSONObject json;
            List l = new ArrayList();
            PriceListApi api = PriceListApi.getInstance();
            // A null reply skips all parsing and returns an empty list; a result other than 1
            // throws ResultCodeException.
            json = api.getPriceList(driverUserId, before, after, count);
            JSONArray array;
            if (json != null) {
                    int errCode = json.optInt("result");
                    if (errCode != 1) {
                        String result = json.optString("errorMsg");
                        throw new ResultCodeException(errCode, result);
                    }

                array = json.optJSONArray("list");
                // An absent list counts as size 0, so the loop is skipped and the list stays
                // empty.
                int atraySize = array == null ? 0 : array.length();

                for (int i = 0; i < atraySize; i++) {
                    Offer data = new Offer(array.optJSONObject(i));
                    l.add(data);
                }

            }
            
                return l;
        }

    private RecordManager() {
    }
}
