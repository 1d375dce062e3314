package com.common.json;

import com.alibaba.fastjson.JSON;

/**
 * Objects to JSON text and back, through fastjson (field names from getters or @JSONField).
 */
public class JsonUtils {

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
