/*
 * Submits user feedback through FeedbackApi and turns the reply into a boolean or an exception.
 * Callers share the single instance created at class load.
 */
package app.consignor.api;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import api.FeedbackApi;

import org.json.JSONObject;

public class FeedbackService extends BaseService {

    private static FeedbackService instance = new FeedbackService();

    public static FeedbackService getInstance() {
        return instance;
    }

    public boolean submitFeedback(String content, int type) throws Exception {
        boolean flag = true;
        JSONObject jsonObject = FeedbackApi.getInstance().submitFeedback(content, type);
        // A null reply returns false, and a "result" other than 1 throws ResultCodeException with
        // errorMsg, so true means result 1.
        if (jsonObject != null) {
            int result = jsonObject.getInt("result");
            if (result != 1) {
                throw new ResultCodeException(result, jsonObject.optString("errorMsg"));
            }
        } else {
            flag = false;
        }
        return flag;
    }
}
