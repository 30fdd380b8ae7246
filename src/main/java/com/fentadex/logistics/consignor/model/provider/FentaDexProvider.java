/*
 * Serves the app's local SQLite tables to content-resolver callers, with each registered URI path
 * naming one table. Every operation first resolves the URI through the shared matcher:
 * getTableName turns it into a table name, getType and getContentUri into the model class's MIME
 * type and URI, and getWriteDatabase or getReadDatabase into a database handle. The city table is
 * served from the bundled database kept by CityDatabase, and every other table from
 * LogisticsDbHelper. Writes send change notifications through the content resolver, and cursors
 * returned by query register on their request URI so they can refresh. bulkInsert uses a batched
 * prepared statement for Friend and a transaction around insert() for ScoreGoods.
 */
package com.fentadex.logistics.consignor.model.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import app.confirm.Account;
import app.confirm.City;
import app.confirm.Promotion;
import app.model.AuthenticateModel;
import app.model.CarrierDealInfoModel;
import app.model.CitySupportedModel;
import app.model.DealInfo;
import app.model.DealItem;
import app.model.Friend;
import app.model.Goods;
import app.model.Goods2;
import app.model.GoodsCallContact;
import com.fentadex.logistics.consignor.model.FrequentGoods;
import app.model.InnerApp;
import app.model.InsurancePolicyItem;
import app.model.InsuranceType;
import app.model.MessageReadRecord;
import app.model.Position;
import app.model.ScoreGainRecord;
import app.model.ScoreGoods;
import app.model.ScoreGoodsBought;
import app.model.SimpleCache;
import app.model.SubscribeMessage;
import app.model.Truck;
import app.model.UserProfile;
import app.model.Version;
import app.model.FocusLine;

import java.util.ArrayList;

public class FentaDexProvider extends ContentProvider {
    private static final String TAG = FentaDexProvider.class.getSimpleName();
    /**
     * Only URIs with exactly this authority can match; a URI with any other authority gets
     * NO_MATCH, and the lookups below then throw IllegalArgumentException.
     */
    public static final String AUTHORITY = "com.fentadex.logistics.consignor";
    /**
     * Built with NO_MATCH, so an unregistered URI yields -1, which no switch below handles, and
     * control lands in each default branch.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * The codes only need to differ from each other and from NO_MATCH (-1); the gaps in the
     * numbering mean nothing to this class.
     */
    private static final int VERSIONS_CODE = 1;
    private static final int USER_PROFILE_CODE = 2;
    private static final int GOODS_CODE = 3;
    private static final int MY_GOODS_CODE = 4;
    private static final int TRUCK_CODE = 5;
    private static final int FRIEND_CODE = 13;
    private static final int POSITION_CODE = 16;
    private static final int AUTHENTICATE_CODE = 17;
    private static final int MESSAGE_READ_RECORD_CODE = 19;
    private static final int CITY_SUPPORTED_CODE = 20;
    private static final int DEAL_ITEM_CODE = 21;
    private static final int DEAL_INFO_CODE = 22;
    private static final int CARRIER_DEAL_INFO_CODE = 24;
    private static final int PROMOTE_CODE = 25;
    private static final int ACCOUNTS_CODE = 26;
    private static final int SCORE_GOODS_CODE = 27;
    private static final int SCORE_GOODS_BOUGHT_CODE = 28;
    private static final int SCORE_GAIN_RECORD_CODE = 29;
    private static final int FOCUS_LINES_CODE = 30;
    private static final int SUBSCRIBE_MESSAGES_CODE = 31;
    private static final int CITY_CODE = 32;
    private static final int SIMPLE_CACHE_CODE = 33;
    private static final int INSURANCE_TYPE_CODE = 34;
    private static final int INSURANCE_POLICY_ITEM_CODE = 35;
    private static final int INNER_APP_CODE = 36;
    private static final int GOODS_CALL_CONTACT_CODE = 37;
    private static final int FREQUENT_GOODS_CODE = 38;

