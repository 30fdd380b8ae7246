package api;

import app.config.ExtraSettings;
import app.config.NetworkClient;
import app.model.PlaceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货车/联系人相关接口
 *
 */
public class MemberApi {
	private static MemberApi instance = new MemberApi();

	public static MemberApi getInstance() {
		return instance;
	}

	public JSONObject queryTelephone(String telephoneNumber) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("telephone",telephoneNumber);
		return NetworkClient.getInstance().postJson(UrlPaths.searchPosUrl(), reqJsonObj,true);
	}

	public JSONObject getFocusList(long before, long after) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("before", before);
		reqJsonObj.put("after", after);
		reqJsonObj.put("count", MAX_COUNT);
		ExtraSettings settings = new ExtraSettings();
		settings.setBody(reqJsonObj.toString());
		settings.setUrl(UrlPaths.focusListUnregisterUrl());
		settings.setAuth(true);
		settings.setEncrypted(true);
		return NetworkClient.getInstance().sendRequest(settings);
	}

	public JSONObject askPos(long userId) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("userId", userId);
		return NetworkClient.getInstance().postJson(UrlPaths.askPosUrl(), reqJsonObj, true);
	}

	public JSONObject deleteFocus(long userId) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("userId",userId);
		return NetworkClient.getInstance().postJson(UrlPaths.deleteFocusUrl(), reqJsonObj, true);
	}

	public JSONObject addContact(String userName, String telephone) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject obj = new JSONObject();
		obj.put("contact", userName);
		obj.put("telephone", telephone);
		array.put(obj);
		reqJsonObj.put("list", array);
		return NetworkClient.getInstance().postJson(UrlPaths.askUnregisterUserUrl(), reqJsonObj, true);
	}

	public JSONObject addContacts(HashMap contacts) throws Exception {
		if (contacts == null || contacts.size() <= 0) {
			return null;
		}
		if (contacts.size() == 1) {
			String telephone = (String)contacts.keySet().iterator().next();
			String name = (String)contacts.get(telephone);
			return addContact(name,telephone);
		}
		JSONObject rstJsonObj;
		JSONObject reqJsonObj = new JSONObject();
		JSONArray array = new JSONArray();
		Set keys = contacts.keySet();
		for (Iterator i = keys.iterator(); i.hasNext();) {
			String telephone = (String) i.next();
			String name = (String)contacts.get(telephone);
			JSONObject object = new JSONObject();
			object.put("contact", name);
			object.put("telephone",telephone);
			array.put(object);
		}
		try {
			reqJsonObj.put("list", array);
			rstJsonObj = NetworkClient.getInstance().postJson(UrlPaths.askUnregisterUserUrl(), reqJsonObj, true);
		} catch (JSONException e) {
			e.printStackTrace();
			rstJsonObj = null;
		}
		return rstJsonObj;
	}

	public JSONObject updateNickName(long userId, String nickName) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("userId",userId);
		reqJsonObj.put("nickName", nickName);
        return NetworkClient.getInstance().postJson(UrlPaths.nicknameUrl(), reqJsonObj, true);
    }

	public JSONObject getTracks(long userId, long before, long after, int count) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("id",userId);
		reqJsonObj.put("before",before);
		reqJsonObj.put("after",after);
		reqJsonObj.put("count",count);
		return NetworkClient.getInstance().postJson(UrlPaths.getTracksUrl(), reqJsonObj, true);
	}

	public JSONObject submitTruckInfo(PlaceInfo info) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("name",info.getName());
		reqJsonObj.put("telephone",info.getCity());
		reqJsonObj.put("truckLoad",info.getLatitude());
		reqJsonObj.put("truckLength",info.getLongitude());
		reqJsonObj.put("city",info.getAddress());
		reqJsonObj.put("truckType", info.getCode());
		return NetworkClient.getInstance().postJson(UrlPaths.askSingleUnregisterUserUrl(), reqJsonObj, true);
	}

	public JSONObject getSmsPos(long userId) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("id",userId);
		reqJsonObj.put("type", 0);
		return NetworkClient.getInstance().postJson(UrlPaths.getSmsPosUrl(), reqJsonObj, true);
	}

	public JSONObject sendPosSms(long userId) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("id",userId);
		ExtraSettings settings = new ExtraSettings();
		settings.setBody(reqJsonObj.toString());;
		settings.setUrl(UrlPaths.sendPosSmsUrl());
		// asked on the user's behalf: the call needs the login
		settings.setAuth(true);
		return NetworkClient.getInstance().sendRequest(settings);
	}

	public JSONObject searchTrucks(int origin, int destination, int truckType, String length, int pageNumber) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("start",origin);
		reqJsonObj.put("end",destination);
		reqJsonObj.put("truckType", truckType);
		reqJsonObj.put("truckLength", Double.parseDouble(length));
		reqJsonObj.put("count", 20);
		reqJsonObj.put("pageNo", pageNumber);
		ExtraSettings settings = new ExtraSettings();
		settings.setUrl(UrlPaths.loadCarsUrl());
		// the user's own trucks: the call needs the login, as the other truck calls send it
		settings.setAuth(true);
		settings.setBody(reqJsonObj.toString());
		return NetworkClient.getInstance().sendRequest(settings);
	}

	public JSONObject queryTrucks(int origin, int destination, int truckType, String length, int page) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("start",origin);
		reqJsonObj.put("end",destination);
		reqJsonObj.put("truckType", truckType);
		reqJsonObj.put("truckLength", Double.parseDouble(length));
		reqJsonObj.put("count", 20);
		reqJsonObj.put("pageNo", page);
		ExtraSettings settings = new ExtraSettings();
		settings.setUrl(UrlPaths.loadCarsUrl());
		// the user's own trucks: the call needs the login, as the other truck calls send it
		settings.setAuth(true);
		settings.setBody(reqJsonObj.toString());
		return NetworkClient.getInstance().sendRequest(settings);
	}

	public JSONObject favouriteDriver(long userId) throws Exception {
		JSONObject reqJsonObj = new JSONObject();
		reqJsonObj.put("driverUserId", userId);
		ExtraSettings settings = new ExtraSettings();
		settings.setUrl(UrlPaths.favouriteDriverUrl());
		// the user's own trucks: the call needs the login, as the other truck calls send it
		settings.setAuth(true);
		settings.setBody(reqJsonObj.toString());
		return NetworkClient.getInstance().sendRequest(settings);
	}

	public static final int MAX_COUNT = 0x7ffffff5;
}
