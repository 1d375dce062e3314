package com.mobile.myeye.base;

import org.json.JSONObject;

/**
 * One mode of a light as its JSON command carries it. cmdIsTrue tells whether the last parse
 * succeeded; jsonObj keeps the parsed object so unknown keys are sent back.
 */
public abstract class ModeBase {
    public boolean cmdIsTrue;
    protected JSONObject jsonObj;

    public abstract void initByJSONObject(JSONObject dataJson);

    public abstract void initByJSONObjectStr(String data);

    public abstract JSONObject getDataByJSONObject();
}
