/*
 * Holds a config request queue, created at construction with this controller as its callback, plus
 * a model. onDestroy tears the queue down and clears both, so neither is usable afterwards.
 */
package com.smarthome.base;

import com.mobile.myeye.base.BaseModel;
import com.mobile.myeye.data.ConfigRequestQueue;

public abstract class BaseController<T extends BaseModel> implements ConfigRequestQueue.ConfigCallback {
    protected ConfigRequestQueue requestQueue = new ConfigRequestQueue(this);
    protected T model;

    public abstract void onResume() ;

    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.onDestroy();
        }
        requestQueue = null ;
        model = null ;
    }
}
