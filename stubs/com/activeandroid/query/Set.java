/*
 * Stand-in for ActiveAndroid's com.activeandroid.query.Set (the library is not served here): the
 * SET part of an Update, with its where clause; values go in as parameters.
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Set {
    private final Class<? extends Model> type;
    private final String set;
    private final List<Object> args = new ArrayList<>();
    private String where;

    Set(Class<? extends Model> type, String set, Object... setArgs) {
        this.type = type;
        this.set = set;
        args.addAll(Arrays.asList(setArgs));
    }

    public Set where(String where, Object... whereArgs) {
        this.where = where;
        args.addAll(Arrays.asList(whereArgs));
        return this;
    }

    public void execute() {
        String sql = "UPDATE " + TableInfo.get(type).getTableName() + " SET " + set
                + (where == null ? "" : " WHERE " + where);
        ActiveAndroid.getDatabase(type).execSQL(sql, TableInfo.toArgs(args));
    }
}
