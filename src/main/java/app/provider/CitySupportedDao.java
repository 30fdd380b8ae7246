/*
 * Stores the supported-city list and keeps it pruned. saveCities inserts each CitySupportedModel
 * and then runs removeStaleCities, which reads the type 1 rows back and deletes superseded ones.
 * getCities turns the type 1 rows into City objects through CityRepository, which also supplies
 * the parent lookup used while pruning. The update time query returns 0 on an empty table.
 */
package app.provider;

import android.content.Context;
import android.database.Cursor;

import app.confirm.City;
import app.model.CitySupportedModel;
import app.region.CityRepository;
import app.util4.CursorUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CitySupportedDao {
    private static CitySupportedDao instance = new CitySupportedDao();

    public static CitySupportedDao getInstance() {
        return instance;
    }

    /**
     * Pruning runs after all the inserts, so it sees the new rows together with the old ones.
     */
    public void saveCities(Context context, List cities) {
        for (int i = 0; i < cities.size(); ++i) {
            CitySupportedModel cityModel = (CitySupportedModel) cities.get(i);
            context.getContentResolver().insert(CitySupportedModel.CONTENT_URI, cityModel.toContentValues());
        }

        removeStaleCities(context);
    }

    public long getLatestUpdateTime(Context context) {
        long updateTime = 0L;

        // The descending order puts the newest update time first, and only that row is read.
        Cursor cursor = context.getContentResolver().query(CitySupportedModel.CONTENT_URI,
                new String[]{"_update_time"},
                null, null,
                "_update_time DESC");

        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                updateTime = cursor.getLong(cursor.getColumnIndex("_update_time"));
            }
        }

        CursorUtils.close(cursor);
        return updateTime;
    }

    //删除城市列表中过时的数据
    private void removeStaleCities(Context context) {
        // The scan below looks only at rows with _type 1.
        List cities = queryTypeOneCities(context);
        boolean isMeAdded = false;

        Iterator iterator = cities.iterator();
        while (iterator.hasNext()) {
            CitySupportedModel model = (CitySupportedModel) iterator.next();
            // A single type 1 row with city id 0 is enough to set the flag.
            if (model.getCityId() == 0) {
                isMeAdded = true;
            }
        }

        if (isMeAdded) {
            // When such a row exists, every row whose _id is not 0 is deleted, whatever its type,
            // leaving only the _id 0 row.
            context.getContentResolver().delete(CitySupportedModel.CONTENT_URI, "_id<>?", new String[]{"0"});
        } else { //删除上级已在类型为1的列表中的条目
            // Otherwise the set of type 1 _id values is built once, so each row's parent check
            // below is a hash lookup instead of a query.
            HashSet queryTypeOneIds = queryTypeOneIds(context);
            CityRepository cityRepository = CityRepository.getInstance(context);

            iterator = cities.iterator();
            while (iterator.hasNext()) {
                CitySupportedModel model = (CitySupportedModel) iterator.next();

                // Each row's city id is resolved to a City so that its parent can be found; rows
                // whose city has no parent are kept.
                City city = cityRepository.queryCityByNumber(model.getCityId());
                City parentCity = cityRepository.getParent(city);
                if (parentCity != null) {
                    // The parent id is parsed to int and autoboxed to Integer, so it matches the
                    // Integer keys built in queryTypeOneIds. Example: a row in city "110100"
                    // whose parent is "110000" is deleted when a type 1 row has _id 110000.
                    int parentId = Integer.parseInt(parentCity.getId());
                    if (queryTypeOneIds.contains(parentId)) {
                        // City ids must be numeric strings here, since Integer.parseInt throws
                        // NumberFormatException otherwise.
                        this.deleteCityById(context, Integer.parseInt(city.getId()));
                    }
                }
            }
        }
    }

    private void deleteCityById(Context context, int id) {
        context.getContentResolver().delete(CitySupportedModel.CONTENT_URI, "_id=?", new String[]{"" + id});
    }

    //查询一级城市
    private HashSet queryTypeOneIds(Context context) {
        // Ids go into the set as Integer through autoboxing of getInt; the sort order does not
        // change the set's contents.
        HashSet typeOneIds = new HashSet();
        Cursor cursor = context.getContentResolver().query(
                CitySupportedModel.CONTENT_URI, null,
                "_type=?",
                new String[]{"1"},
                "_id ASC,_update_time DESC");

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                typeOneIds.add(cursor.getInt(cursor.getColumnIndex("_id")));
            }
        }

        CursorUtils.close(cursor);
        return typeOneIds;
    }

    //查询所有类型为1的城市
    private List queryTypeOneCities(Context context) {
        // Rows come back in ascending _id order, one CitySupportedModel each; an empty or null
        // cursor yields an empty list.
        List cities = new ArrayList();
        Cursor cursor = context.getContentResolver().query(
                CitySupportedModel.CONTENT_URI, null,
                "_type=?",
                new String[]{"1"},
                "_id ASC");

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                cities.add(new CitySupportedModel(cursor));
            }
        }

        CursorUtils.close(cursor);
        return cities;
    }

    /**
     * The output order follows the type 1 rows' ascending _id, and each entry is whatever
     * queryCityByNumber returns for that row's city id.
     */
    public List getCities(Context context) {
        CityRepository cityRepository = CityRepository.getInstance(context);
        List cities = new ArrayList();

        List models = queryTypeOneCities(context);
        Iterator iterator = models.iterator();
        while (iterator.hasNext()) {
            CitySupportedModel model = (CitySupportedModel) iterator.next();
            City city = cityRepository.queryCityByNumber(model.getCityId());
            cities.add(city);
        }

        return cities;
    }
}
