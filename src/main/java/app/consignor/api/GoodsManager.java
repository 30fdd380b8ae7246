/*
 * Keeps the local goods tables and their paging ranges in step with the cargo service. Each public
 * method makes one CargoApi request. Any result other than 1 throws ResultCodeException with
 * errorMsg, and only after that check does the method touch local storage. The load methods share
 * one Version record per key in RangeStore. A first load asks from upperBound, clears the local
 * rows of its kind and saves the updateTime of the first and last items as after and before. A
 * load-more call passes the stored before as its cursor, and it falls back to a first load when no
 * Version exists yet.
 */
package app.consignor.api;

import android.app.Activity;
import android.content.Context;

import api.CargoApi;
import app.model.AppPrefs;
import app.model.Goods;
import app.model.Goods2;
import app.model.Version;
import app.provider.AccountStore;
import app.provider.GoodsDao;
import app.provider.RangeStore;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through the static instance and holds no per-instance fields, so all state lives in
 * RangeStore, GoodsDao and the static upperBound.
 */
public class GoodsManager extends BaseService {

    /**
     * Created eagerly and left public and non-final, so callers may use it directly or go through
     * getInstance().
     */
    public static GoodsManager instance = new GoodsManager();
    /**
     * Cursor passed as the before argument on every first-page search, so those searches start
     * from the newest end. Load-more calls pass the stored Version.before instead, and this field
     * is never reassigned here.
     */
    private static long upperBound = Long.MAX_VALUE;

    public static GoodsManager getInstance() {
        return instance;
    }

    //如果缓存数据为完整数据，则返回true
    public boolean isCacheValid(Context context, int isNearby) {

        // Picks the same key that the nearby or plain load methods save their Version under, so
        // the answer reflects the last load of that kind. Only isNearby == 1 selects the nearby
        // key; any other value, such as 0 or 2, selects the plain key.
        String key;

        if (isNearby == 1) {
            key = getNearbyGoodsKey();
        } else {
            key = getGoodsKey();
        }

        Version version = RangeStore.getInstance().queryRangeById(context, key);

        // A missing Version, meaning no load has been saved yet, counts as not full. Otherwise the
        // answer is full == 1, where full was copied from the last response's all field.
        return version == null ? false : version.getFull() == 1;
    }


    /**
     * RangeStore key for the plain listing. It must stay distinct from the nearby key so the two
     * paging ranges do not overwrite each other.
     */
    private String getGoodsKey() {
        StringBuilder b1 = new StringBuilder();
        b1.append("goods_key");
        return b1.toString();
    }

    /**
     * RangeStore key for the nearby listing, used by the nearby load methods and by isCacheValid
     * when isNearby is 1.
     */
    private String getNearbyGoodsKey() {
        StringBuilder b1 = new StringBuilder();
        b1.append("goods_key_near_by");
        return b1.toString();
    }

