/*
 * Client-side calls to the consignor server, each built on the NetworkClient singleton. A method
 * puts its arguments into a JSONObject and sends it either with postJson or through an
 * ExtraSettings carrying url, body and flags to sendRequest. Most methods then treat a "result" of
 * 1 as success and throw ResultCodeException with the code and "errorMsg" otherwise. The sync
 * methods parse returned lists with the parser classes and write them to local stores:
 * CitySupportedDao, the City content provider, AppCategoryDao by category, and
 * InsurancePolicyStore. The invite texts are cached in AppPrefs. A shared instance comes from
 * getInstance, though the public constructor allows others.
 */
package app.consignor.api;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import com.fentadex.logistics.consignor.model.provider.CityDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.UrlPaths;
import app.config.ExtraSettings;
import app.config.NetworkClient;
import app.confirm.City;
import app.model.AppPrefs;
import app.model.CitySupportedModel;
import app.model.CountSummary;
import app.model.InnerApp;
import app.model.SimpleCache;
import app.model.UserProfile;
import app.provider.AccountStore;
import app.provider.AppCategoryDao;
import app.provider.ConfigDao;
import app.provider.CitySupportedDao;
import app.provider.InsurancePolicyStore;

public class ConsignorApi extends BaseService {

    /**
     * Created eagerly when the class loads and returned by every getInstance call; since
     * syncCities locks on its instance, callers sharing this object also share that lock.
     */
    private static ConsignorApi instance = new ConsignorApi();

    public static ConsignorApi getInstance() {
        return instance;
    }

    public ConsignorApi() {
    }

    /**
     * Asks for ads for the city last stored in AppPrefs and returns the raw "ads" string;
     * getString throws JSONException if that key is absent even when result is 1.
     */
    public String getAds() throws Exception {
        int cityId = AppPrefs.getLastCityId();

        JSONObject json = new JSONObject();
        json.put("cityId", cityId);
        NetworkClient client = NetworkClient.getInstance();
        JSONObject result = client.postJson(UrlPaths.getAdsUrl(), json, true);

        // getInt throws JSONException when "result" is missing, so that case surfaces as a parse
        // error rather than a ResultCodeException.
        int res = result.getInt("result");
        if (res != 1) {
            throw new ResultCodeException(res, result.optString("errorMsg"));
        } else {
            return result.getString("ads");
        }
    }

