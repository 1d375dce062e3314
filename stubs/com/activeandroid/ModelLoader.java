/*
 * Part of the ActiveAndroid stand-in (the library is not served here): turns query rows back
 * into Model objects.
 */
package com.activeandroid;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class ModelLoader {
    private ModelLoader() {
    }

    public static <T extends Model> List<T> load(Class<T> type, Cursor cursor) {
        List<T> list = new ArrayList<>();
        TableInfo info = TableInfo.get(type);
        try {
            int idIndex = cursor.getColumnIndex(TableInfo.ID);
            while (cursor.moveToNext()) {
                // Each row makes a new object; ActiveAndroid first reuses the cached object with
                // that Id.
                T model = type.getDeclaredConstructor().newInstance();
                model.setId(cursor.getLong(idIndex));
                info.load(model, cursor);
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
