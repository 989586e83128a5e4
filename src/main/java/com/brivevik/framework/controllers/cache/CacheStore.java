/*
 * Keeps JSON strings in a SQLite table keyed by URL and parameter string, each with a store time
 * and a cache duration. save writes a new row or refreshes an existing one. load reads a row and
 * removes it when it has expired or carries a zero duration. Both create the table when a
 * statement fails with SQLException, and the column positions read in load follow the column order
 * in createTable.
 */
package com.brivevik.framework.controllers.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public final class CacheStore extends CacheDatabaseHelper
{
    public CacheStore(Context context)
    {
        super(context);
    }
    
    /**
     * 查询缓存.
     *
     * @param urlAdd String
     * @param para String
     * @return Cursor
     */
    private Cursor queryEntry(String urlAdd, String para)
    {
        // Builds the query by joining strings, so both values go through escapeQuotes before they
        // are placed between the quotes.
        String text = "select * from cacheTable where urladd = '" + escapeQuotes(urlAdd)
                + "' and para = '" + escapeQuotes(para) + "'";
        try
        {
            return query(text, null);
        }
        catch (SQLException e)
        {
            // A failing query creates the table and returns null, which load treats as a miss.
            createTable();
        }
        return null;
    }
    
    /**
     * 删除过期缓存信息.
     *
     * @param urlAdd String
     * @param para String
     */
    private void deleteEntry(String urlAdd, String para)
    {
        String text = "DELETE FROM cacheTable where urladd = '" + escapeQuotes(urlAdd) + "' and para="
                + "'" + escapeQuotes(para) + "'";
        try
        {
            execSql(text);
        }
        catch (SQLException e)
        {
            createTable();
        }
    }
    
    public final CacheEntry load(String urlAdd, String para)
    {
        CacheEntry entry = null;
        Cursor cursor = queryEntry(urlAdd, para);
        if (cursor == null)
        {
            return null;
        }
        try
        {
            if (cursor.getCount() <= 0)
            {
                return null;
            }
            cursor.moveToFirst();
            // Because select * returns columns in table order, indexes 2, 3 and 4 are jsonData,
            // date_time and cache_time.
            int cacheTime = cursor.getInt(4);
            long dateTime = cursor.getLong(3);
            String jsonStr = cursor.getString(2);
            // A duration of 0 means the row must not be served, so it is removed on the spot.
            if (cacheTime == 0)
            {
                deleteEntry(urlAdd, para);
                return null;
            }
            else if (cacheTime > 0
                    && System.currentTimeMillis() >= dateTime + cacheTime)
            {
                // A positive duration is added in milliseconds to the store time: a row stored at
                // 1000 with 500 is gone from 1500 on. A negative duration never expires.
                deleteEntry(urlAdd, para);
                return null;
            }
            else
            {
                entry = new CacheEntry(this, para, jsonStr, dateTime);
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return entry;
    }
    
    /**
     * Uses IF NOT EXISTS, so calling it again on an existing table does nothing.
     */
    public final void createTable()
    {
        getWritableDatabase()
                .execSQL(
                        "CREATE TABLE IF NOT EXISTS  "
                                + "cacheTable( urladd VARCHAR(1024) NOT NULL, para VARCHAR(100000), jsonData VARCHAR(100000), date_time DATETIME,cache_time INTEGER)");
    }
    
    /**
     * 存储缓存.
     *
     * @param urlAdd String
     * @param para String
     * @param jsonData String
     * @param date long
     * @param cacheTime int
     * @return boolean
     */
    public final boolean save(String urlAdd, String para, String jsonData, long date,
            int cacheTime)
    {
        // Zero is refused here, matching load, which drops any row with that duration.
        if (cacheTime == 0)
        {
            return false;
        }
        String escapedJson = escapeQuotes(jsonData);
        String escapedPara = escapeQuotes(para);
        Cursor cursor = null;
        try
        {
            cursor = queryEntry(urlAdd, para);
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                // An existing row gets only a new time and new data; its cache_time stays as first
                // inserted.
                execSql("update cacheTable Set date_time = " + date + ", jsonData ="
                        + " '" + escapedJson + "' where urladd = '" + escapeQuotes(urlAdd) + "'"
                        + " and para = '" + escapedPara + "'");
                return true;
            }
            // New rows bind their values as arguments rather than escaping them.
            execSqlWithArgs(
                    "insert into cacheTable(urladd,para,jsonData,date_time,cache_time)"
                            + " values(?,?,?,?,?)",
                    new Object[] { urlAdd, para, jsonData, date,
                            cacheTime });
        }
        catch (SQLException e)
        {
            // Creates the table, then calls save again with the same values when the lookup failed
            // on a missing table. A write that fails on an existing table returns false.
            createTable();
            return cursor == null && save(urlAdd, para, jsonData, date, cacheTime);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return true;
    }
}