    static {
        // Paths are registered without a # or * segment, so only the bare table URI matches and a
        // URI with a row id appended, e.g. .../Goods/5, gets NO_MATCH. Each path string equals the
        // table name getTableName returns for it. A new table needs a case in getTableName,
        // getType and getContentUri as well, or those calls throw.
        URI_MATCHER.addURI(AUTHORITY, "Versions", VERSIONS_CODE);
        URI_MATCHER.addURI(AUTHORITY, "UserProfile", USER_PROFILE_CODE);
        URI_MATCHER.addURI(AUTHORITY, "Goods", GOODS_CODE);
        URI_MATCHER.addURI(AUTHORITY, "Trucks", TRUCK_CODE);
        URI_MATCHER.addURI(AUTHORITY, "MyGoods", MY_GOODS_CODE);
        URI_MATCHER.addURI(AUTHORITY, "Friend", FRIEND_CODE);
        URI_MATCHER.addURI(AUTHORITY, "Position", POSITION_CODE);
        URI_MATCHER.addURI(AUTHORITY, "Authenticate", AUTHENTICATE_CODE);
        URI_MATCHER.addURI(AUTHORITY, "MessageReadRecord", MESSAGE_READ_RECORD_CODE);
        URI_MATCHER.addURI(AUTHORITY, "CitySupported", CITY_SUPPORTED_CODE);
        URI_MATCHER.addURI(AUTHORITY, "DealItem", DEAL_ITEM_CODE);
        URI_MATCHER.addURI(AUTHORITY, "DealInfoItem", DEAL_INFO_CODE);
        URI_MATCHER.addURI(AUTHORITY, "CarrierDealInfo", CARRIER_DEAL_INFO_CODE);
        URI_MATCHER.addURI(AUTHORITY, "Promote", PROMOTE_CODE);
        URI_MATCHER.addURI(AUTHORITY, "Accounts", ACCOUNTS_CODE);
        URI_MATCHER.addURI(AUTHORITY, "ScoreGoods", SCORE_GOODS_CODE);
        URI_MATCHER.addURI(AUTHORITY, "ScoreGoodsBought", SCORE_GOODS_BOUGHT_CODE);
        URI_MATCHER.addURI(AUTHORITY, "ScoreGainRecord", SCORE_GAIN_RECORD_CODE);
        URI_MATCHER.addURI(AUTHORITY, "FocusLines", FOCUS_LINES_CODE);
        URI_MATCHER.addURI(AUTHORITY, "SubsccribeMessages", SUBSCRIBE_MESSAGES_CODE);
        URI_MATCHER.addURI(AUTHORITY, "city", CITY_CODE);
        URI_MATCHER.addURI(AUTHORITY, "SimpleCache", SIMPLE_CACHE_CODE);
        URI_MATCHER.addURI(AUTHORITY, "InsurancePolicyItem", INSURANCE_POLICY_ITEM_CODE);
        URI_MATCHER.addURI(AUTHORITY, "insurance_type", INSURANCE_TYPE_CODE);
        URI_MATCHER.addURI(AUTHORITY, "InnerApp", INNER_APP_CODE);
        URI_MATCHER.addURI(AUTHORITY, "GoodsCallContact", GOODS_CALL_CONTACT_CODE);
        // The path comes from FrequentGoods.TABLE_NAME, the same constant getTableName returns for
        // this code, so the path and the table name cannot drift apart.
        URI_MATCHER.addURI(AUTHORITY, FrequentGoods.TABLE_NAME, FREQUENT_GOODS_CODE);
    }

    /**
     * Serves every table except city; created in onCreate.
     */
    private LogisticsDbHelper databaseHelper;
    /**
     * Serves only the city table; every CityDatabase instance hands out the one static connection
     * that class keeps.
     */
    private CityDatabase cityDatabase;

