/*
 * Stand-in for ActiveAndroid's com.activeandroid.Model (the library is not served here): a row
 * of the table its subclass names with @Table, stored in the app's SQLite database. save inserts
 * a new row or updates the row it was loaded from; delete removes it.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    void setId(Long id) {
        mId = id;
    }

    /**
     * Returns the row id, or -1 when the row could not be written.
     */
    public final Long save() {
        TableInfo info = TableInfo.get(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        ContentValues values = info.toValues(this);
        if (mId == null) {
            mId = db.insert(info.getTableName(), null, values);
        } else {
            db.update(info.getTableName(), values, TableInfo.ID + "=?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = TableInfo.get(getClass());
        ActiveAndroid.getDatabase(getClass()).delete(info.getTableName(), TableInfo.ID + "=?",
                new String[]{mId.toString()});
        mId = null;
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new com.activeandroid.query.Select().from(type).where(TableInfo.ID + "=?", id).executeSingle();
    }
}
