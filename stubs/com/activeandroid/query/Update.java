/*
 * Stand-in for ActiveAndroid's com.activeandroid.query.Update (the library is not served here):
 * new Update(Model.class).set("A = ?, B = ?", a, b).where("C = ?", c).execute().
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public class Update {
    private final Class<? extends Model> type;

    public Update(Class<? extends Model> table) {
        this.type = table;
    }

    public Set set(String set, Object... args) {
        return new Set(type, set, args);
    }
}
