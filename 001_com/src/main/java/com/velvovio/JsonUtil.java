/*
 * Converts a JSON array of objects into a list of maps, one map per object, copying every key with
 * its value.
 */
package com.velvovio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把服务器返回的记录数组转成 List<Map>（softgood、money、paytype、paystate、time 等）
 */
final class JsonUtil {
	private JsonUtil() {}

	static List<Map<String, Object>> getList(String json) throws JSONException {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Values are copied as get returns them, so nested objects stay JSONObject or
				// JSONArray and numbers keep their JSON type. An array element that is not an
				// object makes getJSONObject throw.
				map.put(key, obj.get(key));
			}
			list.add(map);
		}
		return list;
	}
}
