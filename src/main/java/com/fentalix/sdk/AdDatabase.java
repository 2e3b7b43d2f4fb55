/*
 * Keeps cached ad records and a per-package download record in a private SQLite database named
 * mobi_ads, reached through a lazily created singleton. getInstance opens the database and the
 * constructor builds or rebuilds the two tables, so every other method relies on the static
 * database handle being set first. Ads are written as HotServerAdEntity rows through
 * entityToValues and getInsertAdSql and read back through cursorToEntity, while mt rows are keyed
 * by package name. Expiry checks compare stored millisecond timestamps against an hour count read
 * from SdkPreferences under pg_ct, defaulting to 12.
 */
package com.fentalix.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 广告数据库
 */
public class AdDatabase {

    /**
     * Shared by every instance and set only inside getInstance, before instance is published;
     * close sets it back to null.
     */
    private static SQLiteDatabase database;

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully constructed object,
     * which the double-checked locking below depends on.
     */
    private static volatile AdDatabase instance;

    public static AdDatabase getInstance() {
        // The second check inside the lock stops two threads that both saw null from each opening
        // the database and running createTables.
        if (instance == null) {
            synchronized (AdDatabase.class) {
                if (instance == null) {
                    try {
                        Context cxt = ADSDK.getContext();
                        // Opened before the constructor runs because createTables reads this
                        // static field; if opening throws, instance stays null and the next call
                        // tries again.
                        database = cxt.openOrCreateDatabase("mobi_ads", Context.MODE_PRIVATE, null);
                        instance = new AdDatabase();
                    } catch (Exception e) {
                        throw e;
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Every new instance, including one made after close, checks the schema version and creates
     * any missing table.
     */
    private AdDatabase() {
        createTables();
    }


    /**
     * Returns a new list holding every ads row; after a query error it is empty or holds only the
     * rows read before the failure.
     */
    private List<HotServerAdEntity> getAllAds() {
        List<HotServerAdEntity> all = new ArrayList<>();
        fillAds(all);
        return all;
    }


    /**
     * 建表
     */
    private void createTables() {
        // A stored version below 4, including a newly created database at version 0, drops both
        // tables and sets version 4; the checks below then recreate them with the current columns,
        // so cached data does not survive this step.
        int dbVer = database.getVersion();
        if (dbVer < 4) {
            SdkLog.formatMessage("db update,db version old version=" + dbVer + " new version = " + 4);
            database.execSQL("DROP TABLE IF EXISTS ads");
            database.execSQL("DROP TABLE IF EXISTS mt");
            database.setVersion(4);
        }

        if (!tableExists(database, "ads")) {
            // app_info_id is UNIQUE ON CONFLICT REPLACE, so storing an ad whose app_info_id is
            // already present removes the old row and inserts the new one. Columns marked not null
            // make an insert with a null title, URL, template, offers or count fail with a
            // constraint error.
            database.execSQL("create table ads (_id integer primary key autoincrement, app_info_id int UNIQUE ON CONFLICT REPLACE, title text not null, " +
                    " transactionId text, " +
                    " icon_url text not null, " +
                    " cover_url text not null, " +
                    " desc text not null, " +
                    " rating text not null, " +
                    " favors text not null, " +
                    " package_name text not null, " +
                    " imp_temp text not null, " +
                    " click_temp text not null, " +
                    " offers text not null, " +
                    " category text, " +
                    " rv_cache_time int not null, " +
                    " rv_value text , " +
                    " create_time text , " +
                    " rv_status int not null, " +
                    " rv_retry_count int not null, " +
                    " click_status int not null, " +
                    " offer_id text, " +
                    " uuid text," +
                    " extra_info text " +
                    ");");
            // Also set here so that a table created outside the upgrade branch still leaves the
            // version at 4.
            database.setVersion(4);
            SdkLog.formatMessage("create table mobi_ads");
        }
        if (!tableExists(database, "mt")) {
            // package_name is unique with REPLACE on conflict, so mt holds at most one row per
            // package; rv_cache_time is stored as text that later code parses as a millisecond
            // timestamp.
            database.execSQL("create table mt (_id integer primary key autoincrement," +
                    " package_name text not null UNIQUE ON CONFLICT REPLACE, " +
                    " rv_value text , " +
                    " click_temp text not null, " +
                    " rv_cache_time text not null " +
                    " );");
            database.setVersion(4);
            SdkLog.formatMessage("create table mt");
        }

    }


    /**
     * Appends to the caller's list instead of replacing it, so items already in the list are kept.
     */
    private void fillAds(List<HotServerAdEntity> list) {
        List<HotServerAdEntity> listADS = queryAllAds();
        list.addAll(listADS);
    }


    /**
     * Converts every ads row in table order with cursorToEntity; the finally block closes the
     * cursor whether or not a row fails to convert.
     */
    private List<HotServerAdEntity> queryAllAds() {
        Cursor c = null;
        List<HotServerAdEntity> result = new ArrayList<>();
        try {
            c = database.rawQuery("select * from ads", null);
            // An empty table skips the loop and the method returns an empty list.
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    HotServerAdEntity entity = cursorToEntity(c);
                    result.add(entity);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return result;
    }

    /**
     * Each column is looked up by name, so the query must return all of them; both callers use
     * select * or a null projection, and they catch any exception thrown here.
     */
    private HotServerAdEntity cursorToEntity(Cursor cursor) {
        HotServerAdEntity entity = new HotServerAdEntity();
        entity.setApp_info_id((cursor.getInt(cursor.getColumnIndex("app_info_id"))));
        entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        entity.setTransactionId(cursor.getString(cursor.getColumnIndex("transactionId")));
        entity.setIcon_url(cursor.getString(cursor.getColumnIndex("icon_url")));
        entity.setCover_url(cursor.getString(cursor.getColumnIndex("cover_url")));
        entity.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
        entity.setRating(cursor.getString(cursor.getColumnIndex("rating")));
        entity.setFavors(cursor.getString(cursor.getColumnIndex("favors")));
        entity.setPackage_name(cursor.getString(cursor.getColumnIndex("package_name")));
        entity.setCategory(cursor.getString(cursor.getColumnIndex("category")));
        entity.setRv_cache_time((cursor.getInt(cursor.getColumnIndex("rv_cache_time"))));
        entity.setRv(cursor.getString(cursor.getColumnIndex("rv_value")));
        entity.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")));
        entity.setRv_status((cursor.getInt(cursor.getColumnIndex("rv_status"))));
        entity.setRv_retry_count((cursor.getInt(cursor.getColumnIndex("rv_retry_count"))));
        entity.setOffer_id(cursor.getString(cursor.getColumnIndex("offer_id")));
        entity.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
        entity.setExtra_info(cursor.getString(cursor.getColumnIndex("extra_info")));
        entity.setClick_status((cursor.getInt(cursor.getColumnIndex("click_status"))));

        entity.setClick_temp(cursor.getString(cursor.getColumnIndex("click_temp")));
        entity.setImp_temp(cursor.getString(cursor.getColumnIndex("imp_temp")));
        // offers is stored as the JSON text produced by getOffersJson on insert, so
        // parseOffersJson rebuilds the value here.
        entity.setOffers(entity.parseOffersJson(cursor.getString(cursor.getColumnIndex("offers"))));
        return entity;
    }


    /**
     * 添加一条数据
     */
    public void insertAd(HotServerAdEntity entity) {
        // A failing insert, such as a null value for a not null column, is caught as SQLException
        // and only printed, so callers cannot tell the row was not stored.
        try {
            final Object[] bindArgs = entityToValues(entity);
            // The array from entityToValues is bound by position to the 22 placeholders of
            // getInsertAdSql.
            database.execSQL(getInsertAdSql(), bindArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步下载状态的应用
     */
    public void syncDownloadRecord(String packageName, String rvValue, String clickTemp, String rvCacheTime) {
        // Stores or replaces the mt row for packageName; because of INSERT OR REPLACE and the
        // unique package_name, a second call for the same package overwrites all four values.
        try {
            SdkLog.formatMessage(" --------syncDM -------- " + packageName + ":::::" + getInsertMtSql());
            final Object[] bindArgs = {packageName, rvValue, clickTemp, rvCacheTime};
            database.execSQL(getInsertMtSql(), bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These 22 values must keep exactly the column order of getInsertAdSql, since they are bound
     * by position; moving or adding a field in only one place shifts every later value into the
     * wrong column.
     */
    private Object[] entityToValues(HotServerAdEntity entity) {
        Object[] values = {
                entity.getApp_info_id(),
                entity.getTitle(),
                entity.getTransactionId(),
                entity.getIcon_url(),
                entity.getCover_url(),
                entity.getDesc(),
                entity.getRating(),
                entity.getFavors(),
                entity.getPackage_name(),
                entity.getClick_temp(),
                entity.getImp_temp(),
                entity.getOffersJson(),
                entity.getCategory(),
                entity.getRv_cache_time(),
                entity.getRv(),
                entity.getCreate_time(),
                entity.getRv_status(),
                entity.getRv_retry_count(),
                entity.getClick_status(),
                entity.getOffer_id(),
                entity.getUuid(),
                entity.getExtra_info()
        };
        return values;
    }


    /**
     * INSERT OR REPLACE makes a row with an existing app_info_id replace the old one instead of
     * raising a conflict; the statement text is rebuilt on every call.
     */
    private String getInsertAdSql() {
        final StringBuilder sql = new StringBuilder();
        sql.append("INSERT OR REPLACE INTO ads");
        sql.append('(').
                append("app_info_id").append(',').
                append("title").append(',').
                append("transactionId").append(',').
                append("icon_url").append(',').
                append("cover_url").append(',').
                append("desc").append(',').
                append("rating").append(',').
                append("favors").append(',').
                append("package_name").append(',').
                append("click_temp").append(',').
                append("imp_temp").append(',').
                append("offers").append(',').
                append("category").append(',').
                append("rv_cache_time").append(',').
                append("rv_value").append(',').
                append("create_time").append(',').
                append("rv_status").append(',').
                append("rv_retry_count").append(',').
                append("click_status").append(',').
                append("offer_id").append(',').
                append("uuid").append(',').
                append("extra_info").
                append(')');
        sql.append("VALUES (").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?,").
                append("?").
                append(" ) ;");
        return sql.toString();
    }

    /**
     * Four placeholders bound in the order package name, rv_value, click_temp, rv_cache_time,
     * matching the array built in syncDownloadRecord.
     */
    public String getInsertMtSql() {
        final StringBuilder sql = new StringBuilder();
        sql.append("INSERT OR REPLACE INTO mt");
        sql.append('(').
                append("package_name").append(',').
                append("rv_value").append(',').
                append("click_temp").append(',').
                append("rv_cache_time").
                append(')');
        sql.append("VALUES (").
                append("?,").
                append("?,").
                append("?,").
                append("?").
                append(" ) ;");
        return sql.toString();
    }

    /**
     * 使用事务插入多条广告数据
     */
    public void insertAllAds(List<HotServerAdEntity> list) {
        // Null or empty input returns before any transaction is opened.
        if (list == null || list.isEmpty()) return;
        // All rows go into one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch, so the table gets either the
        // entire list or none of it.
        database.beginTransaction();
        try {
            String sql = getInsertAdSql();
            Iterator<HotServerAdEntity> iterator = list.iterator();
            // Holds the list's monitor while iterating, which only excludes other code that also
            // synchronizes on the same list object.
            synchronized (list) {
                while (iterator.hasNext()) {
                    final Object[] bindArgs = entityToValues(iterator.next());
                    database.execSQL(sql, bindArgs);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }


    /**
     * Counts sqlite_master entries of type table with the trimmed name; an empty name or a query
     * failure yields false, which makes createTables try to create the table.
     */
    private boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        boolean result = false;
        if (TextUtils.isEmpty(tableName))
            return result;
        try {
            cursor = db.rawQuery("select count(*) as c from sqlite_master where type ='table' and name ='" + tableName.trim() + "' ", null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }


    /**
     * Loads all ads first, then asks AdCacheHelper.isCreateTimeExpired about each one; an expired
     * entry is deleted by package name, which removes every ads row with that package, and a
     * failure on one entry does not stop the loop.
     */
    public void deleteExpiredAds(Context cxt) {
        List<HotServerAdEntity> all = getAllAds();
        for (HotServerAdEntity data : all) {
            boolean isExpr = AdCacheHelper.isCreateTimeExpired(cxt, data);
            if (isExpr) {
                try {
                    AdDatabase.getInstance().deleteRows("ads", data.getPackage_name());
                    SdkLog.error("---------delete expreid data,--pkg=" + data.getPackage_name());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除过期的 mt数据
     */
    public void deleteExpiredMt(Context cxt) {
        // Collects the packages whose rv_cache_time is older than pg_ct hours, and deletes them
        // only after the cursor is closed, together in one transaction through deletePackages.
        Cursor c = null;
        List<String> packages = new ArrayList<>();
        try {
            c = database.rawQuery("select * from mt", null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // A null or non-numeric rv_cache_time throws here, ends the scan through the
                    // catch below, and leaves only the packages gathered so far for deletion.
                    long createTime = Long.parseLong(c.getString(c.getColumnIndex("rv_cache_time")));
                    String packageName = c.getString(c.getColumnIndex("package_name"));
                    SdkLog.formatMessage("deleteDM------------- " + packageName + ":::" + createTime);
                    int ctTime = SdkPreferences.getInt2(cxt, "pg_ct", 12);
                    // With the default pg_ct of 12 the limit is 12*60*60*1000 = 43,200,000 ms, so
                    // a row stored 12 hours and 1 ms ago is collected while one exactly 12 hours
                    // old is kept.
                    if ((System.currentTimeMillis() - createTime) > ctTime * 60 * 60 * 1000) {
                        if (!TextUtils.isEmpty(packageName)) {
                            SdkLog.formatMessage("deleteDM-------add------ " + packageName);
                            packages.add(packageName);
                        }
                    }
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }

        if (!packages.isEmpty()) {
            deletePackages("mt", packages);
        }
    }


    public void deleteAdByPackage(String packageName) {
        deleteRows("ads", packageName);
    }


    /**
     * 删除指定表中指定包名的数据
     */
    public void deleteRows(String tableName, String packageName) {
        // An empty table or package name does nothing; the table name is written into the SQL text
        // while the package name is bound as an argument.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(tableName)) return;

        try {
            database.execSQL("delete from " + tableName + " where package_name=?", new Object[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用事务删除多个应用的数据
     */
    public void deletePackages(String tableName, List<String> packages) {
        if (TextUtils.isEmpty(tableName)) return;
        if (packages == null || packages.isEmpty()) return;
        // The deletes commit together, or, if one throws, endTransaction rolls all of them back.
        database.beginTransaction();
        try {
            for (String packageName : packages) {
                database.execSQL("delete from " + tableName + " where package_name=?", new Object[]{packageName});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 判断应用的缓存记录是否可用：缓存时间没有过期，mt 表还要求 rv_value 不为空
     */
    public boolean isCacheValid(Context cxt, String tableName, String packageName) {
        // Returns true only when a row for the package exists and passes its table's checks below;
        // for a table other than ads or mt, any existing row counts as valid, and any exception
        // leads to false.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(tableName)) return false;
        Cursor cursor = null;
        try {
            cursor = database.query(tableName, null,
                    "package_name=?", new String[]{packageName}, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    SdkLog.formatMessage("checkDB --------------------- " + tableName);
                    if ("ads".equals(tableName)) {
                        String createTime = cursor.getString(cursor.getColumnIndex("create_time"));
                        // An empty create_time skips the age check, so that row counts as valid.
                        if (!TextUtils.isEmpty(createTime)) {
                            //3600000 一小时
                            int ctTime = SdkPreferences.getInt2(cxt, "pg_ct", 12);
                            SdkLog.formatMessage("checkDB --------------------- " + createTime);
                            // Age is cut down to whole hours before comparing: with pg_ct 12, a
                            // row 11 h 59 min old gives 11 and stays valid, while one 12 h old
                            // gives 12 and is invalid. A non-numeric time throws, is caught, and
                            // the method returns false.
                            if ((System.currentTimeMillis() - Long.parseLong(createTime)) / 3600000L >= ctTime) {
                                return false;
                            }
                        }
                    } else if ("mt".equals(tableName)) {
                        String createTime = cursor.getString(cursor.getColumnIndex("rv_cache_time"));
                        if (!TextUtils.isEmpty(createTime)) {
                            int ctTime = SdkPreferences.getInt2(cxt, "pg_ct", 12);
                            SdkLog.formatMessage("checkDB --------------------- " + createTime);
                            if ((System.currentTimeMillis() - Long.parseLong(createTime)) / 3600000L >= ctTime) {
                                return false;
                            }
                        }
                        // An mt row also needs a non-empty rv_value; a fresh timestamp alone is
                        // not enough.
                        String rv = cursor.getString(cursor.getColumnIndex("rv_value"));
                        SdkLog.formatMessage("checkDB --------------------- " + rv + " ::::: " + cursor.getColumnIndex("rv_cache_time"));
                        if (TextUtils.isEmpty(rv)) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 获取同步下载的广告记录
     */
    public String getCachedRv(Context cxt, String packageName) {
        // Returns the stored rv_value only while it is non-empty and its rv_cache_time lies within
        // pg_ct hours; in every other case it returns null.
        if (TextUtils.isEmpty(packageName)) return null;

        Cursor cursor = database.query("mt", null, "package_name=?", new String[]{packageName}, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    String rv = cursor.getString(cursor.getColumnIndex("rv_value"));
                    if (!TextUtils.isEmpty(rv)) {
                        String createTime = cursor.getString(cursor.getColumnIndex("rv_cache_time"));
                        // The log line parses createTime before the emptiness check, so an empty
                        // or non-numeric value throws here and the catch leads to the final return
                        // null.
                        SdkLog.formatMessage("createTime -------------- " + createTime + ":::" + Long.parseLong(createTime));
                        if (!TextUtils.isEmpty(createTime)) {
                            int ctTime = SdkPreferences.getInt2(cxt, "pg_ct", 12);
                            // Compares milliseconds with a strict greater-than, so with pg_ct 12 a
                            // value exactly 12 hours old is still returned, whereas isCacheValid
                            // already treats that age as invalid.
                            if ((System.currentTimeMillis() - Long.parseLong(createTime)) > (ctTime * 60 * 60 * 1000)) {
                                return null;
                            }
                            return rv;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        return null;
    }

    public HotServerAdEntity getAdByPackage(String packageName) {
        return queryAd("package_name", packageName);
    }

    public HotServerAdEntity getAdByAppInfoId(String appInfoId) {
        return queryAd("app_info_id", appInfoId);
    }

    /**
     * key is written into the SQL as a column name and value is bound as a string; only the first
     * matching row is converted, and null is returned when nothing matches or conversion throws.
     */
    public HotServerAdEntity queryAd(String key, String value) {
        HotServerAdEntity entity = null;
        Cursor c = database.query("ads", null, key + "=?", new String[]{value}, null, null, null, null);
        if (c != null) {
            try {
                if (c.moveToNext()) {
                    entity = cursorToEntity(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }

        }
        return entity;
    }


    /**
     * Acts only on an open database; clearing instance along with the handle makes the next
     * getInstance reopen the file and rerun createTables instead of returning an object whose
     * handle is null.
     */
    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
            instance = null;
        }
    }
}
