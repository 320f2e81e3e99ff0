package com.landalia.app.gps.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to bean conversion with one shared Gson.
 */
public class GsonUtil {

	private static final Gson GSON = new Gson();

	/** Parses one JSON object into cls. */
	public static <T> T fromJson(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}

	/** Parses a JSON array into a list of cls; null or "null" gives an empty list. */
	public static <T> List<T> fromJsonList(String jsonArray, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		if (jsonArray == null) {
			return list;
		}
		JsonElement root = JsonParser.parseString(jsonArray);
		if (!root.isJsonArray()) {
			return list;
		}
		JsonArray array = root.getAsJsonArray();
		for (JsonElement item : array) {
			list.add(GSON.fromJson(item, cls));
		}
		return list;
	}
}
