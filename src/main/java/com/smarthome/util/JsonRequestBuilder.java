package com.smarthome.util;

/**
 * Every request is built in one static map that collects entries until toJsonAndClear. Build one
 * request at a time, from one thread.
 */
public class JsonRequestBuilder {
    private static com.alibaba.fastjson.JSONObject dataMap;
    private static JsonRequestBuilder instance;

    /**
     * Returns the shared instance only so calls can chain; every put writes the same map.
     */
    public static JsonRequestBuilder put(String str, Object obj) {
        if (dataMap == null) {
            dataMap = new com.alibaba.fastjson.JSONObject();
        }
        if (instance == null) {
            instance = new JsonRequestBuilder();
        }
        dataMap.put(str, obj);
        return instance;
    }

    public static JsonRequestBuilder putSessionAndName(String str, String str2) {
        return put("SessionID", str).put("Name", str2);
    }

    /**
     * The payload goes under a key equal to the name, next to SessionID and Name.
     */
    public static String buildJson(String str, String str2, Object obj) {
        putSessionAndName(str, str2);
        put(str2, obj);
        return toJsonAndClear();
    }

    public static String buildJsonWithKey(String str, String str2, String str3, Object obj) {
        putSessionAndName(str, str2);
        put(str3, obj);
        return toJsonAndClear();
    }

    public static String buildJsonFromSource(String str, String str2, Object obj) {
        // Only the converted object's entry under the name is carried over; its other fields are
        // left out.
        com.alibaba.fastjson.JSONObject source = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.toJSON(obj);
        putSessionAndName(str, str2);
        put(str2, source.get(str2));
        return toJsonAndClear();
    }

    public static String buildJsonFromSourceKey(String str, String str2, String str3, Object obj) {
        com.alibaba.fastjson.JSONObject source = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.toJSON(obj);
        putSessionAndName(str, str2);
        put(str3, source.get(str3));
        return toJsonAndClear();
    }

    /**
     * The map is emptied after serializing so the next request starts clean; at least one earlier
     * put is needed, since the map starts as null.
     */
    public static String toJsonAndClear() {
        String json = dataMap.toJSONString();
        dataMap.clear();
        return json;
    }

    public static <E> E parseObject(String str, Class<E> cls) {
        return com.alibaba.fastjson.JSON.parseObject(str, cls);
    }

    public static <E> E parseField(String str, String str2, Class<E> cls) {
        return parseObject(com.alibaba.fastjson.JSON.parseObject(str).getString(str2), cls);
    }

    /**
     * A reply without a "Ret" key gives -1.
     */
    public static int getRetCode(String str) {
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(str);
        if (!jsonObject.containsKey("Ret")) {
            return -1;
        }
        return jsonObject.getIntValue("Ret");
    }
}
