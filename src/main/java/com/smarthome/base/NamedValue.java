/*
 * Pairs a name with any value. There are no setters, so both are fixed once constructed.
 */
package com.smarthome.base;

public class NamedValue {
	private String name;
	private Object value;

	public NamedValue(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getObject() {
		return value;
	}

}
