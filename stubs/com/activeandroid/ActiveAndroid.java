/*
 * Stand-in for ActiveAndroid's com.activeandroid.ActiveAndroid (the library is not served here):
 * opens the app's SQLite database, "Application.db" like the library's default. initialize is
 * called from the application's onCreate; a first use without it opens the database of the
 * running application, and a new application (as each Robolectric test has) gets its own.
 * Tables are created on the first use of each Model class.
 */
package com.activeandroid;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    public static final String DATABASE_NAME = "Application.db";
    private static SQLiteOpenHelper helper;
    private static Context appContext;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (helper != null && appContext == app) {
            return;
        }
        dispose();
        appContext = app;
        helper = new SQLiteOpenHelper(app, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        createdTables.clear();
    }

    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        appContext = null;
        createdTables.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        Context running = currentApplication();
        if (helper == null || running != null && running != appContext) {
            if (running == null) {
                throw new IllegalStateException("ActiveAndroid.initialize(context) was not called");
            }
            initialize(running);
        }
        return helper.getWritableDatabase();
    }

    /**
     * The database with the table of this model class created if it was not there yet.
     */
    public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        SQLiteDatabase db = getDatabase();
        if (createdTables.add(type)) {
            db.execSQL(TableInfo.get(type).createSql());
        }
        return db;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                return (Application) app;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
