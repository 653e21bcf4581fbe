package com.lanmerix.soft.route_new.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;

public class JsonUtil {
    private static JsonUtil instance;

    public static JsonUtil getInstance() {
        if (instance == null) {
            instance = new JsonUtil();
        }
        return instance;
    }

    /**
     * Reads the asset fileName as a JSON object; null when it can't be read or parsed.
     */
    public JSONObject getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            return new JSONObject(stringBuilder.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first object in jsonArray whose key has the text value; null when none has.
     */
    public JSONObject findJSONArray(JSONArray jsonArray, String key, String value) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null && value.equals(object.optString(key, null))) {
                return object;
            }
        }
        return null;
    }

    /**
     * The value of key in jsonObject, or in the objects nested in it (searched in order, arrays
     * included); null when the key is nowhere.
     */
    public Object findObj(JSONObject jsonObject, String key) {
        if (jsonObject.has(key)) {
            return jsonObject.opt(key);
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            Object found = findIn(jsonObject.opt(keys.next()), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Object findIn(Object value, String key) {
        if (value instanceof JSONObject) {
            return findObj((JSONObject) value, key);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                Object found = findIn(array.opt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
