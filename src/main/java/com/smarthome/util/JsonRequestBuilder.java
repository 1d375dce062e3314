/*
 * Assembles JSON request strings in one static FastJSON object that every caller shares. put adds
 * a field and returns a singleton so calls can chain, and toJsonAndClear serializes the object and
 * empties it. Each build method adds SessionID and Name, adds one payload field, then serializes.
 * A put sequence has to end with toJsonAndClear before another one starts, or fields carry over
 * into the next request.
 */
package com.smarthome.util;

public class JsonRequestBuilder {
    private static com.alibaba.fastjson.JSONObject dataMap;
    private static JsonRequestBuilder instance;

    /**
     * The map and the instance are created on first use; a chained put(a).put(b) still calls this
     * static method through the instance.
     */
    public static JsonRequestBuilder put(String key, Object value) {
        if (dataMap == null) {
            dataMap = new com.alibaba.fastjson.JSONObject();
        }
        if (instance == null) {
            instance = new JsonRequestBuilder();
        }
        dataMap.put(key, value);
        return instance;
    }

    public static JsonRequestBuilder putSessionAndName(String sessionId, String name) {
        return put("SessionID", sessionId).put("Name", name);
    }

    /**
     * The payload is stored under the key equal to name, e.g. name X with obj o gives SessionID,
     * Name X and X o.
     */
    public static String buildJson(String sessionId, String name, Object obj) {
        putSessionAndName(sessionId, name);
        put(name, obj);
        return toJsonAndClear();
    }

    public static String buildJsonWithKey(String sessionId, String name, String key, Object obj) {
        putSessionAndName(sessionId, name);
        put(key, obj);
        return toJsonAndClear();
    }

    public static String buildJsonFromSource(String sessionId, String name, Object obj) {
        // obj must convert to a JSON object or the cast fails; only its field named name is
        // copied, and that field is null if absent.
        com.alibaba.fastjson.JSONObject source = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.toJSON(obj);
        putSessionAndName(sessionId, name);
        put(name, source.get(name));
        return toJsonAndClear();
    }

    public static String buildJsonFromSourceKey(String sessionId, String name, String key, Object obj) {
        com.alibaba.fastjson.JSONObject source = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSON.toJSON(obj);
        putSessionAndName(sessionId, name);
        put(key, source.get(key));
        return toJsonAndClear();
    }

    /**
     * Requires at least one earlier put, because dataMap is created there.
     */
    public static String toJsonAndClear() {
        String json = dataMap.toJSONString();
        dataMap.clear();
        return json;
    }

    public static <E> E parseObject(String json, Class<E> cls) {
        return com.alibaba.fastjson.JSON.parseObject(json, cls);
    }

    public static <E> E parseField(String json, String key, Class<E> cls) {
        // Reads the field key as a string, then parses that string into cls.
        return parseObject(com.alibaba.fastjson.JSON.parseObject(json).getString(key), cls);
    }

    public static int getRetCode(String json) {
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(json);
        // -1 marks a reply without Ret; otherwise Ret is returned as an int.
        if (!jsonObject.containsKey("Ret")) {
            return -1;
        }
        return jsonObject.getIntValue("Ret");
    }
}
