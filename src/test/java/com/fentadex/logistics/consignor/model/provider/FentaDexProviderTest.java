package com.fentadex.logistics.consignor.model.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import app.model.CitySupportedModel;
import app.model.Goods;
import app.model.MessageReadRecord;
import app.model.SubscribeMessage;
import app.model.UserProfile;
import app.provider.AccountStore;
import app.provider.CitySupportedDao;
import app.provider.GoodsDao;
import app.provider.ReadStatusDao;

/** The provider's queries and inserts that home, the market and the cargo detail use, through the app's DAOs. */
@RunWith(RobolectricTestRunner.class)
public class FentaDexProviderTest {

    private static final long USER = 42;
    private Application app;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putLong("userId", USER).commit();
    }

    // ---- MessageReadRecord: the cargo detail marks a cargo read; lists read it back ----

    @Test
    public void readRecordsAreKeptPerUserForThreeDays() {
        long now = System.currentTimeMillis();
        ReadStatusDao dao = ReadStatusDao.getInstance();
        dao.insertRecord(app, new MessageReadRecord(7, USER, now));
        dao.insertRecord(app, new MessageReadRecord(7, USER, now)); // again: replaced, not doubled
        dao.insertRecord(app, new MessageReadRecord(8, USER + 1, now));
        dao.insertRecord(app, new MessageReadRecord(9, USER, now - 4L * 24 * 3600 * 1000));
        HashSet ids = dao.getReadMessageIds(app, USER);
        assertEquals(new HashSet<>(Arrays.asList(7L)), ids);
        Cursor all = app.getContentResolver().query(MessageReadRecord.CONTENT_URI, null, null, null, null);
        assertEquals(3, all.getCount());
        all.close();
        assertEquals(MessageReadRecord.CONTENT_TYPE_ITEM, app.getContentResolver().getType(MessageReadRecord.CONTENT_URI));
    }

    // ---- Goods: the market stores found and nearby cargo ----

    @Test
    public void marketCargoIsStoredAndDeletedByNearbyFlag() throws Exception {
        Goods found = new Goods(cargo(101, "钢材"));
        Goods nearby = new Goods(cargo(102, "水泥"));
        nearby.setNearBy(1);
        List<Goods> list = new ArrayList<>();
        list.add(found);
        list.add(nearby);
        GoodsDao.getInstance().insertNearbyList(app, list);
        GoodsDao.getInstance().insertNearby(app, found); // the message id keys the row

        Cursor cursor = app.getContentResolver().query(Goods.CONTENT_URI, null, null, null, Goods.ID + " ASC");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        Goods read = new Goods(cursor);
        cursor.close();
        assertEquals(101, read.getMessageId());
        assertEquals("钢材", read.getDescription());
        assertEquals("9.6,0", read.getTruckLengthSet());
        assertEquals(150000, read.getCharges());
        assertEquals(5, read.getUserId());

        GoodsDao.getInstance().deleteNearby(app, 1);
        cursor = app.getContentResolver().query(Goods.CONTENT_URI, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    // ---- SubsccribeMessages: the cargo detail writes the read flag of a pushed cargo ----

    @Test
    public void subscribedCargoReadFlagIsWrittenBack() throws Exception {
        SubscribeMessage message = new SubscribeMessage(cargo(201, "钢材"), "sub-1", 0);
        app.getContentResolver().insert(SubscribeMessage.CONTENT_URI, message.toContentValues());
        message.setReadFlag(1);
        app.getContentResolver().insert(SubscribeMessage.CONTENT_URI, message.toContentValues());
        Cursor cursor = app.getContentResolver().query(SubscribeMessage.CONTENT_URI, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        SubscribeMessage read = new SubscribeMessage(cursor);
        cursor.close();
        assertEquals(1, read.getReadFlag());
        assertEquals(201, read.getMessageId());
        assertEquals(USER, read.getOwnerId());
    }

    // ---- CitySupported: the supported cities list ----

    @Test
    public void supportedCitiesAreSavedAndReadAsCities() {
        List<CitySupportedModel> cities = new ArrayList<>();
        cities.add(new CitySupportedModel(110000, 2, 500));
        CitySupportedDao.getInstance().saveCities(app, cities);
        assertEquals(500, CitySupportedDao.getInstance().getLatestUpdateTime(app));
        // the whole country (city 0, type 1) leaves no other row
        cities.add(new CitySupportedModel(0, 1, 300));
        CitySupportedDao.getInstance().saveCities(app, cities);
        assertEquals(300, CitySupportedDao.getInstance().getLatestUpdateTime(app));
        List shown = CitySupportedDao.getInstance().getCities(app);
        assertEquals(1, shown.size());
        assertEquals("全国", ((app.confirm.City) shown.get(0)).getName());
    }

    // ---- UserProfile: home asks for the company data that the stored profile lacks ----

    @Test
    public void profileIsStoredAndReadByTheUsersId() {
        UserProfile profile = new UserProfile();
        profile.setUserId(USER);
        profile.setUserName("张三");
        profile.setUpdateTime(1234);
        profile.setCompanyName("顺达物流");
        AccountStore.getInstance().insertAccount(app, profile);
        profile.setUpdateTime(2345);
        AccountStore.getInstance().insertAccount(app, profile); // the id keys the row
        UserProfile read = AccountStore.getInstance().queryById(app, USER);
        assertEquals("张三", read.getUserName());
        assertEquals("顺达物流", read.getCompanyName());
        assertNull(read.getCompanyAddress());
        assertEquals(2345, AccountStore.getInstance().queryLatestUpdateTime(app));
        assertNull(AccountStore.getInstance().queryById(app, USER + 1));
    }

    // ---- CitySupported as the supported cities list's loader queries it ----

    @Test
    public void supportedCitiesLoaderSelectsTypeOneInIdOrder() {
        // the rows as CitySupportedDao.saveCities inserts them
        for (CitySupportedModel city : Arrays.asList(new CitySupportedModel(320000, 1, 10),
                new CitySupportedModel(110000, 1, 20), new CitySupportedModel(440000, 2, 30))) {
            app.getContentResolver().insert(CitySupportedModel.CONTENT_URI, city.toContentValues());
        }
        Cursor cursor = app.getContentResolver().query(CitySupportedModel.CONTENT_URI,
                null, "_type=?", new String[]{"1"}, "_id ASC");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(110000, new CitySupportedModel(cursor).getCityId());
        cursor.moveToNext();
        assertEquals(320000, new CitySupportedModel(cursor).getCityId());
        cursor.close();
    }

    // ---- city: the bundled city database is copied out on first use ----

    @Test
    public void cityDatabaseIsCopiedWholeFromACompressedResource() throws Exception {
        // a resource stored compressed reads through an inflater, whose available() is not its length
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (InputStream raw = app.getResources().openRawResource(com.fentadex.logistics.consignor.R.raw.place);
             DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = raw.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        final Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new InflaterInputStream(new ByteArrayInputStream(deflated.toByteArray()));
            }
        };
        Context device = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        Field handle = CityDatabase.class.getDeclaredField("database");
        handle.setAccessible(true);
        handle.set(null, null);
        device.getDatabasePath("place2").delete();
        try {
            Cursor cursor = CityDatabase.openCityDatabase(device).rawQuery("select count(*) from city", null);
            cursor.moveToFirst();
            assertEquals(8, cursor.getInt(0));
            cursor.close();
        } finally {
            SQLiteDatabase opened = (SQLiteDatabase) handle.get(null);
            if (opened != null) {
                opened.close();
            }
            handle.set(null, null);
        }
    }

    @Test
    public void emptyTablesReadAsNothing() {
        assertEquals(0, CitySupportedDao.getInstance().getLatestUpdateTime(app));
        assertTrue(ReadStatusDao.getInstance().getReadMessageIds(app, USER).isEmpty());
        assertFalse(CitySupportedDao.getInstance().getCities(app).iterator().hasNext());
    }

    /** A cargo as the server sends it (Goods and SubscribeMessage read the same keys). */
    private static JSONObject cargo(long messageId, String description) throws Exception {
        return new JSONObject("{\"messageId\":" + messageId + ",\"weight\":12,\"capacity\":3,\"truckType\":1,"
                + "\"contact\":\"李四\",\"telephone\":\"13198765432\",\"type\":1,\"start\":0,\"end\":0,"
                + "\"updateTime\":1000,\"description\":\"" + description + "\",\"truckLength\":9.6,"
                + "\"companyAddress\":\"\",\"companyName\":\"顺达物流\",\"landlines\":\"\",\"userId\":5,"
                + "\"cargoType\":2,\"charges\":150000,\"orderCount\":0,\"truckLengthSet\":\"9.6,0\"}");
    }
}
