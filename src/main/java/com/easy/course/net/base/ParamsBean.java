/*
 * Collects request fields in insertion order and serialises them to a JSON object with Gson for
 * HttpHelper's JSON calls. Each add returns this, so calls chain.
 */
package com.easy.course.net.base;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParamsBean extends HttpParams {
    public static String authid;
    public static String authtoken;
    private LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    /**
     * Re-adding a key overwrites its value but keeps its first position in the JSON output.
     */
    public ParamsBean add(String key, Object object) {
        if (map != null) {
            map.put(key, object);
        }
        return this;
    }

    public ParamsBean add(Map<String, Object> map) {
        if (this.map != null) {
            this.map.putAll(map);
        }
        return this;
    }

    /**
     * 转换为JSON字符串
     */
    public String toJsonString() {
        // Only the map is serialised; values set through the inherited HttpParams methods are left
        // out of the JSON.
        if (map != null) {
            return new Gson().toJson(map);
        }
        return null;
    }

}