    /**
     * Maps a matched URI to the SQL table that query, insert, update and delete pass to SQLite. An
     * unmatched URI throws instead of returning null, so callers never receive a missing table
     * name. Example: path Goods matches GOODS_CODE and resolves to table Goods.
     */
    private String getTableName(Uri uri) throws IllegalArgumentException {
        String tableName;
        switch (URI_MATCHER.match(uri)) {
            case VERSIONS_CODE:
                tableName = "Versions";
                break;
            case USER_PROFILE_CODE:
                tableName = "UserProfile";
                break;
            case GOODS_CODE:
                tableName = "Goods";
                break;
            case MY_GOODS_CODE:
                tableName = "MyGoods";
                break;
            case TRUCK_CODE:
                tableName = "Trucks";
                break;
            case FRIEND_CODE:
                tableName = "Friend";
                break;
            case POSITION_CODE:
                tableName = "Position";
                break;
            case AUTHENTICATE_CODE:
                tableName = "Authenticate";
                break;
            case MESSAGE_READ_RECORD_CODE:
                tableName = "MessageReadRecord";
                break;
            case CITY_SUPPORTED_CODE:
                tableName = "CitySupported";
                break;
            case DEAL_ITEM_CODE:
                tableName = "DealItem";
                break;
            case DEAL_INFO_CODE:
                tableName = "DealInfoItem";
                break;
            case CARRIER_DEAL_INFO_CODE:
                tableName = "CarrierDealInfo";
                break;
            case PROMOTE_CODE:
                tableName = "Promote";
                break;
            case ACCOUNTS_CODE:
                tableName = "Accounts";
                break;
            case SCORE_GOODS_CODE:
                tableName = "ScoreGoods";
                break;
            case SCORE_GOODS_BOUGHT_CODE:
                tableName = "ScoreGoodsBought";
                break;
            case SCORE_GAIN_RECORD_CODE:
                tableName = "ScoreGainRecord";
                break;
            case FOCUS_LINES_CODE:
                tableName = "FocusLines";
                break;
            case SUBSCRIBE_MESSAGES_CODE:
                tableName = "SubsccribeMessages";
                break;
            case CITY_CODE:
                tableName = "city";
                break;
            case SIMPLE_CACHE_CODE:
                tableName = "SimpleCache";
                break;
            case INSURANCE_TYPE_CODE:
                tableName = "insurance_type";
                break;
            case INSURANCE_POLICY_ITEM_CODE:
                tableName = "InsurancePolicyItem";
                break;
            case INNER_APP_CODE:
                tableName = "InnerApp";
                break;
            case GOODS_CALL_CONTACT_CODE:
                tableName = "GoodsCallContact";
                break;
            case FREQUENT_GOODS_CODE:
                tableName = FrequentGoods.TABLE_NAME;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return tableName;
    }

    /**
     * Every MIME type comes from a constant on the table's model class. An unmatched URI throws
     * IllegalArgumentException instead of returning null.
     */
    @Override
    public String getType(Uri aUri) {
        String type;
        switch (URI_MATCHER.match(aUri)) {
            case VERSIONS_CODE:
                type = Version.CONTENT_TYPE_ITEM;
                break;
            case USER_PROFILE_CODE:
                type = UserProfile.CONTENT_TYPE_ITEM;
                break;
            case GOODS_CODE:
                type = Goods.CONTENT_TYPE_ITEM;
                break;
            case MY_GOODS_CODE:
                type = Goods2.CONTENT_TYPE_ITEM;
                break;
            case TRUCK_CODE:
                type = Truck.CONTENT_TYPE_ITEM;
                break;
            case FRIEND_CODE:
                type = Friend.CONTENT_TYPE_ITEM;
                break;
            case POSITION_CODE:
                type = Position.CONTENT_TYPE_ITEM;
                break;
            case AUTHENTICATE_CODE:
                type = AuthenticateModel.CONTENT_TYPE_ITEM;
                break;
            case MESSAGE_READ_RECORD_CODE:
                type = MessageReadRecord.CONTENT_TYPE_ITEM;
                break;
            case CITY_SUPPORTED_CODE:
                type = CitySupportedModel.CONTENT_TYPE_ITEM;
                break;
            case DEAL_ITEM_CODE:
                type = DealItem.mimeTypeItem;
                break;
            case DEAL_INFO_CODE:
                type = DealInfo.mimeTypeItem;
                break;
            case CARRIER_DEAL_INFO_CODE:
                type = CarrierDealInfoModel.CONTENT_TYPE_ITEM;
                break;
            case PROMOTE_CODE:
                type = Promotion.contentType;
                break;
            case ACCOUNTS_CODE:
                type = Account.contentType;
                break;
            case SCORE_GOODS_CODE:
                type = ScoreGoods.CONTENT_TYPE_ITEM;
                break;
            case SCORE_GOODS_BOUGHT_CODE:
                type = ScoreGoodsBought.CONTENT_TYPE_ITEM;
                break;
            case SCORE_GAIN_RECORD_CODE:
                type = ScoreGainRecord.CONTENT_TYPE_ITEM;
                break;
            case FOCUS_LINES_CODE:
                type = FocusLine.CONTENT_TYPE_ITEM;
                break;
            case SUBSCRIBE_MESSAGES_CODE:
                type = SubscribeMessage.CONTENT_TYPE_ITEM;
                break;
            case CITY_CODE:
                type = City.contentType;
                break;
            case SIMPLE_CACHE_CODE:
                type = SimpleCache.CONTENT_TYPE_ITEM;
                break;
            case INSURANCE_TYPE_CODE:
                type = InsuranceType.CONTENT_TYPE_ITEM;
                break;
            case INSURANCE_POLICY_ITEM_CODE:
                type = InsurancePolicyItem.CONTENT_TYPE_ITEM;
                break;
            case INNER_APP_CODE:
                type = InnerApp.CONTENT_TYPE_ITEM;
                break;
            case GOODS_CALL_CONTACT_CODE:
                type = GoodsCallContact.CONTENT_TYPE_ITEM;
                break;
            case FREQUENT_GOODS_CODE:
                type = FrequentGoods.CONTENT_ITEM_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + aUri);
        }
        return type;
    }

