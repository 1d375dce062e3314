package com.smarthome.util;

/**
 * Every request is built in one static map that collects entries until toJsonAndClear. Build one
 * request at a time, from one thread.
 */
public class JsonRequestBuilder {
    private static com.O000000o.O000000o.O0000O0o dataMap;
    private static JsonRequestBuilder instance;

    /**
     * Returns the shared instance only so calls can chain; every put writes the same map.
     */
    public static JsonRequestBuilder put(String str, Object obj) {
        if (dataMap == null) {
            dataMap = new com.O000000o.O000000o.O0000O0o();
        }
        if (instance == null) {
            instance = new JsonRequestBuilder();
        }
        dataMap.ʻ(str, obj);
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
        com.O000000o.O000000o.O0000O0o source = (com.O000000o.O000000o.O0000O0o) com.O000000o.O000000o.O000000o_2.ʻי(obj);
        putSessionAndName(str, str2);
        put(str2, source.get(str2));
        return toJsonAndClear();
    }

    public static String buildJsonFromSourceKey(String str, String str2, String str3, Object obj) {
        com.O000000o.O000000o.O0000O0o source = (com.O000000o.O000000o.O0000O0o) com.O000000o.O000000o.O000000o_2.ʻי(obj);
        putSessionAndName(str, str2);
        put(str3, source.get(str3));
        return toJsonAndClear();
    }

    /**
     * The map is emptied after serializing so the next request starts clean; at least one earlier
     * put is needed, since the map starts as null.
     */
    public static String toJsonAndClear() {
        String json = dataMap.O000Ooo0();
        dataMap.clear();
        return json;
    }

    public static <E> E parseObject(String str, Class<E> cls) {
        return com.O000000o.O000000o.O000000o_2.ʻ(str, cls);
    }

    public static <E> E parseField(String str, String str2, Class<E> cls) {
        return parseObject(com.O000000o.O000000o.O000000o_2.ʽʽ(str).getString(str2), cls);
    }

    /**
     * A reply without a "Ret" key gives -1.
     */
    public static int getRetCode(String str) {
        com.O000000o.O000000o.O0000O0o jsonObject = com.O000000o.O000000o.O000000o_2.ʽʽ(str);
        if (!jsonObject.containsKey("Ret")) {
            return -1;
        }
        return jsonObject.ʼʼ("Ret");
    }
}
