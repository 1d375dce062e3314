package com.mobile.myeye.base;

/**
 * The view side a controller (com.smarthome.base.BaseController) drives; BaseActivity is one.
 */
public interface BaseModel {
}
