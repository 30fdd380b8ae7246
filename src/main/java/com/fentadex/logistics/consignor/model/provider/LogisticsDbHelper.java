/*
 * Builds and migrates the app's local SQLite database of logistics data, such as profiles, trucks,
 * goods, friends, deals, score goods, insurance and cached app entries. The platform helper calls
 * onCreate when no database file exists, and that method builds all tables at their current shape.
 * It calls onUpgrade when the stored version is below DB_VERSION; that method runs version-gated
 * steps in file order. The steps are not else-if, so a device several versions behind runs every
 * step whose threshold is above its old version, one after another. Tables are defined both in
 * onCreate and in the upgrade steps, so a column added in one place must be added in the other.
 * Some ALTER steps also check a lower bound, to skip tables that an earlier step in the same run
 * has just created with that column already present.
 */
package com.fentadex.logistics.consignor.model.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util4.Logger;

/**
 * The helper calls onCreate or onUpgrade inside a transaction and stores DB_VERSION once the call
 * returns. If any statement throws, the schema work is rolled back and the stored version stays as
 * it was, so the same steps run again on the next open.
 */
public class LogisticsDbHelper extends SQLiteOpenHelper {
    
    /**
     * Schema version handed to the helper at construction. The last onUpgrade step is gated on <
     * 1310, which equals this value. A new schema change needs this raised plus a new step gated
     * on the new value, or devices already at 1310 never run it.
     */
    public static int DB_VERSION = 1310;

    /**
     * File name under the app's database directory. A different name opens a separate database,
     * which starts empty and goes through onCreate.
     */
    public static String DB_NAME = "logistics.db";

    private Context context;

    /**
     * Passes a null cursor factory, so queries return default cursors. The file is opened, and
     * onCreate or onUpgrade run, only when a readable or writable database is first requested.
     */
    public LogisticsDbHelper(Context ctx) {
        super(ctx, DB_NAME, null, DB_VERSION);
        context = ctx;
    }

