package com.zalbetro.android.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database; each entity class has a table named after the class.
 */
public class DBManager extends SQLiteOpenHelper {

    public DBManager(Context context) {
        super(context, "lk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void dropTable(Class<?> entity) {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + entity.getSimpleName());
    }
}
