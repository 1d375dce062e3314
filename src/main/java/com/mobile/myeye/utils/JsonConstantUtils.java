/*
 * Maps between constant names and int values by reflection on fields whose names carry a JSON_
 * prefix in a given class.
 */
package com.mobile.myeye.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class JsonConstantUtils {

	/**
	 * Looks up JSON_ plus jsonName, so "PTZ" reads JSON_PTZ. A null class, an empty name, a
	 * missing field or an unreadable field all give 0, which cannot be told apart from a constant
	 * equal to 0.
	 */
	public static int getJsonValue(Class<?> mClass, String jsonName){
		int value = 0;
		if(mClass != null && !TextUtils.isEmpty(jsonName)){
			jsonName = "JSON_" + jsonName ;
			try {
				Field field = mClass.getDeclaredField(jsonName);
				if(field != null){
					try {
						 // For a static field, getInt ignores its object argument, so passing the
						 // name string works.
						 value = field.getInt(jsonName);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	/**
	 * Returns the first declared field whose int value matches, with JSON_ removed, or null.
	 * Fields that are not int-readable or not accessible are printed and skipped. The field order
	 * comes from getDeclaredFields, which does not promise any order.
	 */
	public static String getJsonName(Class<?> mClass, int jsonValue){
		String name = null;
		if(mClass != null){
			for (Field mField: mClass.getDeclaredFields()){
				try {
					int tmp = mField.getInt(mField.getName());
					if(tmp ==  jsonValue){							
						name = mField.getName();
						name = name.replace("JSON_", "");
						break;
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		return name;
	}
}
