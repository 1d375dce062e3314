/*
 * Stand-in for ActiveAndroid's com.activeandroid.query.Select (the library is not served here):
 * new Select().from(Model.class).where(...).orderBy(...).execute().
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {

    public Select() {
    }

    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(table);
    }
}
