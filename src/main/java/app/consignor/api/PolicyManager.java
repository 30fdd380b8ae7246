/*
 * Syncs insurance data from PolicyApi into local storage. syncPolicies uses the latest update time
 * in InsurancePolicyDao as its cursor and stores the policies parsed by DetailParser.
 * syncPolicyTypes inserts the type list into InsuranceDao and then notifies observers of
 * InsuranceType.CONTENT_URI. syncPolicyDetail inserts a single policy through the content
 * resolver. Each method throws ResultCodeException when result is not 1.
 */
package app.consignor.api;

import android.content.Context;

import api.PolicyApi;
import app.model.InsuranceType;
import app.model.InsurancePolicyItem;
import app.provider.InsuranceDao;
import app.provider.InsurancePolicyDao;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PolicyManager {

    private static PolicyManager instance = new PolicyManager();

    private PolicyManager() {
    }

    public static PolicyManager getInstance() {
        return instance;
    }

    public Boolean syncPolicies(Context context) throws Exception {
        InsurancePolicyDao service = InsurancePolicyDao.getInstance();
        PolicyApi api = PolicyApi.getInstance();
        // Cursor for getHistoryPolicy. An absent list in the reply still returns true.
        long lastId = service.getLatestUpdateTime(context);
        JSONObject json = api.getHistoryPolicy(lastId);


        int errCode = json.optInt("result");
        if (errCode != 1) {
            String errMsg = json.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }
        JSONArray list = json.optJSONArray("list");
        if (list != null) {
            DetailParser parser = new DetailParser(this);
            List records = parser.parseList(list);
            InsurancePolicyDao service1 = InsurancePolicyDao.getInstance();
            service1.insertList(context, records);
        }

        return true;
    }

    public Boolean syncPolicyTypes(Context context, long updateTime) throws Exception {
        PolicyApi api = PolicyApi.getInstance();
        JSONObject result = api.getPolicyTypes(updateTime);


        // getInt throws JSONException if result is absent.
        int errCode = result.getInt("result");
        if (errCode != 1) {
            String errMsg = result.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }
        boolean flag;
        // isNull is true both for a missing list and for an explicit null, and either gives false.
        // An empty array inserts nothing but still returns true.
        if (result.isNull("list")) {
            flag = false;
        } else {
            ArrayList records = new ArrayList();
            JSONArray list = result.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject messageItem = list.getJSONObject(i);
                InsuranceType intem = new InsuranceType(messageItem);
                records.add(intem);
            }
            InsuranceDao service = InsuranceDao.getInstance();
            service.insertList(context, records);
            // Observers of InsuranceType.CONTENT_URI are notified only after the insert, so
            // anything they reload already includes the new types.
            context.getContentResolver().notifyChange(InsuranceType.CONTENT_URI, null);
            flag = true;
        }
        return flag;
    }

    public Boolean syncPolicyDetail(Context context, long policyId, long updateTime) throws Exception {
        PolicyApi api = PolicyApi.getInstance();
        JSONObject result = api.getPolicyDetail(policyId, updateTime);

        int errCode = result.optInt("result");
        if (errCode != 1) {
            String errMsg = result.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }

        // The single detail arrives as an object under the list key. If it is not an object,
        // optJSONObject gives null, nothing is inserted, and the method still returns true.
        JSONObject detail = result.optJSONObject("list");
        if (detail != null) {
            InsurancePolicyItem record = new InsurancePolicyItem(detail);

            context.getContentResolver().insert(InsurancePolicyItem.CONTENT_URI, record
                    .toContentValues());
        }

        return true;
    }
}
