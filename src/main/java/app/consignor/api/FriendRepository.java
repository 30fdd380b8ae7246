/*
 * Wraps MemberApi calls for the current user's contacts and drivers: phone lookup, invites,
 * deletion, renaming, favouriting, location queries and truck searches. Most non-1 results become
 * ResultCodeException, while checkFriend, inviteFriends and sendPosSms report failure as false.
 * Successful results are mirrored into the local friend and position tables, with friend rows
 * scoped by _owner_id to AppPrefs.getUserId(). The static lastRefreshTime, shared by all callers,
 * throttles the incremental friend refresh.
 */
package app.consignor.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import com.fentadex.logistics.consignor.receiver.InviteFriendReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.MemberApi;
import app.confirm.TransportInfo;
import app.model.Friend;
import app.model.AppPrefs;
import app.model.PlaceInfo;
import app.model.Position;
import app.provider.FriendDao;
import app.region.CityRepository;
import app.confirm.City;
import app.util4.GpsCoordinateConverter;
import app.util4.CursorUtils;
import app.util4.Logger;
import app.util4.TimeTracker;

public class FriendRepository extends BaseService {

    /**
     * Millisecond time of the last friend-list network call; starting at 0 lets the first refresh
     * pass the throttle.
     */
    private static Long lastRefreshTime = 0L;
    /**
     * Upper time bound sent with every friend-list request, so nothing after the start time is cut
     * off.
     */
    private static long maxTime = Long.MAX_VALUE;
    public static FriendRepository instance = new FriendRepository();

    public static FriendRepository getInstance() {
        return instance;
    }

