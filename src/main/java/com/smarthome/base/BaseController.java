package com.smarthome.base;

import com.mobile.myeye.base.BaseModel;
import com.mobile.myeye.data.ConfigRequestQueue;

/**
 * Holds a ConfigRequestQueue built at construction, with this as its callback.
 */
public abstract class BaseController<T extends BaseModel> implements ConfigRequestQueue.ConfigCallback {
    protected ConfigRequestQueue presenter = new ConfigRequestQueue(this);
    protected T model;

    public abstract void onResume() ;

    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Both fields are null after onDestroy, so code running later must check them for null.
        presenter = null ;
        model = null ;
    }
}
