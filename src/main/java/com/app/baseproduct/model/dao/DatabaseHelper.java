/*
 * ORMLite SQLite helper for the local database file that holds the search_date table of SearchDate
 * rows.
 */
package com.app.baseproduct.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.baseproduct.model.bean.SearchDate;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import lib.core.util.Logger;

/**
 * 本地数据库
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "card.db";
    /**
     * Raising this number makes SQLite call onUpgrade the next time the database is opened.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** 打开数据库，没有表时建表 */
    public void init() {
        // Opening for write makes SQLite create the file and call onCreate the first time, so the
        // table exists before any DAO uses it.
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, SearchDate.class);
        } catch (SQLException e) {
            // Errors are logged, not rethrown, so a failed create leaves the database without the
            // table.
            Logger.error("DatabaseHelper", e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Re-running create only adds tables that are missing; existing tables and their columns
        // are left as they are.
        onCreate(database, connectionSource);
    }
}
