/*
 * Stand-in for ActiveAndroid's com.activeandroid.annotation.Column (the library is not served
 * here): marks a Model field as a stored column of that name.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();
}
