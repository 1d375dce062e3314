/*
 * Plain public-field holder for a sub-device serial number, an active flag and a function name.
 */
package com.smarthome.module.linkcenter.module.lightbelt.entity;

public class BaseMode {
	public String SubSN;
	public int Active;
	public String Function;
}
