/*
 * Reads a place hierarchy from the "city" table of a local SQLite database, held open by one
 * repository instance that keeps the first context it receives. Each row has an Id, a ParentId and
 * a Deep level: Id "0" is the root, and Deep "0" and "1" count as top levels. Parents, siblings,
 * children and ancestors are found by following ParentId. Each query method reopens the database
 * when the field is null, and rows become City objects or sorted lists through SortedEntryDao.
 */
package app.region;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.confirm.City;
import app.provider.SortedEntryDao;
import app.util4.CursorUtils;
import com.fentadex.logistics.consignor.model.provider.CityDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CityRepository {

    private static CityRepository instance;
    private SQLiteDatabase database;
    private Context context;

    private CityRepository(Context context) {
        this.context = context;
        database = CityDatabase.openCityDatabase(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore
     * their context argument.
     */
    public static synchronized CityRepository getInstance(Context context) {
        if (instance == null) {
            instance = new CityRepository(context);
        }
        return instance;
    }

    public City queryCityById(final String id) {
        City city = null;
        
        if(database == null) {
        	database = CityDatabase.openCityDatabase(context);
        }

        // Only the first matching row is used; with no match the method returns null.
        Cursor cursor = database.query("city", null, "Id=?", new String[]{id}, null,
                null, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            city = SortedEntryDao.toEntry(cursor);
        }
        if (cursor != null) cursor.close();
        return city;
    }

    public City queryCityByNumber(final int number) {
        // The number becomes its decimal text, so 110 looks up Id "110".
        return queryCityById("" + number);
    }

    /**
     * 返回父城市信息
     */
    public City getParent(final City city) {
        // A city at Deep "0" has no parent and gets null.
        return "0".equals(city.getDeep()) ? null : queryCityById(city.getParentId());
    }

    /**
     * 返回同级城市信息
     */
    public List getChildren(final City city) {
        // Returns every child of the city's parent, including the city itself. Returns null for Id
        // "0" or when the parent is not found.
        List citys = null;
        if (!city.getId().equals("0")) {
            City parent = getParent(city);
            if (parent != null) {
                citys = queryChildren(parent.getId());
            }
        }
        return citys;
    }

    /**
     * @param city
     * @return true if child exists
     */
    public boolean hasChildren(City city) {
        return hasChildrenById(city.getId());
    }

    public boolean hasChildrenById(String id) {
        // True only when queryChildren returns a non-null, non-empty list.
        List list = queryChildren(id);
        return (list != null && list.size() > 0);
    }

    /**
     * 查找指定城市的所有下级城市
     */
    public List queryChildren(String cityId) {
    	if(database == null) {
        	database = CityDatabase.openCityDatabase(context);
        }
    	
        Cursor cursor = database.query("city", null,
                "ParentId=?", new String[] {cityId}, null, null, null);
        List list = SortedEntryDao.toSortedList(cursor);
        if (cursor != null) cursor.close();
        return list;
    }

    /**
     * 返回祖先城市
     */
    public List getAncestors(final City city) {
        // Only cities below Deep "1" get a list. For a Deep "3" city the loop adds its Deep "2"
        // parent, then the Deep "1" parent, then the root, and stops once the added entry has Id
        // "0".
        ArrayList list = null;
        if (!city.getDeep().equals("0") && !city.getDeep().equals("1")) {
            list = new ArrayList();
            City cty = city;
            do {
                cty = getParentOrTop(cty);
                if (cty != null) {
                    list.add(cty);
                }
            } while (cty != null && !"0".equals(cty.getId()));
        }
        return list;
    }

    public City getParentOrTop(final City city) {
        City parent;
        // Both null and top-level cities map to the root, which ends the walk in getAncestors.
        // Below that level, a missing parent throws instead of returning null.
        if (city == null || city.getDeep().equals("0") || city.getDeep().equals("1")) {
            parent = queryRoot();
        } else {
            parent = queryCityById(city.getParentId());
            if (parent == null) {
                throw new NullPointerException();
            }
        }
        return parent;
    }

    /**
     * Places of a depth whose name or short name contains the keyword.
     */
    public List searchByDeep(final String depth, final String keyword) {
        if (database == null) {
            database = CityDatabase.openCityDatabase(context);
        }
        if (database == null) {
            return null;
        }
        // A null keyword becomes "%%", which matches every place at that depth with a non-null
        // name; "an" becomes "%an%", a substring match on either name column.
        String like = "%" + (keyword == null ? "" : keyword) + "%";
        Cursor cursor = database.query("city", null, "Deep=? and (Name like ? or ShortName like ?)",
                new String[]{depth, like, like}, null, null, null);
        List list = SortedEntryDao.toSortedList(cursor);
        if (cursor != null) cursor.close();
        return list;
    }

    public List queryByDeep(final String depth, final String parentID) {
        List list = null;

        if (!TextUtils.isEmpty(depth)) {
        	if(database == null) {
	        	database = CityDatabase.openCityDatabase(context);
	        }
	        
	        if(database != null) {
		        // Depth "1" ignores parentID, and depth "2" or "3" needs a non-empty parentID. Any
		        // other depth, or an empty one, returns null.
		        if (depth.equals("1")) {
		            Cursor cursor = database.query("city", null,
		                    "Deep=?", new String[] {"1"}, null, null, null);
		            list = SortedEntryDao.toSortedList(cursor);
		            if (cursor != null) cursor.close();
		        } else if (depth.equals("2") || depth.equals("3")) {
		            if (!TextUtils.isEmpty(parentID)) {
		                Cursor cursor = database.query("city", null,
		                        "Deep=? and ParentId=?", new String[] {
		                                depth, parentID}, null, null, null);
		                list = SortedEntryDao.toSortedList(cursor);
		                if (cursor != null) cursor.close();
		            }
		        }
	        }
        }
        return list;
    }

    /**
     * 按 level1 的前两个字符匹配省份，再按 level2 的前两个字符匹配下一级城市；
     * 未匹配到下一级城市时返回省份。current 未使用。
     */
    public City findCityByPrefix(String level1, String level2, String current) {
        // Province matching does not stop at the first hit, so the last province whose name starts
        // with the same two characters wins. level1, level2 or a name shorter than two characters
        // throws StringIndexOutOfBoundsException.
        City city = null;
        if (TextUtils.isEmpty(level1)) return city;

        List list = queryByDeep("1", "");
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                City province = (City) iterator.next();
                String pinyin = province.getName().substring(0, 2);
                if (level1
                        .subSequence(0, 2)
                        .equals(pinyin)) {
                    city = province;
                }
            }

            if (city != null) {
                list = queryByDeep("2", city.getId());
                City matched = null;
                // With a single Deep "2" child, that child is taken without comparing level2, so
                // level2 is read only when there are several children.
                if (list.size() == 1) {
                    matched = (City) list.get(0);
                }
                else {
                    for (Object aList : list) {
                        City subCity = (City) aList;
                        String subPinyin = subCity.getName().substring(0, 2);
                        if (level2
                                .substring(0, 2)
                                .equals(subPinyin)) {
                            matched = subCity;
                            break;
                        }
                    }
                }
                city = matched != null ? matched : city;
            }

        }
        return city;
    }

    public City queryRoot() {
        City city = null;
        
        if(database == null) {
        	database = CityDatabase.openCityDatabase(context);
        }
        
        // The root is the row whose Id is "0". When it is absent the result is null, which
        // getParentOrTop passes on and which ends the loop in getAncestors.
        Cursor cursor = database.query("city", null,
                "Id=?", new String[] {"0"}, null, null, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            city = SortedEntryDao.toEntry(cursor);
        }
        CursorUtils.close(cursor);
        return city;
    }

    public String getCityName(int cityNumber) {
        City city = queryCityByNumber(cityNumber);
        // An unknown number gives a single space rather than null.
        return city == null ? " " : city.getName();
    }
}
