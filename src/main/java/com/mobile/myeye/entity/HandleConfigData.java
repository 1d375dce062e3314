package com.mobile.myeye.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;
import com.mobile.myeye.data.DeviceManager;

/**
 * Reads and builds the JSON envelope of a device config:
 * {"Name": name, "SessionID": "0x...", "Ret": 100, name: data}.
 * A reply's data sits under its Name (or under the key given to getDataObj). A JSON object
 * becomes one bean, a JSON array a List of beans.
 */
public class HandleConfigData<T> {
	private static final String DEFAULT_SESSION = "0x1234";

	private String _Name;
	private String _SessionID = DEFAULT_SESSION;
	private int _Ret;
	private T _Obj;

	public HandleConfigData() {
	}

	/**
	 * Parses a reply and takes the data under its Name as cls. With cls null only Name, Ret and
	 * SessionID are read. Returns the whole envelope, or null when the text is no JSON object or
	 * the data is missing.
	 */
	public JSONObject getDataObj(String json, Class<?> cls) {
		return getDataObj(json, null, cls);
	}

	/**
	 * Like getDataObj(json, cls), but the data is read under key (under Name when key is null).
	 */
	@SuppressWarnings("unchecked")
	public JSONObject getDataObj(String json, String key, Class<?> cls) {
		_Name = null;
		_Ret = 0;
		_Obj = null;
		JSONObject root = parseRoot(json);
		if (root == null) {
			return null;
		}
		_Name = root.getString("Name");
		_Ret = root.getIntValue("Ret");
		if (root.containsKey("SessionID")) {
			_SessionID = root.getString("SessionID");
		}
		if (cls == null) {
			return root;
		}
		_Obj = (T) getTObj(root, key != null ? key : _Name, cls);
		return _Obj != null ? root : null;
	}

	/**
	 * Takes the data under this object's Name from a parsed envelope.
	 */
	@SuppressWarnings("unchecked")
	public Object getTObj(JSONObject src, Class<?> cls) {
		_Obj = (T) getTObj(src, _Name, cls);
		return _Obj;
	}

	public String getSendData() {
		return getSendData(_Name, _SessionID, _Obj);
	}

	public String getSendData(String name, Object obj) {
		return getSendData(name, _SessionID, obj);
	}

	public T get_Obj() {
		return _Obj;
	}

	public void set_Obj(T obj) {
		_Obj = obj;
	}

	public String get_Name() {
		return _Name;
	}

	public void set_Name(String name) {
		_Name = name;
	}

	public int get_Ret() {
		return _Ret;
	}

	public String get_SessionID() {
		return _SessionID;
	}

	/**
	 * The value under key as cls: a List for a JSON array, one bean otherwise; null when absent.
	 */
	public static Object getTObj(JSONObject src, String key, Class<?> cls) {
		if (src == null || key == null) {
			return null;
		}
		Object value = src.get(key);
		if (value == null) {
			return null;
		}
		try {
			if (value instanceof JSONArray) {
				return ((JSONArray) value).toJavaList(cls);
			}
			if (value instanceof JSONObject) {
				return ((JSONObject) value).toJavaObject(cls);
			}
			return TypeUtils.cast(value, cls, ParserConfig.getGlobalInstance());
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Fills obj from the object under name in the envelope json; null when it is not there.
	 */
	public static <E> E getObj(E obj, String json, String name) {
		JSONObject root = parseRoot(json);
		if (root == null || obj == null) {
			return null;
		}
		JSONObject data = root.getJSONObject(name);
		if (data == null) {
			return null;
		}
		DefaultJSONParser parser = new DefaultJSONParser(data.toJSONString());
		parser.parseObject(obj);
		parser.close();
		return obj;
	}

	/**
	 * Parses the whole text as cls (the envelope keys are the bean's names).
	 */
	public static <E> E jsonToObj(String json, Class<E> cls) {
		try {
			return JSON.parseObject(json, cls);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * True when the reply's Ret is 100.
	 */
	public static boolean getDataRet(String json) {
		JSONObject root = parseRoot(json);
		return root != null && root.getIntValue("Ret") == 100;
	}

	/**
	 * The config name for the current channel (DeviceManager.spareField): "Name.[channel]".
	 */
	public static String getFullName(String name) {
		return name + ".[" + DeviceManager.getInstance().spareField + "]";
	}

	public static String getSendData(String name, String sessionId, Object obj) {
		return getSendJsonStr(sessionId, name, name, obj);
	}

	public static String getSendListData(String name, String sessionId, Object list) {
		return getSendData(name, sessionId, list);
	}

	/**
	 * {"Name": name, "SessionID": sessionId, key: value}.
	 */
	public static JSONObject getSendJsonObj(String sessionId, String name, String key, Object value) {
		JSONObject root = new JSONObject(true);
		root.put("Name", name);
		root.put("SessionID", sessionId);
		if (key != null) {
			root.put(key, value);
		}
		return root;
	}

	public static String getSendJsonStr(String sessionId, String name, String key, Object value) {
		return JSON.toJSONString(getSendJsonObj(sessionId, name, key, value),
				SerializerFeature.DisableCircularReferenceDetect);
	}

	/**
	 * "0x0000001F" for 31.
	 */
	public static String getHexFromInt(int value) {
		return String.format("0x%08X", value);
	}

	/**
	 * Reads "0x1F" (or "1F") as 31; values up to 0xFFFFFFFF keep their bits; empty or bad text
	 * gives 0.
	 */
	public static int getIntFromHex(String hex) {
		if (hex == null) {
			return 0;
		}
		String digits = hex.trim();
		if (digits.startsWith("0x") || digits.startsWith("0X")) {
			digits = digits.substring(2);
		}
		if (digits.length() == 0) {
			return 0;
		}
		try {
			return (int) Long.parseLong(digits, 16);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JSONObject parseRoot(String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			Object parsed = JSON.parse(json);
			return parsed instanceof JSONObject ? (JSONObject) parsed : null;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