    /**
     * Gives the URI that insert appends the new row id to and notifies. It is taken from the
     * matched table's model class, not from the request URI, and unknown URIs throw as in
     * getTableName.
     */
    private Uri getContentUri(Uri aUri) {
        Uri contentUri;
        switch (URI_MATCHER.match(aUri)) {
            case VERSIONS_CODE:
                contentUri = Version.CONTENT_URI;
                break;
            case USER_PROFILE_CODE:
                contentUri = UserProfile.CONTENT_URI;
                break;
            case GOODS_CODE:
                contentUri = Goods.CONTENT_URI;
                break;
            case MY_GOODS_CODE:
                contentUri = Goods2.CONTENT_URI;
                break;
            case TRUCK_CODE:
                contentUri = Truck.CONTENT_URI;
                break;
            case FRIEND_CODE:
                contentUri = Friend.CONTENT_URI;
                break;
            case POSITION_CODE:
                contentUri = Position.CONTENT_URI;
                break;
            case AUTHENTICATE_CODE:
                contentUri = AuthenticateModel.CONTENT_URI;
                break;
            case MESSAGE_READ_RECORD_CODE:
                contentUri = MessageReadRecord.CONTENT_URI;
                break;
            case CITY_SUPPORTED_CODE:
                contentUri = CitySupportedModel.CONTENT_URI;
                break;
            case DEAL_ITEM_CODE:
                contentUri = DealItem.contentUri;
                break;
            case DEAL_INFO_CODE:
                contentUri = DealInfo.contentUri;
                break;
            case CARRIER_DEAL_INFO_CODE:
                contentUri = CarrierDealInfoModel.CONTENT_URI;
                break;
            case PROMOTE_CODE:
                contentUri = Promotion.contentUri;
                break;
            case ACCOUNTS_CODE:
                contentUri = Account.contentUri;
                break;
            case SCORE_GOODS_CODE:
                contentUri = ScoreGoods.CONTENT_URI;
                break;
            case SCORE_GOODS_BOUGHT_CODE:
                contentUri = ScoreGoodsBought.CONTENT_URI;
                break;
            case SCORE_GAIN_RECORD_CODE:
                contentUri = ScoreGainRecord.CONTENT_URI;
                break;
            case FOCUS_LINES_CODE:
                contentUri = FocusLine.CONTENT_URI;
                break;
            case SUBSCRIBE_MESSAGES_CODE:
                contentUri = SubscribeMessage.CONTENT_URI;
                break;
            case CITY_CODE:
                contentUri = City.contentUri;
                break;
            case SIMPLE_CACHE_CODE:
                contentUri = SimpleCache.CONTENT_URI;
                break;
            case INSURANCE_TYPE_CODE:
                contentUri = InsuranceType.CONTENT_URI;
                break;
            case INSURANCE_POLICY_ITEM_CODE:
                contentUri = InsurancePolicyItem.CONTENT_URI;
                break;
            case INNER_APP_CODE:
                contentUri = InnerApp.CONTENT_URI;
                break;
            case GOODS_CALL_CONTACT_CODE:
                contentUri = GoodsCallContact.CONTENT_URI;
                break;
            case FREQUENT_GOODS_CODE:
                contentUri = FrequentGoods.CONTENT_URI;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + aUri);
        }
        return contentUri;

    }

    /**
     * city goes to the bundled city file, and every other table goes to the helper's writable
     * handle. insert, update, delete and bulkInsert all take their handle from here.
     */
    private SQLiteDatabase getWriteDatabase(Uri uri) {
        SQLiteDatabase db;
        switch (URI_MATCHER.match(uri)) {
            case CITY_CODE:
                db = cityDatabase.getWritableDatabase();
                break;
            default:
                db = databaseHelper.getWritableDatabase();
        }
        return db;
    }

    /**
     * Reads use the same handles as writes: for city, CityDatabase returns its one read-write
     * connection from both getters, and for other tables queries also run on the helper's writable
     * database.
     */
    private SQLiteDatabase getReadDatabase(Uri uri) {
        SQLiteDatabase db;
        switch (URI_MATCHER.match(uri)) {
            case CITY_CODE:
                db = cityDatabase.getReadableDatabase();
                break;
            default:
                db = databaseHelper.getWritableDatabase();
        }
        return db;
    }

    /**
     * Writes through SQLiteDatabase.replace, i.e. INSERT OR REPLACE, so a row that clashes with an
     * existing primary or unique key replaces it instead of failing. replace() reports SQL errors
     * by returning -1 rather than throwing, and insert then returns null and notifies nobody.
     * Example: a new Goods row given row id 42 yields Goods.CONTENT_URI with /42 appended, and
     * observers of Goods.CONTENT_URI are notified rather than observers of the request URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues aValues) {
        String table = getTableName(uri);
        Uri contentUri = getContentUri(uri);
        long id = getWriteDatabase(uri).replace(table, null, (aValues != null ? new ContentValues(aValues) : new ContentValues()));
        Uri result = null;
        if (id >= 0) {
            result = ContentUris.withAppendedId(contentUri, id);
            //noinspection NullableProblems
            getContext().getContentResolver().notifyChange(contentUri, null);
        }
        return result;
    }

    /**
     * The city database is not touched here; CityDatabase copies and opens it on the first city
     * query or write.
     */
    @Override
    public boolean onCreate() {
        databaseHelper = new LogisticsDbHelper(getContext());
        cityDatabase = new CityDatabase(getContext());
        return true;
    }

    /**
     * Runs a plain SELECT on the matched table with the caller's projection, selection, arguments
     * and sort order, with no grouping or limit. The cursor registers for notifications on the
     * request URI, so a notifyChange on that URI, as sent by delete, update and the Friend bulk
     * path, tells it to refresh.
     */
    @Override
    public Cursor query(Uri uri, String[] aProjection, String aSelection, String[] aSelectionArgs, String aSortBy) {
        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String tableName = getTableName(uri);
        if (!TextUtils.isEmpty(tableName))
            queryBuilder.setTables(tableName);
        Cursor cursor = queryBuilder.query(getReadDatabase(uri), aProjection, aSelection, aSelectionArgs, null, null, aSortBy);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * A null selection deletes every row of the table, as SQLiteDatabase.delete does. Observers of
     * the request URI are notified even when no row was removed, and the number of deleted rows is
     * returned.
     */
    @Override
    public int delete(Uri uri, String aSelection, String[] aSelectionArgs) {
        int result = getWriteDatabase(uri).delete(getTableName(uri), aSelection, aSelectionArgs);
        //noinspection NullableProblems
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    /**
     * Same shape as delete: the request URI is notified even when zero rows matched.
     * SQLiteDatabase.update rejects null or empty values with IllegalArgumentException.
     */
    @Override
    public int update(Uri uri, ContentValues aValues, String aSelection, String[] aSelectionArgs) {
        int result = getWriteDatabase(uri).update(getTableName(uri), aValues, aSelection, aSelectionArgs);
        //noinspection NullableProblems
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    /**
     * Adds nothing to the default, which applies each operation in turn through this provider's
     * insert, update and delete without a surrounding database transaction. Operations that ran
     * before a failing one therefore stay applied.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        return super.applyBatch(operations);
    }

    /**
     * Returns values.length on the Friend and ScoreGoods paths when their transaction commits, and
     * 0 when a caught SQLException rolls it back.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        // Taken before the switch so that the transactions below are opened on the same handle the
        // table's writes use.
        SQLiteDatabase db = getWriteDatabase(uri);
        switch (URI_MATCHER.match(uri)) {
            case FRIEND_CODE:
                SQLiteStatement statement = null;
                // One transaction covers the whole batch. If any row throws,
                // setTransactionSuccessful is never reached and endTransaction rolls back every
                // row written so far.
                db.beginTransaction();
                try {
                    // Compiled once and run again for each row. All 30 placeholders are rebound on
                    // every pass, so no value carries over from one row to the next. Bind index n
                    // fills the n-th column named here, so the list and the binds below must keep
                    // the same order.
                    statement = db.compileStatement("replace into Friend ( _id, _type, _name,_pic, _lon,_lat,_request_type,_birthday,_gender,_update_time,_telephone,_position_time,_address_city,_truck_number,_truck_length,_truck_load,_truck_type,_owner_id,_truck_birth,_order_count,_nick_name,_common_lines,_authenticate_flag,_number_authenticate_flag,_avatar_authenticate_flag,_direction_city,_last_price,_last_price_time,_fallow_flag,_quoted_times_count) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    for (ContentValues aValue : values) {
                        // Every key other than _common_lines must be present and non-null. A
                        // missing key makes getAsLong or getAsInteger return null, which fails on
                        // unboxing with NullPointerException, and bindString rejects null with
                        // IllegalArgumentException. Neither is a SQLException, so either one
                        // leaves bulkInsert after the finally block has rolled the batch back.
                        statement.bindLong(1, aValue.getAsLong("_id"));
                        // Integer columns read through getAsInteger are widened to long by
                        // bindLong; only _id and _last_price_time are read as Long.
                        statement.bindLong(2, aValue.getAsInteger("_type"));
                        statement.bindString(3, aValue.getAsString("_name"));
                        statement.bindString(4, aValue.getAsString("_pic"));
                        statement.bindString(5, aValue.getAsString("_lon"));
                        statement.bindString(6, aValue.getAsString("_lat"));
                        statement.bindString(7, aValue.getAsString("_request_type"));
                        statement.bindString(8, aValue.getAsString("_birthday"));
                        statement.bindString(9, aValue.getAsString("_gender"));
                        statement.bindString(10, aValue.getAsString("_update_time"));
                        statement.bindString(11, aValue.getAsString("_telephone"));
                        statement.bindString(12, aValue.getAsString("_position_time"));
                        statement.bindString(13, aValue.getAsString("_address_city"));
                        statement.bindString(14, aValue.getAsString("_truck_number"));
                        statement.bindString(15, aValue.getAsString("_truck_length"));
                        statement.bindString(16, aValue.getAsString("_truck_load"));
                        statement.bindString(17, aValue.getAsString("_truck_type"));
                        statement.bindString(18, aValue.getAsString("_owner_id"));
                        statement.bindString(19, aValue.getAsString("_truck_birth"));
                        statement.bindLong(20, aValue.getAsInteger("_order_count"));
                        statement.bindString(21, aValue.getAsString("_nick_name"));
                        String commonLines = aValue.getAsString("_common_lines");
                        // Null, empty, or the literal text NULL in any letter case is stored as an
                        // empty string; for example "null" and "Null" both bind as "".
                        if (TextUtils.isEmpty(commonLines) || commonLines.equalsIgnoreCase("NULL"))
                            commonLines = "";
                        statement.bindString(22, commonLines);
                        statement.bindString(23, aValue.getAsString("_authenticate_flag"));
                        statement.bindString(24, aValue.getAsString("_number_authenticate_flag"));
                        statement.bindString(25, aValue.getAsString("_avatar_authenticate_flag"));
                        statement.bindString(26, aValue.getAsString("_direction_city"));
                        statement.bindLong(27, aValue.getAsInteger("_last_price"));
                        statement.bindLong(28, aValue.getAsLong("_last_price_time"));
                        statement.bindLong(29, aValue.getAsInteger("_fallow_flag"));
                        statement.bindLong(30, aValue.getAsInteger("_quoted_times_count"));
                        statement.execute();
                    }
                    // Reached only after every row has executed. count is set after this call, so
                    // a caught SQLException leaves it at 0.
                    db.setTransactionSuccessful();
                    count = values.length;
                } catch (SQLException ignored) {
                } finally {
                    // Runs on success and on failure alike; the statement is still null if
                    // compileStatement itself threw.
                    if (statement != null)
                        statement.close();
                    // Commits if setTransactionSuccessful was reached and rolls back otherwise.
                    // The Friend URI is notified after this block in both cases, even when the
                    // returned count is 0.
                    db.endTransaction();
                }
                //noinspection NullableProblems
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case SCORE_GOODS_CODE:
                // insert() goes through replace(), which returns -1 on a SQL error instead of
                // throwing, so a rejected row does not stop the loop. With 5 values and one of
                // them rejected, 4 rows are kept and count is still 5.
                db.beginTransaction();
                try {
                    for (ContentValues value : values)
                        insert(uri, value);
                    db.setTransactionSuccessful();
                    count = values.length;
                    // each insert() has already notified observers of the content URI
                    break;
                } catch (SQLException ignored) {
                } finally {
                    // Runs before the break in the try leaves the switch, so a successful batch is
                    // committed here. The notifyChange after this block is reached only when a
                    // SQLException was caught.
                    db.endTransaction();
                }
                //noinspection NullableProblems
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                // Covers every other table, city included, through the platform's loop over
                // insert(). Each row is written on its own and notifies separately, and no shared
                // transaction is opened.
                count = super.bulkInsert(uri, values);
        }
        return count;
    }
}