    /**
     * Downloads supported cities changed since lastUpdateTime and saves them through
     * CitySupportedDao. Unlike most calls here, a non-1 result returns false rather than throwing.
     */
    public boolean syncSupportedCities(Context context, long lastUpdateTime)
            throws Exception {
        JSONObject json = new JSONObject();
        json.put("updateTime", lastUpdateTime);
        ExtraSettings es = new ExtraSettings();
        es.setUrl(UrlPaths.getSupportCitiesUrl());
        es.setBody(json.toString());
        // This request goes unsigned and unencrypted and may come back gzipped.
        es.setSignRequest(false);
        es.setEncrypted(false);
        es.setAcceptGzip(true);
        JSONObject result = NetworkClient.getInstance().sendRequest(es);
        // optInt yields 0 for a missing "result", so an absent code also returns false and nothing
        // is saved.
        if (result.optInt("result") == 1) {
            JSONArray countryArr = result.optJSONArray("list");
            CitySupportedParser listParser = new CitySupportedParser(this);
            List<CitySupportedModel> models = listParser.parseList(countryArr);
            CitySupportedDao.getInstance().saveCities(context, models);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches the cargo invite text with getMetaJson and returns null when that yields no JSON.
     * Otherwise the text is prefixed with a formatted line naming the stored user's company and
     * user name, if AccountStore has that profile. The combined string is saved as the seller
     * invite in AppPrefs before it is returned.
     */
    public String buildInviteMessage(Context context)
            throws ClientProtocolException, IOException, JSONException {
        NetworkClient client = NetworkClient.getInstance();
        JSONObject json = client.getMetaJson(UrlPaths.smsCargoJsonUrl());
        String result = null;
        if (json != null) {
            UserProfile profile = AccountStore.getInstance().queryById(context,
                    AppPrefs.getUserId());
            String content = json.getString("content");
            StringBuilder sb = new StringBuilder();
            if (profile != null) {
                sb.append(context
                        .getString(R.string.invite_message_prefix_for_seller,
                                profile.getCompanyName(),
                                profile.getUserName()));
            }
            sb.append(content);
            AppPrefs.setInviteMsgSeller(sb.toString());
            result = sb.toString();

            return result;
        }

        return result;
    }

    /**
     * Driver counterpart of buildInviteMessage: returns the truck invite "content" unchanged, with
     * no profile prefix, after storing it in AppPrefs, or null when no JSON comes back.
     */
    public String fetchContent() throws ClientProtocolException, IOException,
            JSONException {
        NetworkClient client = NetworkClient.getInstance();
        JSONObject json = client.getMetaJson(UrlPaths.smsTruckJsonUrl());
        String result = null;
        if (json != null) {
            result = json.getString("content");
            AppPrefs.setInviteMsgDriver(result);
            return result;
        }
        return result;
    }

    /**
     * Sends contact[i] with phones[i] as one list entry. phones must be at least as long as
     * contact or the loop throws ArrayIndexOutOfBoundsException; extra phones are ignored, and
     * empty arrays send an empty list. A non-1 result throws ResultCodeException.
     */
    public void uploadContacts(Context context, String[] contact,
            String[] phones) throws Exception {
        JSONObject json = new JSONObject();
        JSONArray list = new JSONArray();
        for (int i = 0; i < contact.length; i++) {
            JSONObject item = new JSONObject();
            item.put("contact", contact[i]);
            item.put("telephone", phones[i]);
            list.put(item);
        }
        json.put("list", list);
        JSONObject result = NetworkClient.getInstance().postJson(
                UrlPaths.inviteFriendsUrl(), json, true);
        int res = result.getInt("result");
        if (res != 1) {
            throw new ResultCodeException(res, result.optString("errorMsg"));
        }
    }

    /**
     * Sends the given status with type fixed at 1 and returns "count"; optInt makes a missing
     * count 0. A missing "result" also reads as 0 and so throws ResultCodeException with code 0.
     */
    public int countByStatus(int type) throws Exception {
        JSONObject json = new JSONObject();
        json.put("status", type);
        json.put("type", 1);
        JSONObject jsonObject = NetworkClient.getInstance().postJson(
                UrlPaths.violationResultUrl(), json, true);
        if (jsonObject.optInt("result") == 1) {
            return jsonObject.optInt("count");
        } else {
            throw new ResultCodeException(jsonObject.optInt("result"),
                    jsonObject.optString("errorMsg"));
        }
    }

    /**
     * Posts the log text and login source with postJson's third argument false, unlike the other
     * posts here. Returns false when no response object comes back, throws on a non-1 result, and
     * otherwise returns true.
     */
    public boolean submitErrorLog(String result, String loginFrom)
            throws Exception {
        JSONObject json = new JSONObject();
        json.put("content", result);
        json.put("loginFrom", loginFrom);
        JSONObject jsonObject = NetworkClient.getInstance().postJson(
                UrlPaths.errorLogUrl(), json, false);
        if (jsonObject != null) {
            int res = jsonObject.getInt("result");
            if (res != 1) {
                throw new ResultCodeException(res, jsonObject
                        .optString("errorMsg"));
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same result handling as submitErrorLog: false for no response, an exception for a non-1
     * code, true otherwise.
     */
    public boolean removeItem(Context context, long id) throws Exception {

        JSONObject json = new JSONObject();
        json.put("id", id);
        JSONObject jsonObject = NetworkClient.getInstance().postJson(
                UrlPaths.smsReplyUrl(), json, true);
        if (jsonObject != null) {
            if (jsonObject.optInt("result") == 1) {
            } else {
                throw new ResultCodeException(jsonObject.optInt("result"),
                        jsonObject.optString("errorMsg"));
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Sends the two update times from summary and writes the fresh counts back into that same
     * object, which is returned. quoteCount is set before companyCargoCount is read, so if only
     * companyCargoCount is missing, the JSONException leaves summary with the new quote count
     * already applied.
     */
    public CountSummary refreshCounts(CountSummary summary) throws Exception {
        JSONObject json = new JSONObject();
        json.put("companyCargoUpdateTime",
                summary.getCompanyCargoUpdateTime());
        json.put("quoteUpdateTime",
                summary.getQuoteUpdateTime());

        JSONObject jsonObject = NetworkClient.getInstance().postJson(
                UrlPaths.getCompanyCargoCountUrl(), json, true);
        int res = jsonObject.getInt("result");
        if (res != 1) {
            throw new ResultCodeException(res, jsonObject.optString("errorMsg"));
        } else {
            summary.setQuoteCount(jsonObject.getInt("quoteCount"));
            summary.setCompanyCargoCount(jsonObject.getInt("companyCargoCount"));
            return summary;
        }

    }

    /**
     * Returns a raw HashMap holding "telephone" and/or "landlines", each only when the server
     * gives a non-empty value for it. A missing "info" object, or two empty values, gives an empty
     * map, never null.
     */
    public HashMap getContactPhones(Context context, long id) throws Exception {
        JSONObject json = new JSONObject();
        json.put("id", id);

        ExtraSettings es = new ExtraSettings();
        es.setBody(json.toString());
        es.setUrl(UrlPaths.getTelsByMessageIdUrl());
        HashMap map = new HashMap();
        JSONObject jsonObject = NetworkClient.getInstance().sendRequest(es);
        int res = jsonObject.getInt("result");
        if (res != 1) {
            throw new ResultCodeException(res, jsonObject.optString("errorMsg"));
        } else {
            JSONObject info = jsonObject.optJSONObject("info");
            if (info != null) {
                if (!TextUtils.isEmpty(info.optString("telephone"))) {
                    map.put("telephone", info.optString("telephone"));
                }
                if (!TextUtils.isEmpty(info.optString("landlines"))) {
                    map.put("landlines", info.optString("landlines"));
                }
            }
        }
        return map;

    }

    /**
     * Returns true on result 1 and throws ResultCodeException otherwise, so a caller never sees
     * false.
     */
    public boolean requestVoipCall(Activity context, long id) throws Exception {

        JSONObject json = new JSONObject();
        json.put("id", id);
        ExtraSettings es = new ExtraSettings();
        es.setBody(json.toString());
        es.setUrl(UrlPaths.voipUrl());
        JSONObject result = NetworkClient.getInstance().sendRequest(es);

        int res = result.getInt("result");
        if (res == 1) {
            return true;
        } else {
            throw new ResultCodeException(res, result.optString("errorMsg"));
        }
    }

    /**
     * Synchronized on this instance, so two syncs through the same ConsignorApi run one after the
     * other. A null response returns quietly, a missing or non-1 result throws, and a missing
     * "list" inserts nothing. Rows are only inserted; nothing is deleted first.
     */
    public synchronized void syncCities(Context context,
            long updateTime) throws Exception {
        ExtraSettings es = new ExtraSettings();
        JSONObject json = new JSONObject();
        json.put("updateTime", updateTime);
        es.setUrl(UrlPaths.getUpdateCityUrl());
        es.setSignRequest(false);
        es.setEncrypted(false);
        es.setBody(json.toString());

        JSONObject jsonObject = NetworkClient.getInstance().sendRequest(es);
        if (jsonObject != null) {
            int res = jsonObject.optInt("result");
            if (res != 1) {
                throw new ResultCodeException(res, jsonObject
                        .optString("errorMsg"));
            } else {
                JSONArray cities = jsonObject.optJSONArray("list");
                if (cities != null) {
                    CityParser cityParser = new CityParser(this);
                    List<City> cityModels = cityParser.parseList(cities);

                    ContentResolver resolver = context.getContentResolver();
                    // Inserts run under CityDatabase.LOCK, so other code holding that lock
                    // waits for the whole batch. Rows are inserted one by one, so an exception
                    // partway leaves the earlier rows in place.
                    synchronized (CityDatabase.LOCK) {
                        for (City model : cityModels) {
                            Uri uri = City.contentUri;
                            resolver.insert(uri, model.toContentValues());
                        }
                    }
                }
            }
        }

    }

    /**
     * Sends the latest update time known to ConfigDao. On result 1 with non-empty text, the text
     * is stored in InsurancePolicyStore with the response's updateTime and returned. With empty
     * text, the previously stored policy's data1 is returned instead, or "" if none is stored. Any
     * other result throws.
     */
    public String syncDefaultText(Context context) throws Exception {
        long lastUpdateTime = ConfigDao.getInstance()
                .getLatestConfigUpdateTime(context);
        JSONObject json = new JSONObject();
        json.put("updateTime", lastUpdateTime);

        ExtraSettings es = new ExtraSettings();
        es.setBody(json.toString());
        es.setUrl(UrlPaths.getPolicyUrl());
        JSONObject jsonObject = NetworkClient.getInstance().sendRequest(es);
        int res = jsonObject.optInt("result");
        if (res == 1) {
            String result = jsonObject.optString("");
            if (TextUtils.isEmpty(result)) {
                SimpleCache cache = InsurancePolicyStore.getInstance()
                        .queryPolicyByName(context,
                                InsurancePolicyStore.table);
                if (cache != null) {
                    return cache.getData1();
                } else {
                    return "";
                }
            } else {
                InsurancePolicyStore.getInstance().insertPolicy(context,
                        InsurancePolicyStore.table, result, "", "",
                        jsonObject.optLong("updateTime"));
                return result;
            }
        } else {
            throw new ResultCodeException(res, jsonObject
                    .optString("errorMsg"));
        }
    }

    /**
     * Replaces the stored "activity" entries with the server's list. The delete happens only after
     * the result check, so a failed request keeps the old rows; a missing or empty list clears the
     * category and inserts nothing. If parsing throws after the delete, the category is left
     * empty.
     */
    public Boolean syncActivityList(Context context, String screen,
            long beforeTime, long afterTime) throws Exception {
        ExtraSettings es = new ExtraSettings();
        JSONObject json = new JSONObject();
        json.put("screen", screen);
        json.put("before", beforeTime);
        json.put("after", afterTime);
        es.setUrl(UrlPaths.getActivityListUrl());
        es.setBody(json.toString());
        JSONObject jsonObject = NetworkClient.getInstance().sendRequest(es);
        // Unlike the optInt in syncProxyList and syncInsuranceList, getInt here turns a missing
        // result into a JSONException instead of a ResultCodeException with code 0.
        int res = jsonObject.getInt("result");
        if (res != 1) {
            throw new ResultCodeException(res, jsonObject.optString("errorMsg"));
        }
        AppCategoryDao.getInstance().deleteByCategory(context, "activity");
        JSONArray activityArray = jsonObject.optJSONArray("list");
        List<InnerApp> activityModels = new ArrayList<InnerApp>();
        if (activityArray != null && activityArray.length() > 0) {
            ActivityParser activityParser = new ActivityParser(this);
            activityModels = activityParser.parseList(activityArray);
        }
        AppCategoryDao.getInstance().insertList(context, activityModels);
        return true;
    }

    /**
     * Same flow as syncActivityList for the "proxy" category, whose rows ProxyParser tags with
     * that same string so the next delete finds them.
     */
    public Boolean syncProxyList(Context context, String screen, long before,
            long after) throws Exception {

        ExtraSettings es = new ExtraSettings();
        JSONObject json = new JSONObject();
        json.put("screen", screen);
        json.put("before", before);
        json.put("after", after);
        es.setBody(json.toString());
        es.setUrl(UrlPaths.getDeclarationAppsUrl());
        JSONObject jsonObject = NetworkClient.getInstance().sendRequest(es);
        int res = jsonObject.optInt("result");
        if (res != 1) {
            throw new ResultCodeException(res, jsonObject.optString("errorMsg"));
        }

        AppCategoryDao.getInstance().deleteByCategory(context, "proxy");

        JSONArray proxyArray = jsonObject.optJSONArray("list");
        List<InnerApp> proxyModels = new ArrayList<InnerApp>();
        if (proxyArray != null && proxyArray.length() > 0) {
            ProxyParser proxyParser = new ProxyParser(this);
            proxyModels = proxyParser.parseList(proxyArray);
        }
        AppCategoryDao.getInstance().insertList(context, proxyModels);

        return true;
    }

    /**
     * Same flow for the "insurance" category, parsed by InsuranceParser, which tags rows
     * "insurance" to match the delete.
     */
    public Boolean syncInsuranceList(Context context, String screen,
            long before, long after) throws Exception {

        ExtraSettings es = new ExtraSettings();
        JSONObject json = new JSONObject();
        json.put("screen", screen);
        json.put("before", before);
        json.put("after", after);
        es.setBody(json.toString());
        es.setUrl(UrlPaths.getInsuranceAppsUrl());
        JSONObject jsonObject = NetworkClient.getInstance().sendRequest(es);
        int res = jsonObject.optInt("result");
        if (res != 1) {
            throw new ResultCodeException(res, jsonObject.optString("errorMsg"));
        }

        AppCategoryDao.getInstance().deleteByCategory(context, "insurance");

        JSONArray proxyArray = jsonObject.optJSONArray("list");
        List<InnerApp> proxyModels = new ArrayList<InnerApp>();
        if (proxyArray != null && proxyArray.length() > 0) {
            InsuranceParser proxyParser = new InsuranceParser(this);
            proxyModels = proxyParser.parseList(proxyArray);
        }
        AppCategoryDao.getInstance().insertList(context, proxyModels);

        return true;
    }

    /**
     * 获取图形验证码
     */
    public HashMap getVerifyCode(Context context, String phone)
            throws Exception {
        HashMap infoMap = new HashMap();
        ExtraSettings es = new ExtraSettings();
        // Sent unsigned and unencrypted. On result 1 the map holds "verifyCode" and
        // "verifyCodeImage" from "info", each "" when its key is absent.
        es.setSignRequest(false);
        es.setEncrypted(false);
        JSONObject json = new JSONObject();
        json.put("telephone", phone);
        es.setBody(json.toString());
        es.setUrl(UrlPaths.imageVerifyUrl());

        JSONObject jsonObject = NetworkClient.getInstance().sendRequest(es);
        int res = jsonObject.getInt("result");
        if (res != 1) {
            throw new ResultCodeException(res, jsonObject.optString("errorMsg"));
        } else {
            JSONObject info = jsonObject.optJSONObject("info");
            infoMap.put("verifyCode", info.optString("verifyCode"));
            infoMap.put("verifyCodeImage", info.optString("verifyCodeImage"));
        }
        return infoMap;
    }

}