    /**
     * Returns null when "info" is empty, otherwise a Friend owned by the current user; getInt and
     * getString throw JSONException if "result" or "info" is missing.
     */
    public Friend fetchFriend(String tel) throws Exception {
        Friend friend = null;
        JSONObject object = MemberApi.getInstance().queryTelephone(tel);
        int code = object.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, object.optString("errorMsg"));
        } else {
            if (!TextUtils.isEmpty(object.getString("info"))) {
                JSONObject json = object.getJSONObject("info");
                friend = new Friend(json);
                friend.setOwnerId(AppPrefs.getUserId());
            }
            return friend;
        }
    }

    /**
     * A null response or a result other than 1 both yield false instead of an exception.
     */
    public Boolean checkFriend(String tel, String nickName) throws Exception {
        JSONObject json = MemberApi.getInstance().addContact(tel, nickName);
        if (json != null) {
            int code = json.getInt("result");
            if (code == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 批量邀请
     */
    public Boolean inviteFriends(Context context, HashMap list) throws Exception {
        // On success the server's "list" of phone strings goes as a String[] "contacts" extra in
        // an explicit broadcast to InviteFriendReceiver. True is still returned when that list is
        // absent or empty, and then no broadcast is sent.
        JSONObject json = MemberApi.getInstance().addContacts(list);
        if (json != null) {
            int code = json.getInt("result");
            if (code == 1) {
                JSONArray array = json.optJSONArray("list");
                if (array != null && array.length() > 0) {
                    List telList = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        telList.add(array.getString(i));
                    }
                    if (telList.size() > 0) {
                        Intent intent = new Intent("com.fentadex.logistics.consignor.invite.put");
                        intent.setClass(context, InviteFriendReceiver.class);
                        intent.putExtra("contacts", (String[]) telList.toArray(new String[telList.size()]));
                        context.sendBroadcast(intent);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 好友列表
     */
    public Integer refreshFriends(Context context, boolean immediate) throws Exception {
        TimeTracker tracker = new TimeTracker();
        Log.i("TAG", Thread.currentThread().getName());
        // immediate=true skips the throttle but not the null-context check; either early exit
        // returns 0.
        if (!immediate && isRefreshTooFrequent()) {
            Logger.info("TAG", "Refresh Too Much!");
            return 0;
        }
        if (context == null) {
            return 0;
        }
        ContentResolver resolver = context.getContentResolver();

        Friend record = null;

        // The newest stored _update_time for this owner starts the incremental request; an empty
        // table gives 0 and so a full download.
        Cursor cursor = resolver.query(Friend.CONTENT_URI, null, "_owner_id=?",
                new String[]{"" + AppPrefs.getUserId()}, "_update_time DESC");
        long startTime = 0L;
        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                startTime = cursor.getLong(cursor.getColumnIndex("_update_time"));
            }
        }
        CursorUtils.close(cursor);

        tracker.start("refreshFromNet");

        JSONObject object = MemberApi.getInstance().getFocusList(startTime, maxTime);
        // Recorded right after the network call and before the result check, so even a failed
        // response restarts the throttle window.
        lastRefreshTime = System.currentTimeMillis();
        tracker.stop();
        TimeTracker t = new TimeTracker();
        t.start("insert into DB!");
        int code = object.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, object.optString("errorMsg"));
        }
        List friends = new ArrayList();
        JSONArray array = object.optJSONArray("list");
        long ownerId = AppPrefs.getUserId();
        // Without a "list" array nothing is inserted and 0 is returned; otherwise every entry
        // becomes a Friend owned by the current user and all go in one bulk insert.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                record = new Friend(json);
                record.setOwnerId(ownerId);
                friends.add(record);
            }
            FriendDao.getInstance().insertFriendsInBulk(context, friends);
        }
        t.stop();
        return friends.size();
    }

    /**
     * Check if refresh requests too frequent.
     */
    private boolean isRefreshTooFrequent() {
        // A refresh is allowed only after half the heartbeat, with heartBeat times 1000 compared
        // in milliseconds. A heartbeat of 60 gives a 30000 ms window: 20 s after the last refresh
        // is too frequent, 31 s is allowed, and exactly 30000 ms is still too frequent because the
        // test is strictly greater.
        long currentTime = System.currentTimeMillis();
        long heartBeat = AppPrefs.getHeartBeat();
        if (currentTime - lastRefreshTime > (heartBeat * 1000) / 2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取好友的 smsLocate 状态
     */
    public Integer getSmsLocate(long userId) throws Exception {
        // getInt throws JSONException if "result" or "smsLocate" is absent.
        JSONObject object = MemberApi.getInstance().askPos(userId);
        int code = object.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, object.optString("errorMsg"));
        } else {
            int smsLocate = object.getInt("smsLocate");
            return smsLocate;
        }
    }

    /**
     * 删除好友
     */
    public Boolean deleteFriend(Context context, long userId) throws Exception {
        // The local row, matched on both _id and _owner_id, is removed only after the server
        // confirms, so a failed call leaves local data as it was; updateNickName follows the same
        // order.
        JSONObject object = MemberApi.getInstance().deleteFocus(userId);
        int code = object.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, object.optString("errorMsg"));
        } else {
            ContentResolver resolver = context.getContentResolver();
            long ownerId = AppPrefs.getUserId();
            resolver.delete(Friend.CONTENT_URI, "_id=? AND _owner_id=?", new String[]{userId + "", ownerId + ""});
            return true;
        }
    }

    /**
     * 重命名
     */
    public Boolean updateNickName(Context context, long userId, String nickName) throws Exception {
        JSONObject json = MemberApi.getInstance().updateNickName(userId, nickName);
        int code = json.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, json.optString("errorMsg"));
        }
        ContentValues values = new ContentValues();
        values.put("_nick_name", nickName);
        ContentResolver resolver = context.getContentResolver();
        long ownerId = AppPrefs.getUserId();
        resolver.update(Friend.CONTENT_URI,
                values,
                "_id=? AND _owner_id=?",
                new String[]{userId + "", ownerId + ""});
        return true;
    }

    public Integer queryLocateState(Context context, PlaceInfo placeInfo) throws Exception {
        JSONObject object = MemberApi.getInstance().submitTruckInfo(placeInfo);
        int result = object.optInt("result");
        // smsLocate is read before the result check but returned only when result is 1.
        int state = object.optInt("smsLocate");
        if (result != 1) {
            throw new ResultCodeException(result, object.optString("errorMsg"));
        }
        return state;
    }

    /**
     * 好友详情
     */
    public Boolean syncCommonLines(Context context, long userId, long startTime, long carrierId, int pageSize) throws Exception {
        // The response's "info" refreshes the stored common lines and its "list" supplies route
        // positions to insert; returns true or throws.
        JSONObject object = MemberApi.getInstance().getTracks(userId, startTime, carrierId, pageSize);
        int code = object.getInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, object.optString("errorMsg"));
        }

        JSONObject json = object.getJSONObject("info");
        if (json != null) {
            String commonLines = json.optString("commonLines");
            long id = json.optLong("userId");
            // The stored friend is found by the response's userId and the new commonLines is
            // written only when it differs; the update itself filters by the userId argument and
            // the current owner.
            Friend friend = FriendDao.getInstance().getFriend(context, id);
            if (!commonLines.equals(friend.getCommonLines())) {//常结线路是否已更新
                ContentValues values = new ContentValues();
                values.put("_common_lines", commonLines);
                ContentResolver resolver = context.getContentResolver();
                resolver.update(Friend.CONTENT_URI, values, "_id=? AND _owner_id=?", new String[]{userId + "", AppPrefs.getUserId() + ""});
            }
        }

        JSONArray array = object.optJSONArray("list");
        List<Position> list = new ArrayList();
        CityRepository cityRepository = CityRepository.getInstance(context);
        if (array != null && array.length() > 0) {
            JSONObject obj = null;
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                Position record = new Position(obj);

                // A position is kept only when its location number resolves to a city whose depth
                // is "2"; unknown numbers and other depths are dropped.
                City city = cityRepository.queryCityByNumber(record.getLocation());
                if (city != null && city.getDeep().equals("2")) {
                    list.add(record);
                }
            }
        }
        if (list.size() > 0) {
            List<ContentValues> values = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                values.add(list.get(i).toContentValues());
            }
            context.getContentResolver().bulkInsert(Position.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        }
        return true;
    }

    /**
     * 好友详情--定位摘要
     */
    public TransportInfo fetchFriendLocation(Context context, long userId) throws Exception {
        // Parses like AccountRepository.fetchLocation but sets no enabled flag; 0,0 again marks an
        // unverified position with no coordinates or timestamp.
        JSONObject object = MemberApi.getInstance().getSmsPos(userId);
        int result = object.optInt("result");
        if (result != 1) {
            throw new ResultCodeException(result, object.optString("errorMsg"));
        }
        TransportInfo info = new TransportInfo();
        int count = object.optInt("smsLocate");
        double lat = object.optDouble("lat");
        double lon = object.optDouble("lon");
        info.setCount(count);
        info.setLevel(object.optInt("carrier"));
        info.setReplyNumber(object.optString("smsLocateReplyNumber"));
        if ((lat == 0) && (lon == 0)) {
            info.setVerified(false);
        } else {
            info.setVerified(true);
            info.setTimestamp(object.optLong("positionTime"));
            LatLng latLng = GpsCoordinateConverter.convert(new LatLng(object.optDouble("lat"), object.optDouble("lon")));
            info.setLatitude(latLng.latitude);
            info.setLongitude(latLng.longitude);
        }
        return info;
    }

    /**
     * Reports failure as false for a null response or a non-1 result rather than throwing.
     */
    public boolean sendPosSms(long userId) throws Exception {
        JSONObject object = MemberApi.getInstance().sendPosSms(userId);
        if (object != null) {
            int result = object.optInt("result");
            if (result != 1) {
                return false;
            }
            return true;
        }
        return false;
    }

    public HashMap refreshFriends(Context context, int startCode, int endCode, int truckType, String truckLength) throws Exception {
        HashMap map = new HashMap();
        // Always asks for page 1. The returned map's "list" is null when the response has no list
        // array, and parsed friends are bulk-inserted before returning.
        JSONObject object = MemberApi.getInstance().searchTrucks(startCode, endCode, truckType, truckLength, 1);
        map.put("all", object.optInt("all"));
        int code = object.optInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, object.optString("errorMsg"));
        } else {
            Object records = parseFriendList(object);
            if (records != null) {
                if (records instanceof List) {
                    List recordList = (List) records;
                    FriendDao.getInstance().insertFriendsInBulk(context, recordList);
                }
            }
            map.put("list", records);
        }
        return map;
    }

    /**
     * Returns null when "list" is missing, otherwise the parser's result; the Object return type
     * is why callers test instanceof List before inserting.
     */
    private Object parseFriendList(JSONObject object) throws JSONException {
        JSONArray array = object.optJSONArray("list");
        if (array == null) {
            return null;
        }
        FriendRecordParser parser = new FriendRecordParser(this);
        return parser.parseList(array);
    }


    /**
     * Same as the search variant but passes pageNo, and "all" is added only after the result
     * check.
     */
    public HashMap fetchFriendListPage(Context context, int startCode, int endCode, int truckType, String truckLength, int pageNo) throws Exception {
        HashMap map = new HashMap();
        JSONObject object = MemberApi.getInstance().queryTrucks(startCode, endCode, truckType, truckLength, pageNo);
        int code = object.optInt("result");
        if (code != 1) {
            throw new ResultCodeException(code, object.optString("errorMsg"));
        }
        Object records = parseFriendList(object);
        map.put("list", records);
        if (records != null) {
            if (records instanceof List) {
                List recordList = (List) records;
                FriendDao.getInstance().insertFriendsInBulk(context, recordList);
            }
        }
        map.put("all", object.optInt("all"));
        return map;
    }


    /**
     * True on result 1, otherwise a ResultCodeException.
     */
    public Boolean favouriteDriver(long userId) throws Exception {
        JSONObject object = MemberApi.getInstance().favouriteDriver(userId);
        int result = object.optInt("result");
        if (result != 1) {
            throw new ResultCodeException(result, object.optString("errorMsg"));
        }
        return true;
    }
}
