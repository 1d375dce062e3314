package com.mobile.myeye.dialog;

/**
 * Common base of the app's own dialog wrappers (CommonDialog, ErrorDialog, the upload dialogs).
 * Each wrapper builds and holds its own platform Dialog.
 */
public abstract class BaseDialog {

    public BaseDialog() {
    }
}