    /**
     * 提交即结的货源数据
     *
     * @throws Exception
     */
    public HashMap publishGoods(Activity context, Goods2 goods, HashSet setList, boolean isTransport) throws Exception {

        // Returned to the caller with result, points and requestId. It also holds a comma-joined
        // ids string when endList contained any entries.
        final HashMap result = new HashMap();

        CargoApi cargoApi = CargoApi.getInstance();
        JSONObject json;
        // A failing call throws out of this method before anything is stored locally; the loop
        // below stores one local row per endList entry.
        json = cargoApi.newCargo(goods, setList, isTransport);
        int errCode = json.optInt("result");
        // optInt yields 0 when result is missing, so an absent result is raised as a failure just
        // like any other code that is not 1.
        if (errCode != 1) {
            String errMsg = json.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        } else {
            result.put("result", errCode);
            int points = json.optInt("points");
            result.put("points", points);
            //成功 插入本地货源数据
            Goods2 currentGoods = goods;
            currentGoods.setFlag(1);
            currentGoods.setOwnerId(AppPrefs.getUserId());
            currentGoods.setGoodsPictures(AccountStore.getInstance().queryById(context, AppPrefs.getUserId()).getPicture());
            JSONArray list = json.optJSONArray("endList");
            StringBuilder ids = new StringBuilder();
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject data = list.getJSONObject(i);
                    long id = data.optLong("id");
                    // Each id is followed by a comma. For example, ids 12 and 15 build "12,15,",
                    // and the substring below trims this to "12,15".
                    ids.append(id + ",");
                    long updateTime = data.optLong("updateTime");
                    int isEnd = data.optInt("end");
                    // The single goods object is re-stamped with each entry's id, updateTime and
                    // end before its insert, so each insertGoods call receives that entry's
                    // values.
                    currentGoods.setGoodsId(id);
                    currentGoods.setUpdateTime(updateTime);
                    currentGoods.setEnd(isEnd);
                    GoodsDao.getInstance().insertGoods(context, currentGoods);
                }
            }
            // Skipped when endList is absent or empty, so ids is then missing from the map rather
            // than present as an empty string.
            if (ids.length() > 0) {
                result.put("ids", ids.substring(0, ids.length() - 1));
            }
            // opt keeps whatever type the server sent, or null if the key is absent, and the value
            // is stored unchanged.
            Object requestId = json.opt("requestId");
            result.put("requestId", requestId);
        }
        return result;
    }

    /**
     * 提交指定货源数据
     *
     * @param goods
     * @param userIds
     * @return
     * @throws Exception
     */
    public Long[] publishAssignGoods(Context context, Goods2 goods, String userIds) throws Exception {
        JSONObject json;
        CargoApi cargoApi = CargoApi.getInstance();
        // Returns [id, userId] from the reply, or null when the reply itself is null.
        json = cargoApi.newAssignCargo(goods, userIds);
        if (json != null) {
            try {
                // getInt and getLong throw JSONException for missing or non-numeric keys. That
                // exception is caught below, so such a reply yields null instead of an exception.
                int errCode = json.getInt("result");
                if (errCode != 1) {
                    String errMsg = json.optString("errorMsg");
                    throw new ResultCodeException(errCode, errMsg);
                }
                Long id = json.getLong("id");
                Long userId = json.getLong("userId");
                Long[] ids = new Long[2];
                ids[0] = id;
                ids[1] = userId;
                return ids;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for a null reply or after a caught JSONException, so callers must check for
        // null.
        return null;
    }

    /**
     * 刷新货源
     *
     * @param context
     * @return
     * @throws Exception
     */
    public int refreshGoods(Context context) throws Exception {
        CargoApi api = CargoApi.getInstance();

        // Fetches at most 500 messages across the whole range 0..Long.MAX_VALUE in a single
        // request, with no paging.
        JSONObject result = api.getCargoMessages(0L, Long.MAX_VALUE, 500);


        // Both checks run before deleteAllGoods, so a null or failed reply leaves the local goods
        // table as it was.
        if (result == null)
            throw new Exception("刷新货源失败！");

        int errCode = result.optInt("result");
        if (errCode != 1) {
            String errMsg = result.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }
        //删除本地货源数据所有记录
        GoodsDao.getInstance().deleteAllGoods(context);
        //加载新的所有货源
        JSONArray list = result.optJSONArray("list");
        // Local rows are already deleted at this point, so an absent or empty list leaves the
        // goods table empty.
        if (list != null && list.length() > 0) {
            Goods2 goods;
            for (int i = 0; i < list.length(); i++) {

                JSONObject obj = (JSONObject) list.get(i);

                // Each row is stamped with the current user as owner before it is inserted. An
                // element that is not a JSON object fails the cast above with ClassCastException.
                if (obj != null) {
                    goods = new Goods2(obj);
                    goods.setOwnerId(AppPrefs.getUserId());
                    GoodsDao.getInstance().insertGoods(context,goods);
                }

            }
        }
        // Returns the server's all value, which is 0 when missing; it is not the number of rows
        // inserted.
        return result.optInt("all");
    }

    /**
     * 首次加载
     *
     * @param context
     * @param sourceCityId 起点城市id
     * @param sourceId     起点id
     * @param destCityId   终点城市id
     * @param destId       终点id
     * @param force        是否强制查询
     * @throws Exception
     */
    public int loadGoods(Context context, int sourceCityId, int sourceId, int destCityId, int destId, String cargoType, boolean force)

            throws Exception {

        CargoApi api = CargoApi.getInstance();

        // Only the plain goods key is used here, whereas loadGoodsPage can also use the nearby
        // key.
        String key = getGoodsKey();
        Version version = RangeStore.getInstance().queryRangeById(context, key);

        // On a first run this builds a fresh Version with after 0 and before 1. It is saved at the
        // end even when the search returns nothing.
        if (version == null) {
            version = new Version(key);
            version.setVersionId(key);
            version.setAfter(0);
            version.setBefore(1);
        }

        // 是否强制查询
        if (force) {
            // force resets the range to the same defaults as a fresh Version, so a forced load
            // behaves like a first run. The full flag is set again from the response before
            // saving.
            version.setBefore(1L);//下限 时间
            version.setAfter(0L);//上限 时间
            version.setFull((byte) 0); //不完整数据
        }

        // The first page is always requested from upperBound, so the stored range only affects the
        // load-more calls.
        JSONObject result = api.searchCargo(sourceCityId, sourceId, destCityId, destId, cargoType, upperBound, 0);
        /**
         * @all
         * 1完整数据
         * 0 不完整数据
         */
        int errCode = result.getInt("result");
        // getInt on the line above throws JSONException if result is absent, unlike the optInt
        // checks elsewhere.
        if (errCode != 1) {
            String errMsg = result.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }

        // The server's 0 or 1 completeness flag, later narrowed to byte for the Version's full
        // field.
        int all = result.optInt("all"); //完整数据
        //城市相关
        int cityAvailable = result.optInt("cityAvailable");

        // 清空数据库记录
        GoodsDao.getInstance().deleteNearby(context, 0);
        // deleteNearby(context, 0) ran before the list is read, so even an empty reply clears
        // those rows.
        ArrayList list_result = new ArrayList();
        JSONArray list = result.optJSONArray("list");
        if (list != null && list.length() > 0) {
            // Any returned item forces cityAvailable to 1 whatever the server sent. With no items,
            // the server's value is returned, or 0 if it is missing.
            cityAvailable = 1;
            Goods goods;

            for (int i = 0; i < list.length(); i++) {

                JSONObject obj = (JSONObject) list.get(i);

                goods = new Goods(obj);
                list_result.add(goods);

                // The first item's updateTime becomes after and the last item's becomes before.
                // For example, updateTimes 900, 850 and 800 give after 900 and before 800, and the
                // next load-more asks from 800. A single item sets both to the same value.
                if (i == 0) {
                    version.setAfter(obj.getLong("updateTime"));

                }
                if (i == list.length() - 1) {
                    version.setBefore(obj.getLong("updateTime"));
                }
            }
            //首次加载后  清除本地货源  加入新的货源
            GoodsDao.getInstance().insertNearbyList(context, list_result);

        }

        // 更改key对应值
        version.setFull((byte) all);
        // Saved on every successful call, including an empty reply, so the next load-more finds a
        // Version and does not fall back to a first load.
        RangeStore.getInstance().insertRange(context, version);
        return cityAvailable;

    }

    /**
     * 首次加载搜索分页
     *
     * @param context
     * @param sourceCityId 起点城市id
     * @param sourceId     起点id
     * @param destCityId   终点城市id
     * @param destId       终点id
     * @param force        是否强制查询
     * @param isNearby     是否搜索近的分页
     * @throws Exception
     */
    public HashMap loadGoodsPage(Context context, int sourceCityId, int sourceId, int destCityId, int destId, String cargoType, boolean force, boolean isNearby)

            throws Exception {
        // Page variant of the first loads. It clears the local rows of the chosen kind but returns
        // the parsed items in the map under data instead of inserting them.
        String key;
        HashMap result = new HashMap();
        CargoApi api = CargoApi.getInstance();
        if (isNearby) {
            key = getNearbyGoodsKey();
        } else {
            key = getGoodsKey();
        }
        Version version = RangeStore.getInstance().queryRangeById(context, key);

        if (version == null) {
            version = new Version(key);
            version.setVersionId(key);
            version.setAfter(0);
            version.setBefore(1);//默认取最新数据
        }

        // 是否强制查询
        if (force) {
            version.setBefore(1L);//下限 时间
            version.setAfter(0L);//上限 时间
            version.setFull((byte) 0); //不完整数据
        }
        JSONObject nearBy;
        // isNearby selects both the endpoint and the RangeStore key, so each kind keeps its own
        // cursor.
        if (!isNearby) {

            nearBy = api.searchCargo(sourceCityId, sourceId, destCityId, destId, cargoType, upperBound, 0);
        } else {
            nearBy = api.searchNearbyCargo(sourceCityId, sourceId, destCityId, destId, cargoType, upperBound, 0);
        }

        int errCode = nearBy.getInt("result");
        if (errCode != 1) {
            String errMsg = nearBy.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }

        int all = nearBy.optInt("all"); //完整数据
        //城市相关
        int cityAvailable = nearBy.optInt("cityAvailable");

        // 清空数据库记录
        if (!isNearby)
            GoodsDao.getInstance().deleteNearby(context, 0);
        else {
            // Local rows of the chosen kind are cleared even though nothing is inserted back here;
            // the caller gets the items only through the returned map.
            GoodsDao.getInstance().deleteNearby(context, 1);
        }
        ArrayList list_result = new ArrayList();
        JSONArray list = nearBy.optJSONArray("list");
        if (list != null && list.length() > 0) {
            cityAvailable = 1;
            Goods goods;

            for (int i = 0; i < list.length(); i++) {

                JSONObject obj = (JSONObject) list.get(i);

                goods = new Goods(obj);
                // Every item carries the reply's requestId as its tag, or an empty string if
                // requestId is absent.
                goods.setTag(nearBy.optString("requestId"));
                list_result.add(goods);

                if (i == 0) {
                    version.setAfter(obj.getLong("updateTime"));

                }
                if (i == list.length() - 1) {
                    version.setBefore(obj.getLong("updateTime"));
                }
            }

        }

        // 更改key对应值
        version.setFull((byte) all);
        // The map always holds cityFlag, data (possibly an empty list) and requestId.
        RangeStore.getInstance().insertRange(context, version);
        result.put("cityFlag", cityAvailable);
        result.put("data", list_result);
        result.put("requestId", nearBy.optString("requestId"));
        return result;

    }

    /**
     * 首次加载附近的货源
     *
     * @param context
     * @param sourceCityId 起点城市id
     * @param sourceId     起点id
     * @param destCityId   终点城市id
     * @param destId       终点id
     * @param force        是否强制查询
     * @throws Exception
     */
    public int loadNearbyGoods(Context context, int sourceCityId, int sourceId, int destCityId, int destId, String cargoType, boolean force)

            throws Exception {

        //变成附近的货源
        CargoApi api = CargoApi.getInstance();

        // Same flow as loadGoods, but it uses searchNearbyCargo, the nearby key and
        // deleteNearby(context, 1), and flags each item nearBy = 1 before inserting it.
        String key = getNearbyGoodsKey();
        Version version = RangeStore.getInstance().queryRangeById(context, key);

        if (version == null) {
            version = new Version(key);
            version.setVersionId(key);
            version.setAfter(0);
            version.setBefore(1);//默认取最新数据
        }

        // 是否强制查询
        if (force) {
            version.setBefore(1L);//下限 时间
            version.setAfter(0L);//上限 时间
            version.setFull((byte) 0); //不完整数据
        }

        JSONObject nearBy = api.searchNearbyCargo(sourceCityId, sourceId, destCityId, destId, cargoType, upperBound, 0);

        int errCode = nearBy.getInt("result");
        if (errCode != 1) {
            String errMsg = nearBy.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }

        int all = nearBy.optInt("all"); //完整数据
        //城市相关
        int cityAvailable = nearBy.optInt("cityAvailable");

        // 清空数据库记录
        GoodsDao.getInstance().deleteNearby(context, 1);
        ArrayList list_result = new ArrayList();
        JSONArray list = nearBy.optJSONArray("list");
        if (list != null && list.length() > 0) {
            cityAvailable = 1;
            Goods goods;

            for (int i = 0; i < list.length(); i++) {

                JSONObject obj = (JSONObject) list.get(i);

                goods = new Goods(obj);
                goods.setNearBy(1);
                list_result.add(goods);

                if (i == 0) {
                    version.setAfter(obj.getLong("updateTime"));

                }
                if (i == list.length() - 1) {
                    version.setBefore(obj.getLong("updateTime"));
                }
            }
            //首次加载后  清除本地货源  加入新的货源
            GoodsDao.getInstance().insertNearbyList(context, list_result);

        }

        // 更改key对应值
        version.setFull((byte) all);
        RangeStore.getInstance().insertRange(context, version);
        return cityAvailable;

    }

    /**
     * 上拉加载
     *
     * @param context
     * @param sourceCityId 起点城市id
     * @param sourceId     起点id
     * @param destCityId   终点城市id
     * @param destId       终点id
     * @param force        是否强制查询
     * @param isNearBy     是否搜索最近
     * @throws Exception
     */
    public HashMap loadMoreGoodsPage(Context context, int sourceCityId, int sourceId, int destCityId, int destId, String cargoType, boolean force, boolean isNearBy)
            throws Exception {

        HashMap result = new HashMap();
        CargoApi api = CargoApi.getInstance();
        // The key must match the one loadGoodsPage saved for the same isNearBy value, otherwise
        // the cursor below would belong to the other listing.
        String key = isNearBy ? getNearbyGoodsKey() : getGoodsKey();

        Version version = RangeStore.getInstance().queryRangeById(context, key);

        // No saved range means no first page has been loaded yet, so the call becomes a first-page
        // load, including its clearing of local rows.
        if (version == null) {
            result = loadGoodsPage(context, sourceCityId, sourceId, destCityId, destId, cargoType, force, isNearBy);
            return result;
        }
        JSONObject json = null;
        if (isNearBy){
          // Continues from the stored before, which is the updateTime of the last item of the
          // previous page.
          json = api.searchNearbyCargo(sourceCityId, sourceId, destCityId, destId, cargoType, version.getBefore(), 0);
        }else {
            json = api.searchCargo(sourceCityId, sourceId, destCityId, destId, cargoType, version.getBefore(), 0);
        }

        int errCode = json.getInt("result");
        if (errCode != 1) {
            String errMsg = json.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }

        // getInt throws if all is absent, and the value is narrowed to byte for the full flag.
        byte all = (byte) json.getInt("all");

        //城市相关
        int cityAvailable = json.optInt("cityAvailable");


        ArrayList list_result = new ArrayList();
        JSONArray list = json.optJSONArray("list");

        if (list != null && list.length() > 0) {
            cityAvailable = 1;
            Goods goods;

            for (int i = 0; i < list.length(); i++) {

                JSONObject obj = (JSONObject) list.get(i);

                goods = new Goods(obj);
                goods.setTag(json.optString("requestId"));
                if (isNearBy) {
                    goods.setNearBy(1);
                }
                list_result.add(goods);

                // Only before moves forward; after keeps the value set by the first page.
                if (i == list.length() - 1) {
                    version.setBefore(obj.getLong("updateTime"));
                }
            }
            // data is put only when items came back, so on an empty page the map has no data key,
            // and callers must treat that as no more items.
            result.put("data", list_result);
        }


        // 更改key对应值
        version.setFull(all);
        // Saved even for an empty page, so before stays where it was and a repeat call asks from
        // the same point.
        RangeStore.getInstance().insertRange(context, version);
        result.put("cityFlag", cityAvailable);
        result.put("requestId", json.optString("requestId"));
        return result;
    }

    /**
     * 上拉加载
     *
     * @param context
     * @param sourceCityId 起点城市id
     * @param sourceId     起点id
     * @param destCityId   终点城市id
     * @param destId       终点id
     * @param force        是否强制查询
     * @throws Exception
     */
    public int loadMoreGoods(Context context, int sourceCityId, int sourceId, int destCityId, int destId, String cargoType, boolean force)
            throws Exception {
        // Appends the next page of plain goods to local storage; unlike the first load, nothing is
        // deleted first.
        int cityAvailable = 0;
        CargoApi api = CargoApi.getInstance();
        String key = getGoodsKey();

        Version version = RangeStore.getInstance().queryRangeById(context, key);

        if (version == null) {
            // Falls back to loadGoods when no range is stored, and returns its cityAvailable.
            cityAvailable = loadGoods(context, sourceCityId, sourceId, destCityId, destId, cargoType, force);
            return cityAvailable;
        }

        JSONObject json = api.searchCargo(sourceCityId, sourceId, destCityId, destId, cargoType, version.getBefore(), 0);

        int errCode = json.getInt("result");
        if (errCode != 1) {
            String errMsg = json.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }

        byte all = (byte) json.getInt("all");

        //城市相关
        cityAvailable = json.optInt("cityAvailable");


        ArrayList list_result = new ArrayList();
        JSONArray list = json.optJSONArray("list");

        if (list != null && list.length() > 0) {
            cityAvailable = 1;
            Goods goods;

            for (int i = 0; i < list.length(); i++) {

                JSONObject obj = (JSONObject) list.get(i);

                goods = new Goods(obj);

                list_result.add(goods);

                if (i == list.length() - 1) {
                    version.setBefore(obj.getLong("updateTime"));
                }
            }
            // insertNearbyList is also used for the plain listing here, and these rows are added
            // to the rows already stored.
            GoodsDao.getInstance().insertNearbyList(context, list_result);

        }

        // 更改key对应值
        version.setFull(all);
        RangeStore.getInstance().insertRange(context, version);
        return cityAvailable;
    }

    /**
     * 上拉加载
     *
     * @param context
     * @param sourceCityId 起点城市id
     * @param sourceId     起点id
     * @param destCityId   终点城市id
     * @param destId       终点id
     * @param force        是否强制查询
     * @throws Exception
     */
    public int loadMoreNearbyGoods(Context context, int sourceCityId, int sourceId, int destCityId, int destId, String cargoType, boolean force)
            throws Exception {
        // Nearby counterpart of loadMoreGoods. It reads the nearby cursor, flags each item nearBy
        // = 1 and appends the items to local storage.
        int cityAvailable = 0;
        CargoApi api = CargoApi.getInstance();
        String key = getNearbyGoodsKey();

        Version version = RangeStore.getInstance().queryRangeById(context, key);

        if (version == null) {
            cityAvailable = loadNearbyGoods(context, sourceCityId, sourceId, destCityId, destId, cargoType, force);
            return cityAvailable;
        }

        JSONObject json = api.searchNearbyCargo(sourceCityId, sourceId, destCityId, destId, cargoType, version.getBefore(), 0);

        int errCode = json.getInt("result");
        if (errCode != 1) {
            String errMsg = json.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }

        byte all = (byte) json.getInt("all");

        //城市相关
        cityAvailable = json.optInt("cityAvailable");


        ArrayList list_result = new ArrayList();
        JSONArray list = json.optJSONArray("list");

        if (list != null && list.length() > 0) {
            cityAvailable = 1;
            Goods goods;

            for (int i = 0; i < list.length(); i++) {

                JSONObject obj = (JSONObject) list.get(i);

                goods = new Goods(obj);
                goods.setNearBy(1);
                list_result.add(goods);

                if (i == list.length() - 1) {
                    version.setBefore(obj.getLong("updateTime"));
                }
            }
            GoodsDao.getInstance().insertNearbyList(context, list_result);

        }

        // 更改key对应值
        version.setFull(all);
        RangeStore.getInstance().insertRange(context, version);
        return cityAvailable;


    }
    public boolean deleteGoods(Context context, long goodsId, long updateTime) throws Exception {
        // Returns false only for a null reply; a non-1 result throws, and success returns true.
        CargoApi api = CargoApi.getInstance();
        JSONObject json = api.deleteMessage(goodsId, updateTime);
        if (json != null) {
            int errCode = json.getInt("result");
            if (errCode != 1) {
                String errMsg = json.optString("errorMsg");
                throw new ResultCodeException(errCode, errMsg);
            }
        } else {
            return false;
        }

        return true;
    }

    public Goods getGoodsInfo(Context context, long goodsId, long updateTime) throws Exception {
        CargoApi api = CargoApi.getInstance();
        // Unlike deleteGoods there is no null check on the reply, and getJSONObject throws
        // JSONException when info is missing.
        JSONObject result = api.getMessageInfo(goodsId, updateTime);
        if(result.getInt("result")!=1){
            String errMsg = result.optString("errorMsg");
            throw new ResultCodeException(result.getInt("result"), errMsg);
        }
        JSONObject obj = result.getJSONObject("info");
        return new Goods(obj);
    }

    public void markPushRead(long goodsId, long updateTime){
        // Nothing from this call is checked or returned to the caller.
        CargoApi api = CargoApi.getInstance();
        api.markPushRead(goodsId, updateTime);
    }
    public Boolean announceDrivers(Context context, List fids, List oids, long cargoId) throws Exception {
        CargoApi api = CargoApi.getInstance();
        // A null reply gives false, result 1 gives true, and any other value throws
        // ResultCodeException.
        JSONObject result = api.announceDrivers(fids, oids, cargoId);
        if(result!=null){
            if(result.getInt("result")!=1){
                String errMsg = result.optString("errorMsg");
                throw new ResultCodeException(result.getInt("result"), errMsg);
            }else{
                return true;
            }
        }else{
            return false;
        }
    }
    /**
     * Stores GoodsCallContact items from GoodsParser through insertRecords. Returns true
     * whenever result is 1, even without a list.
     */
    public Boolean syncCalledDrivers(Context context, Goods2 goods) throws Exception {
        CargoApi api = CargoApi.getInstance();
        JSONObject obj = api.getCalledDrivers(goods);

        // optInt gives 0 for a missing result, which throws like any other failure code.
        int errCode = obj.optInt("result");
        if (errCode != 1) {
            String errMsg = obj.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }
        JSONArray list = obj.optJSONArray("list");
        if (list != null) {
            GoodsParser parser = new GoodsParser(this);
            List goodsList = parser.parseList(list);
            GoodsDao.getInstance().insertRecords(context, goodsList);
        }
        return true;
    }
    public Boolean addCarAndPrice(Context context, long goodsId, int price, long driverId) throws Exception {
        CargoApi api = CargoApi.getInstance();
        // Either returns true or throws; it never returns false.
        JSONObject result = api.addCarAndPrice(goodsId, price, driverId);

        int errCode = result.optInt("result");
        if (errCode != 1) {
            String errMsg = result.optString("errorMsg");
            throw new ResultCodeException(errCode, errMsg);
        }else{
            return true;
        }
    }
}
