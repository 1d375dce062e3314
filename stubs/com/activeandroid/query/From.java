/*
 * Stand-in for ActiveAndroid's com.activeandroid.query.From (the library is not served here):
 * the rows of one table, filtered by where clauses (joined with AND, values as parameters) and
 * ordered by orderBy.
 */
package com.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.ModelLoader;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class From<T extends Model> {
    private final Class<T> type;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(Class<T> type) {
        this.type = type;
    }

    public From<T> where(String clause, Object... values) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        args.addAll(Arrays.asList(values));
        return this;
    }

    public From<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From<T> limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public List<T> execute() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(type);
        return ModelLoader.load(type, db.query(TableInfo.get(type).getTableName(), null,
                where.length() == 0 ? null : where.toString(), TableInfo.toArgs(args), null, null, orderBy, limit));
    }

    public T executeSingle() {
        limit = "1";
        List<T> list = execute();
        return list.isEmpty() ? null : list.get(0);
    }
}
