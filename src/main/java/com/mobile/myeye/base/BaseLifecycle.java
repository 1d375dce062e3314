package com.mobile.myeye.base;

/**
 * A helper that follows its screen's lifecycle: started with it, stopped with it.
 */
public abstract class BaseLifecycle {
    public abstract void onStart();

    public abstract void onStop();
}