    /**
     * Every statement uses IF NOT EXISTS, so onUpgrade can call this over a partly dropped
     * database: tables still present are left as they are and only missing ones are built.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLite accepts size notation such as INTEGER(8) but only uses it to pick integer
        // affinity; it sets no length or range limit here or in the other tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS Versions (_id TEXT primary key, " +
                "after INTEGER(8), before INTEGER(8), full INTEGER(1), " +
                "data1 TEXT" + ");");
        
        // A single INTEGER primary key is an alias of the SQLite rowid, so an insert without _id
        // gets the next rowid assigned.
        db.execSQL("CREATE TABLE IF NOT EXISTS UserProfile (_id INTEGER primary key, " +
                "update_time INTEGER(8)," +
                "user_name TEXT, user_pic TEXT, " +
                "birthday INTEGER(8)," + "gender INTEGER(1)," +
                " user_type INTEGER(1) " +
                ",_telephone TEXT,_company_name TEXT,_company_address TEXT," +
                "_location INTEGER(4),_truck_birth INTEGER(4),_id_card TEXT," +
                "_business TEXT,_driver TEXT,_driving TEXT," +
                "_truck_number TEXT,_truck_type TEXT,_truck_length TEXT," +
                "_truck_load TEXT,_truck_picture TEXT," +
                "_truck_common_lines TEXT,_land_lines TEXT" +
                ");");

        // Must match the Trucks definition rebuilt in the < 1112 step, which devices upgrading
        // past that version get instead of this one.
        db.execSQL("CREATE TABLE IF NOT EXISTS Trucks (_id INTEGER primary key, "
                + "_travel_type INTEGER(1),"
                + "_truck_load REAL, _truck_length REAL, _truck_type INTEGER(1),"
                + "_contact TEXT, _telephone TEXT," + "_type INTEGER(1),"
                + "_start INTEGER(4)," + "_end INTEGER(4),_update_time INTEGER,"
                + "_number TEXT," + "_tranfer TEXT,_discription TEXT,"
                + "_picture TEXT," + "_routine_lines TEXT,"
                + "_latest_city_code INTEGER," + "_latest_lat REAL,"
                + "_latest_lon REAL,"
                + "_auth_flag INTEGER,_is_voip INTEGER,_request_id TEXT,_user_id INTEGER);");
        
        // Holds the base Goods columns plus all those the 55, 60, 61, 270 and 274 steps ALTER in,
        // so a fresh install and an upgraded device end with the same column names.
        db.execSQL("CREATE TABLE IF NOT EXISTS Goods ( _id INTEGER primary key, "
                + "_start INTEGER,_end INTEGER, "
                + "_type INTEGER, "
                + "_contact_name TEXT,"
                + "_contact_number TEXT, "
                + "_weight REAL,_volume REAL,_truck_length REAL,_truck_type INTEGER,_description TEXT,_company_address TEXT,_company_name TEXT,_update_time INTEGER,_goods_pictures TEXT,_auth_flag INTEGER,_density_level INTEGER,_convey_fee INTEGER,_deal_count INTEGER,_user_id INTEGER,_is_near_by INTEGER," +
                "_online_warrant_ INTEGER,_land_lines TEXT,_truck_length_set TEXT,_message_count INTEGER);");
        // Keyed by _goods_id rather than _id, unlike Goods; writes with an existing _goods_id
        // conflict on the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS MyGoods ( _goods_id INTEGER primary key, "
                + "_start INTEGER,_end INTEGER, "
                + "_contact_name TEXT,"
                + "_contact_number TEXT, "
                + "_weight REAL,_volume REAL,_length REAL,_truck_type INTEGER,_description TEXT,_update_time INTEGER,_flag INTEGER,_company_name TEXT,_company_address TEXT,_valid_time_length INTEGER,_density_level INTEGER,_convey_fee INTEGER,_owner_id INTEGER" +
                ",_goods_pictures TEXT,_truck_length_set TEXT,_land_lines TEXT" +
                ");");

        // The composite key (_id, _owner_id) lets the same friend _id be stored once per owner; a
        // second row with the same pair conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS Friend ( _id INTEGER, _type INTEGER, "
                + "_name TEXT,_pic TEXT, _lon REAL,_lat REAL,_request_type REAL,_birthday TEXT," +
                "_gender INTEGER,_update_time INTEGER,_telephone TEXT,_position_time INTEGER,_address_city INTEGER,_truck_number TEXT," +
                "_truck_length REAL,_truck_load REAL,_truck_type INTEGER," +
                "_owner_id INTEGER,_truck_birth INTEGER,_order_count INTEGER,_nick_name TEXT,_common_lines TEXT," +
                "_authenticate_flag INTEGER,_number_authenticate_flag INTEGER,_avatar_authenticate_flag INTEGER," +
                "_last_price INTEGER,_last_price_time INTEGER," +
                "_fallow_flag INTEGER,_quoted_times_count INTEGER," +
                "_direction_city TEXT,"
                + "primary key(_id,_owner_id));");

        // Position samples keyed by _id, with _user_id and the coordinates stored as integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS Position (_id INTEGER primary key, "
                + "_user_id INTEGER,_lon INTEGER,_lat INTEGER,_update_time INTEGER,_location INTEGER" + ");");
        
        // Its columns include those the 61, 270, 274, 288 and 1300 steps add to Authenticate.
        db
                .execSQL("CREATE TABLE IF NOT EXISTS Authenticate (_id INTEGER primary key, "
                        + "_user_type INTEGER,_user_name TEXT,_truck_number TEXT,_id_number TEXT,_picture TEXT,_driving_license TEXT,_order_string TEXT," +
                		"_id_auth INTEGER,_avatar_auth INTEGER,_driving_license_auth INTEGER,_license_auth INTEGER," +
                		"_order_count INTEGER,_score REAL,_id_avatar_url TEXT," +
                		"_company_address TEXT,_company_name TEXT,_telephone TEXT," +
                		"_update_time INTEGER,_truck_birth INTEGER,_truck_type INTEGER,_truck_length TEXT,_truck_load REAL," +
                		"_good_comment_count INTEGER,_normal_comment_count INTEGER,_bad_comment_count INTEGER" +
                		",_price_count INTEGER," +
                		"_common_lines TEXT);");
        
        // One row per message and user pair; the same statement is repeated in the < 58 step.
        db.execSQL(" CREATE TABLE IF NOT EXISTS MessageReadRecord(_message_id INTEGER," +
        		"_user_id INTEGER,_read_time INTEGER, primary key (_message_id,_user_id))");
        
        // Same definition as the < 59 step.
        db.execSQL(" CREATE TABLE IF NOT EXISTS CitySupported(" +
				"_id INTEGER PRIMARY KEY," +
				"_type INTEGER," +
				"_update_time INTEGER" +
				")");
        
        // The last six columns, from _title to _change_sign, are those the < 1310 step adds to
        // DealItem on upgraded devices.
        db.execSQL("CREATE TABLE IF NOT EXISTS DealItem ( _id INTEGER PRIMARY KEY, _user_id INTEGER, _user_name TEXT," +
        		"_picture TEXT, _company_name TEXT," +
        		"_start INTEGER,_end INTEGER,_type INTEGER,_update_time INTEGER,_telephone TEXT" +
        		",_change INTEGER,_order_id INTEGER,_distance REAL,_cargo_order_status INTEGER" +
        		",_create_time INTEGER,_goods_length REAL,_goods_weight REAL,_truck_number TEXT,_owner_id INTEGER" +
        		",_pay_method INTEGER" +
        		",_title TEXT" +
        		",_picture_path TEXT" +
        		",_content TEXT" +
        		",_type_desc TEXT" +
        		",_detail_url TEXT" +
        		",_change_sign TEXT" +
        		");");
        
        // Matches the DealInfoItem created in the < 61 step and recreated in the < 288 step.
        db.execSQL("CREATE TABLE IF NOT EXISTS DealInfoItem ( _order_id INTEGER PRIMARY KEY, _driver_name TEXT," +
        		"_driver_id TEXT,_driver_truck_number TEXT," +
        		"_driver_phone TEXT,_driver_pic TEXT,_driver_id_card TEXT,_cargo_picture TEXT, " +
        		"_cargo_company_address TEXT, _cargo_name TEXT, " +
        		"_cargo_company_name TEXT, _cargo_phone TEXT,_cargo_id_card TEXT,_order_number TEXT," +
        		"_cargo_id_number TEXT,_evaluate_comment TEXT,_start INTEGER,_end INTEGER," +
        		"_type INTEGER,_service_fee INTEGER,_driver_fee INTEGER,_cargo_fee INTEGER,_update_time INTEGER" +
        		",_score_cargo INTEGER,_comment_cargo TEXT,_create_time INTEGER,_cargo_delivered_flag INTEGER" +
        		",_cargo_evaluate_score INTEGER,_deliver_time INTEGER" +
        		",_cargo_length REAL,_cargo_weight REAL" +
        		");");
        // Matches the < 62 step, including _comment, _score and the cargo size columns that the <
        // 64 step adds only for older tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS CarrierDealInfo ( _id INTEGER PRIMARY KEY, _user_name TEXT," +
        		"_picture TEXT, _start INTEGER,_end INTEGER,_type INTEGER,_update_time INTEGER" +
        		",_cargo_length REAL,_cargo_weight REAL" +
        		",_score INTEGER,_comment TEXT,_carrier_id INTEGER" +
        		");");
        
        // Keyed by the telephone text, so there is at most one row per telephone.
        db.execSQL("CREATE TABLE IF NOT EXISTS Promote (_user_name TEXT," +
        		"_telephone TEXT primary key," +
        		"_update_time INTEGER" +
        		",_install_time INTEGER" +
        		");");
        // One account row per _user_id; the same definition is in the < 287 step.
        db.execSQL("CREATE TABLE IF NOT EXISTS Accounts (_user_id INTEGER primary key," +
        		"_account TEXT , _password TEXT, _is_login INTEGER, " +
        		"_y_session TEXT, _user_type INTEGER, _update_time INTEGER " +
        		");");
        // ScoreGoods and the two tables after it have the same definitions as the < 288 step.
        db.execSQL("CREATE TABLE IF NOT EXISTS ScoreGoods (_id INTEGER primary key, " +
        		"_title TEXT,_description TEXT," +
        		"_picture TEXT,_score_price INTEGER,_order_value INTEGER," +
        		"_flag INTEGER,_goods_buy_count INTEGER,_update_time INTEGER" +
        		");");
        // Rows carry _owner_id, so bought items from several users can sit in one table.
        db.execSQL("CREATE TABLE IF NOT EXISTS ScoreGoodsBought (_id INTEGER primary key, " +
        		"_title TEXT,_description TEXT," +
        		"_picture TEXT,_score_price INTEGER," +
        		"_owner_id INTEGER,_flag INTEGER,_bought_time INTEGER" +
        		");");
        // Score gain records, one per _id, tagged with _owner_id and _gain_time.
        db.execSQL("CREATE TABLE IF NOT EXISTS ScoreGainRecord (_id INTEGER PRIMARY KEY," +
        		" _title TEXT,_description TEXT," +
        		"_score_gained INTEGER,_owner_id INTEGER,_flag INTEGER,_gain_time INTEGER" +
        		");");
        
        // In SQLite a non-INTEGER primary key still allows NULL unless NOT NULL is stated, so NOT
        // NULL here is what keeps _id from being NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS FocusLines (_id TEXT primary key not null," +
        		" _start_city INTEGER,_end_city INTEGER," +
        		"_create_time INTEGER,_update_time INTEGER,_owner_id INTEGER,_search_id INTEGER" +
        		",_new_count INTEGER,_push_flag INTEGER,_flag INTEGER" +
        		");");
        // The composite key (_id, _subscribe_id) lets the same goods _id appear once under each
        // subscription.
        db.execSQL("CREATE TABLE  IF NOT EXISTS SubsccribeMessages(" +
        		" _id INTEGER,_subscribe_id TEXT," +
        		"_user_id INTEGER,_read_flag INTEGER," +
        		"_start INTEGER,_end INTEGER, "
                + "_type INTEGER, "
                + "_contact_name TEXT,"
                + "_contact_number TEXT, "
                + "_weight REAL,_volume REAL,_truck_length REAL,_truck_type INTEGER,_description TEXT,_company_address TEXT,_company_name TEXT,_update_time INTEGER,_goods_pictures TEXT,_auth_flag INTEGER,_deal_count INTEGER,_message_count INTEGER,_is_nearby_subscribe INTEGER,_density_level INTEGER,_convey_fee INTEGER," +
                "_online_warrant_ INTEGER,_owner_id INTEGER," +
                "_truck_length_set TEXT,_land_lines TEXT," +
                " PRIMARY KEY(_id,_subscribe_id)" +
        		")");
        
        // Unlike the other tables, its columns use camelCase names such as _insuranceRates and
        // _updateTime, so queries must use those exact spellings.
        db.execSQL("CREATE TABLE IF NOT EXISTS insurance_type (_id TEXT primary key not null, " +
        		"_insuranceRates TEXT,_amountLimit INTEGER," +
                "_name TEXT,_franchise TEXT,_updateTime INTEGER,_available INTEGER,_type INTEGER" +
        		");");
        //--------------保险表---
        db.execSQL("CREATE TABLE IF NOT EXISTS InsurancePolicyItem (_id INTEGER primary key, " +
                "_owner_id INTEGER,_update_time INTEGER," +
                "_policy_number TEXT,_insurance_type TEXT," +
                "_franchise TEXT,_insurance_rate REAL," +
                "_amount_insured INTEGER,_premium INTEGER," +
                "_assured TEXT,_contact_number TEXT," +
                "_plate_number TEXT," +
                "_package_and_quantity TEXT," +
                "_cargo_name TEXT," +
                "_start_time INTEGER," +
                "_end_time INTEGER," +
                "_origin TEXT," +
                "_destination TEXT," +
                "_pay_status INTEGER," +
                "_create_time INTEGER" +
                ");");
        //--------------SimpleCache 简单缓存表--
        db.execSQL("CREATE TABLE IF NOT EXISTS SimpleCache (_name TEXT primary key, " +
                "_update_time INTEGER,data1 INTEGER,data2 TEXT,data3 TEXT" +
                ");");
        //----InnerApp 应用信息表----------
        db.execSQL("CREATE TABLE IF NOT EXISTS InnerApp ( _app_id INTEGER PRIMARY KEY , " +
        		"_app_name TEXT," +
                "_app_desc TEXT," +
                "_app_icon_url TEXT," +
                "_app_install_type TEXT," +
                "_app_is_visual INTEGER," +
                "_app_display_number INTEGER," +
                "_app_h5_url TEXT," +
                "_app_download_url TEXT," +
                "_app_version INTEGER," +
                "_enable_native_flag INTEGER," +
                "_app_component_name TEXT," +
                "_app_class_name TEXT," +
                "_app_category_type TEXT," +
                "_app_show_red_dot INTEGER," +
                "_inner_launch_url TEXT," +
                "_banner_url TEXT," +
                "_update_time INTEGER);");
        // The statement comes from the constant on FrequentGoods, so that table's shape is defined
        // there rather than in this class.
        db.execSQL(com.fentadex.logistics.consignor.model.FrequentGoods.SQL_CREATE_TABLE);
        //----------货源打过电话联系人表-------------
        db.execSQL("CREATE TABLE IF NOT EXISTS GoodsCallContact (_driver_id INTEGER primary key, " +
        		"_quoted_flag INTEGER,_in_my_car_flag INTEGER," +
        		" _driver_nick_name TEXT, _picture TEXT, _price INTEGER," +
        		" _city INTEGER, _avatar_authenticate INTEGER," +
        		" _telephone TEXT, _lon REAL, _lat REAL, " +
        		" INTEGER,_update_time INTEGER" +
        		");");
    }

    /**
     * Steps compare oldVersion with rising thresholds. For example, oldVersion 1111 runs the <
     * 1112, < 1200, < 1300 and < 1310 steps and skips < 1210, because 1111 is below its lower
     * bound of 1112. newVersion is read only in the rebuild branch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below 54 the schema is rebuilt instead of migrated: the listed tables are dropped with
        // IF EXISTS, so a table that is absent raises no error.
        if (oldVersion < 54) {
            String sql = "DROP TABLE IF EXISTS Versions";
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS UserProfile";
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS Trucks";
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS Goods";
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS MyGoods";
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS Friend";
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS Authenticate";
            db.execSQL(sql);
            sql = "DROP TABLE IF EXISTS GoodsInfo";
            db.execSQL(sql);

            // 表已按最新结构重建，后续步骤按新版本号判断
            oldVersion = newVersion;
            onCreate(db);
        }
        // Adds _user_id to Goods for databases from 54 upward.
        if (oldVersion < 55) {
            String sql = "ALTER TABLE Goods add column _user_id INTEGER";
            db.execSQL(sql);
        }
        
        // MessageReadRecord did not exist before 58; IF NOT EXISTS leaves an existing one
        // untouched.
        if (oldVersion < 58) {
            db.execSQL(" CREATE TABLE IF NOT EXISTS MessageReadRecord(_message_id INTEGER," +
            		"_user_id INTEGER,_read_time INTEGER, primary key (_message_id,_user_id))");
        }
        if (oldVersion < 59) {
            db.execSQL(" CREATE TABLE IF NOT EXISTS CitySupported(" +
            		"_id INTEGER PRIMARY KEY," +
            		"_type INTEGER," +
            		"_update_time INTEGER" +
            		")");
        }
        // SQLite accepts ADD without the COLUMN keyword; each ADD fails if the table lacks it or
        // already has that column.
        if (oldVersion < 60) {
            db.execSQL("ALTER TABLE Goods add _is_near_by INTEGER");
            db.execSQL("ALTER TABLE SubsccribeMessages add _is_nearby_subscribe INTEGER");
        }
        if (oldVersion < 61) {
            db.execSQL("ALTER TABLE Goods add _online_warrant_ INTEGER");
            db.execSQL("ALTER TABLE SubsccribeMessages add _online_warrant_ INTEGER");
            db.execSQL("ALTER TABLE SubsccribeMessages add _owner_id INTEGER");
            // This DealItem lacks the six columns of the < 1310 step, and those ALTERs do run on
            // such a device, because its oldVersion is below 1310 as well.
            db.execSQL("CREATE TABLE IF NOT EXISTS DealItem ( _id INTEGER PRIMARY KEY, _user_id INTEGER, _user_name TEXT," +
            		"_picture TEXT, _company_name TEXT," +
            		"_start INTEGER,_end INTEGER,_type INTEGER,_update_time INTEGER,_telephone TEXT" +
            		",_change INTEGER,_order_id INTEGER,_distance REAL,_cargo_order_status INTEGER" +
            		",_create_time INTEGER,_goods_length REAL,_goods_weight REAL,_truck_number TEXT,_owner_id INTEGER" +
            		",_pay_method INTEGER" +
            		");");
            // This DealInfoItem already has all its current columns, which is why later steps add
            // DealInfoItem columns only when oldVersion is at least 61.
            db.execSQL("CREATE TABLE IF NOT EXISTS DealInfoItem ( _order_id INTEGER PRIMARY KEY, _driver_name TEXT," +
            		"_driver_id TEXT,_driver_truck_number TEXT," +
            		"_driver_phone TEXT,_driver_pic TEXT,_driver_id_card TEXT,_cargo_picture TEXT, " +
            		"_cargo_company_address TEXT, _cargo_name TEXT, " +
            		"_cargo_company_name TEXT, _cargo_phone TEXT,_cargo_id_card TEXT,_order_number TEXT," +
            		"_cargo_id_number TEXT,_evaluate_comment TEXT,_start INTEGER,_end INTEGER," +
            		"_type INTEGER,_service_fee INTEGER,_driver_fee INTEGER,_cargo_fee INTEGER,_update_time INTEGER" +
            		",_score_cargo INTEGER,_comment_cargo TEXT,_create_time INTEGER,_cargo_delivered_flag INTEGER" +
            		",_cargo_evaluate_score INTEGER,_deliver_time INTEGER" +
            		",_cargo_length REAL,_cargo_weight REAL" +
            		");");
            // Adds the business license and company fields to Authenticate for databases from 54
            // to 60.
            db.execSQL("ALTER TABLE Authenticate add _license_auth INTEGER");
            db.execSQL("ALTER TABLE Authenticate add _company_name TEXT");
            db.execSQL("ALTER TABLE Authenticate add _company_address TEXT");
        }
        if (oldVersion < 62) {
            db.execSQL("ALTER TABLE Friend add _order_count INTEGER");
            db.execSQL("ALTER TABLE Friend add _truck_birth INTEGER");
            // Created with _comment, _score, _cargo_length and _cargo_weight already present,
            // hence the >= 62 guard on those columns in the < 64 step.
            db.execSQL("CREATE TABLE IF NOT EXISTS CarrierDealInfo ( _id INTEGER PRIMARY KEY, _user_name TEXT," +
            		"_picture TEXT, _start INTEGER,_end INTEGER,_type INTEGER,_update_time INTEGER" +
            		",_cargo_length REAL,_cargo_weight REAL" +
            		",_score INTEGER,_comment TEXT,_carrier_id INTEGER" +
            		");");
            
            // Adds _truck_birth to UserProfile, matching the column onCreate defines.
            db.execSQL("ALTER TABLE UserProfile ADD _truck_birth INTEGER");
        }
        if (oldVersion < 63) {
            // Lines and MyLines are only dropped; no statement here creates them again.
            db.execSQL(" DROP TABLE IF EXISTS Lines");
            db.execSQL(" DROP TABLE IF EXISTS MyLines");
            // The drop has to come first because FocusLines is built later by the < 1103 step with
            // IF NOT EXISTS, which would keep an older FocusLines if one were still present.
            db.execSQL(" DROP TABLE IF EXISTS FocusLines");// 务必先删掉FocusLines后再创建
            // Below 61 the DealInfoItem from the < 61 step already has _cargo_delivered_flag, and
            // adding it again would fail with a duplicate column error and abort the upgrade.
            if(oldVersion >= 61){
            	db.execSQL("ALTER TABLE DealInfoItem add _cargo_delivered_flag INTEGER");
            }
        }
        if (oldVersion < 64) {
        	// Only writes a log entry; it does not touch the schema.
        	Logger.info("Receiver", "sendBroadcast");
        	// Same lower bound as above: DealItem and DealInfoItem built in the < 61 step already
        	// have these two columns.
        	if(oldVersion >= 61){
        		db.execSQL("ALTER TABLE DealItem ADD _cargo_order_status INTEGER");
        		db.execSQL("ALTER TABLE DealInfoItem ADD _cargo_evaluate_score INTEGER");
        	}
        	// CarrierDealInfo created by the < 62 step already has these four columns, so they are
        	// added only to tables from 62 or later.
        	if(oldVersion >= 62){
        		db.execSQL("ALTER TABLE CarrierDealInfo ADD _comment TEXT");
        		db.execSQL("ALTER TABLE CarrierDealInfo ADD _score INTEGER");
        		db.execSQL("ALTER TABLE CarrierDealInfo ADD _cargo_length REAL");
        		db.execSQL("ALTER TABLE CarrierDealInfo ADD _cargo_weight REAL");
        	}
        	// Friend exists from the base schema, so this ADD needs no lower bound.
        	db.execSQL("ALTER TABLE Friend ADD _direction_city TEXT");
        }
        
        // The two >= 61 blocks skip DealItem and DealInfoItem columns that the < 61 step has
        // already created in this run.
        if (oldVersion < 270) {
        	if(oldVersion >= 61){
        		db.execSQL("ALTER TABLE DealInfoItem ADD _evaluate_comment TEXT");
        		db.execSQL("ALTER TABLE DealItem ADD _create_time INTEGER");
        		db.execSQL("ALTER TABLE DealItem ADD _goods_weight REAL");
        		db.execSQL("ALTER TABLE DealItem ADD _goods_length REAL");
        		db.execSQL("ALTER TABLE DealItem ADD _truck_number TEXT");
        	}
        	// Goods and MyGoods come from the base schema, so these ALTERs run for every
        	// oldVersion below 270.
        	db.execSQL("ALTER TABLE Goods ADD _density_level INTEGER");
        	db.execSQL("ALTER TABLE Goods ADD _convey_fee INTEGER");
        	db.execSQL("ALTER TABLE Goods ADD _deal_count INTEGER");
        	db.execSQL("ALTER TABLE Goods ADD _message_count INTEGER");
        	db.execSQL("ALTER TABLE MyGoods ADD _density_level INTEGER");
        	db.execSQL("ALTER TABLE MyGoods ADD _convey_fee INTEGER");
        	if(oldVersion >= 61){
        		db.execSQL("ALTER TABLE DealInfoItem ADD _score_cargo INTEGER");
        		db.execSQL("ALTER TABLE DealInfoItem ADD _comment_cargo TEXT");
        	}
        	db.execSQL("ALTER TABLE Authenticate ADD _score REAL");
        	db.execSQL("ALTER TABLE Authenticate ADD _order_count INTEGER");
        }
        // Adds the truck and route columns to Authenticate and _truck_length_set to Goods and
        // MyGoods.
        if(oldVersion < 274){
        	db.execSQL("ALTER TABLE Authenticate ADD _truck_birth INTEGER ");
        	db.execSQL("ALTER TABLE Authenticate ADD _truck_type INTEGER ");
        	db.execSQL("ALTER TABLE Authenticate ADD _truck_length TEXT ");
        	db.execSQL("ALTER TABLE Authenticate ADD _truck_load REAL ");
        	db.execSQL("ALTER TABLE Authenticate ADD _common_lines TEXT ");
        	// Adds _user_id to Trucks.
        	if(oldVersion >= 54){
        		db.execSQL("ALTER TABLE Trucks ADD _user_id INTEGER ");
        	}
        	db.execSQL("ALTER TABLE Goods ADD _truck_length_set TEXT");
        	db.execSQL("ALTER TABLE MyGoods ADD _truck_length_set TEXT");
        }
        // Promote is new here, so only CREATE is needed.
        if(oldVersion < 276){
        	db.execSQL("CREATE TABLE IF NOT EXISTS Promote (_user_name TEXT," +
            		"_telephone TEXT primary key," +
            		"_update_time INTEGER" +
            		",_install_time INTEGER" +
            		");");
        }
        // Creates the Accounts table, one row per _user_id.
        if(oldVersion < 287){
        	db.execSQL("CREATE TABLE IF NOT EXISTS Accounts (_user_id INTEGER primary key," +
            		"_account TEXT , _password TEXT, _is_login INTEGER, " +
            		"_y_session TEXT, _user_type INTEGER, _update_time INTEGER " +
            		");");
        }
        // The three score tables are new here, so they are only created.
        if(oldVersion < 288){
        	db.execSQL("CREATE TABLE IF NOT EXISTS ScoreGoods (_id INTEGER primary key, " +
        			"_title TEXT,_description TEXT," +
        			"_picture TEXT,_score_price INTEGER,_order_value INTEGER," +
        			"_flag INTEGER,_goods_buy_count INTEGER,_update_time INTEGER" +
        			");");
        	db.execSQL("CREATE TABLE IF NOT EXISTS ScoreGoodsBought (_id INTEGER primary key, " +
        			"_title TEXT,_description TEXT," +
        			"_picture TEXT,_score_price INTEGER," +
        			"_owner_id INTEGER,_flag INTEGER,_bought_time INTEGER" +
        			");");
        	db.execSQL("CREATE TABLE IF NOT EXISTS ScoreGainRecord (_id INTEGER PRIMARY KEY," +
        			" _title TEXT,_description TEXT," +
        			"_score_gained INTEGER,_owner_id INTEGER,_flag INTEGER,_gain_time INTEGER" +
        			");");
        	db.execSQL("ALTER TABLE Authenticate ADD _good_comment_count INTEGER");
        	db.execSQL("ALTER TABLE Authenticate ADD _normal_comment_count INTEGER");
        	db.execSQL("ALTER TABLE Authenticate ADD _bad_comment_count INTEGER");
        	db.execSQL("ALTER TABLE Authenticate ADD _order_string TEXT");
        	// Dropping DealInfoItem discards its rows, and recreating it gives the full current
        	// columns. Earlier ALTERs on it in the same run are replaced, but they must still
        	// succeed first, which is why they keep their >= 61 guards.
        	db.execSQL("DROP TABLE IF EXISTS DealInfoItem");
        	db.execSQL("CREATE TABLE IF NOT EXISTS DealInfoItem ( _order_id INTEGER PRIMARY KEY, _driver_name TEXT," +
        			"_driver_id TEXT,_driver_truck_number TEXT," +
        			"_driver_phone TEXT,_driver_pic TEXT,_driver_id_card TEXT,_cargo_picture TEXT, " +
        			"_cargo_company_address TEXT, _cargo_name TEXT, " +
        			"_cargo_company_name TEXT, _cargo_phone TEXT,_cargo_id_card TEXT,_order_number TEXT," +
        			"_cargo_id_number TEXT,_evaluate_comment TEXT,_start INTEGER,_end INTEGER," +
        			"_type INTEGER,_service_fee INTEGER,_driver_fee INTEGER,_cargo_fee INTEGER,_update_time INTEGER" +
        			",_score_cargo INTEGER,_comment_cargo TEXT,_create_time INTEGER,_cargo_delivered_flag INTEGER" +
        			",_cargo_evaluate_score INTEGER,_deliver_time INTEGER" +
        			",_cargo_length REAL,_cargo_weight REAL" +
        			");");
        }
        // Builds FocusLines after the < 63 drop, and SubsccribeMessages if it is absent.
        if(oldVersion < 1103){
        	db.execSQL("CREATE TABLE IF NOT EXISTS FocusLines (_id TEXT primary key not null," +
            		" _start_city INTEGER,_end_city INTEGER," +
            		"_create_time INTEGER,_update_time INTEGER,_owner_id INTEGER,_search_id INTEGER" +
            		",_new_count INTEGER,_push_flag INTEGER,_flag INTEGER" +
            		");");
        	db.execSQL("CREATE TABLE  IF NOT EXISTS SubsccribeMessages(" +
            		" _id INTEGER,_subscribe_id TEXT," +
            		"_user_id INTEGER,_read_flag INTEGER," +
            		"_start INTEGER,_end INTEGER, "
                    + "_type INTEGER, "
                    + "_contact_name TEXT,"
                    + "_contact_number TEXT, "
                    + "_weight REAL,_volume REAL,_truck_length REAL,_truck_type INTEGER,_description TEXT,_company_address TEXT,_company_name TEXT,_update_time INTEGER,_goods_pictures TEXT,_auth_flag INTEGER,_deal_count INTEGER,_message_count INTEGER,_is_nearby_subscribe INTEGER,_density_level INTEGER,_convey_fee INTEGER," +
                    "_online_warrant_ INTEGER,_owner_id INTEGER," +
                    "_truck_length_set TEXT,_land_lines TEXT," +
                    " PRIMARY KEY(_id,_subscribe_id)" +
            		")");
        }
        // Creates SimpleCache, InsurancePolicyItem and insurance_type, each with the same
        // definition as onCreate.
        if(oldVersion < 1111){
        	db.execSQL("CREATE TABLE IF NOT EXISTS SimpleCache (_name TEXT primary key, " +
                    "_update_time INTEGER,data1 INTEGER,data2 TEXT,data3 TEXT" +
                    ");");
        	db.execSQL("CREATE TABLE IF NOT EXISTS InsurancePolicyItem (_id INTEGER primary key, " +
        			"_owner_id INTEGER,_update_time INTEGER," +
        			"_policy_number TEXT,_insurance_type TEXT," +
        			"_franchise TEXT,_insurance_rate REAL," +
        			"_amount_insured INTEGER,_premium INTEGER," +
        			"_assured TEXT,_contact_number TEXT," +
        			"_plate_number TEXT," +
        			"_package_and_quantity TEXT," +
        			"_cargo_name TEXT," +
        			"_start_time INTEGER," +
        			"_end_time INTEGER," +
        			"_origin TEXT," +
        			"_destination TEXT," +
        			"_pay_status INTEGER," +
        			"_create_time INTEGER" +
        			");");
        	db.execSQL("CREATE TABLE IF NOT EXISTS insurance_type (_id TEXT primary key not null, " +
            		"_insuranceRates TEXT,_amountLimit INTEGER," +
                    "_name TEXT,_franchise TEXT,_updateTime INTEGER,_available INTEGER,_type INTEGER" +
            		");");
        }
        // Rebuilding Trucks discards its rows. The new table includes _request_id and _user_id, so
        // the later ALTERs for Trucks are skipped for these devices.
        if(oldVersion < 1112){
        	db.execSQL("DROP TABLE IF EXISTS Trucks");
        	db.execSQL("CREATE TABLE IF NOT EXISTS Trucks (_id INTEGER primary key, "
                    + "_travel_type INTEGER(1),"
                    + "_truck_load REAL, _truck_length REAL, _truck_type INTEGER(1),"
                    + "_contact TEXT, _telephone TEXT," + "_type INTEGER(1),"
                    + "_start INTEGER(4)," + "_end INTEGER(4),_update_time INTEGER,"
                    + "_number TEXT," + "_tranfer TEXT,_discription TEXT,"
                    + "_picture TEXT," + "_routine_lines TEXT,"
                    + "_latest_city_code INTEGER," + "_latest_lat REAL,"
                    + "_latest_lon REAL,"
                    + "_auth_flag INTEGER,_is_voip INTEGER,_request_id TEXT,_user_id INTEGER);");
        }
        if(oldVersion < 1200){
        	db.execSQL("CREATE TABLE IF NOT EXISTS InnerApp ( _app_id INTEGER PRIMARY KEY , " +
        			"_app_name TEXT," +
                    "_app_desc TEXT," +
                    "_app_icon_url TEXT," +
                    "_app_install_type TEXT," +
                    "_app_is_visual INTEGER," +
                    "_app_display_number INTEGER," +
                    "_app_h5_url TEXT," +
                    "_app_download_url TEXT," +
                    "_app_version INTEGER," +
                    "_enable_native_flag INTEGER," +
                    "_app_component_name TEXT," +
                    "_app_class_name TEXT," +
                    "_app_category_type TEXT," +
                    "_app_show_red_dot INTEGER," +
                    "_inner_launch_url TEXT," +
                    "_banner_url TEXT," +
                    "_update_time INTEGER);");
        }
        // The lower bound excludes devices below 1112, whose Trucks table was rebuilt in the <
        // 1112 step of this same run with _request_id already present.
        if(oldVersion < 1210 && oldVersion >= 1112){
        	db.execSQL("ALTER TABLE Trucks ADD _request_id TEXT");
        }
        if(oldVersion < 1300){
        	// One row per _driver_id; the statement matches the one in onCreate.
        	db.execSQL("CREATE TABLE IF NOT EXISTS GoodsCallContact (_driver_id INTEGER primary key, " +
            		"_quoted_flag INTEGER,_in_my_car_flag INTEGER," +
            		" _driver_nick_name TEXT, _picture TEXT, _price INTEGER," +
            		" _city INTEGER, _avatar_authenticate INTEGER," +
            		" _telephone TEXT, _lon REAL, _lat REAL, " +
            		" INTEGER,_update_time INTEGER" +
            		");");
        	// Clears all Friend rows and keeps the table, so the four new columns are added to an
        	// empty table and earlier rows are gone.
        	db.execSQL(" DELETE FROM Friend");
        	db.execSQL(" ALTER TABLE Friend ADD _fallow_flag INTEGER");
        	db.execSQL(" ALTER TABLE Friend ADD _last_price_time INTEGER");
        	db.execSQL(" ALTER TABLE Friend ADD _last_price INTEGER");
        	db.execSQL(" ALTER TABLE Friend ADD _quoted_times_count INTEGER");
        	// Below 1200 the InnerApp table from the < 1200 step already has _app_category_type;
        	// from 1200 upward its rows are cleared and the column is added.
        	if(oldVersion >= 1200){
        		db.execSQL(" DELETE FROM InnerApp");
        		db.execSQL(" ALTER TABLE InnerApp ADD _app_category_type TEXT");
        	}
        	db.execSQL(" ALTER TABLE Authenticate ADD _price_count INTEGER");
        	// DealItem from the < 61 step already has _pay_method, so it is added only from 61
        	// upward.
        	if(oldVersion >= 61){
        		db.execSQL(" ALTER TABLE DealItem ADD _pay_method INTEGER");
        	}
        }
        // The threshold equals DB_VERSION, so this is the last step any current upgrade runs. It
        // gives DealItem the six columns onCreate already defines.
        if(oldVersion < 1310){
        	db.execSQL("ALTER TABLE DealItem ADD _title TEXT");
        	db.execSQL("ALTER TABLE DealItem ADD _content TEXT");
        	db.execSQL("ALTER TABLE DealItem ADD _type_desc TEXT");
        	db.execSQL("ALTER TABLE DealItem ADD _picture_path TEXT");
        	db.execSQL("ALTER TABLE DealItem ADD _change_sign TEXT");
        	db.execSQL("ALTER TABLE DealItem ADD _detail_url TEXT");
        }
    }
    
    
}
