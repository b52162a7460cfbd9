/* Stand-in for Firebase Realtime Database's DataSnapshot: an immutable copy of one node of the JSON tree;
   getValue(Class) maps it onto a model with Gson (fields named as the keys). */
package com.google.firebase.database;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    /** Skips android.* and maps types (bitmaps, markers...), which never come from the data. */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            String name = c.getName();
            return name.startsWith("android.") || name.startsWith("com.google.android.gms.maps.");
        }
    }).create();

    private final String key;
    private final JsonElement value;
    private final List<String> order;

    /** order: the child keys in query order, or null for key order. */
    DataSnapshot(String key, JsonElement value, List<String> order) {
        this.key = key;
        this.value = value;
        this.order = order;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null && !value.isJsonNull()
                && (value.isJsonPrimitive() || !Query.children(value).isEmpty());
    }

    /** The children in query order (key order when the query had no ordering). */
    public Iterable<DataSnapshot> getChildren() {
        Map<String, JsonElement> kids = Query.children(value);
        List<String> keys = order != null ? order : new ArrayList<>(kids.keySet());
        if (order == null) {
            keys.sort(Query::compareKeys);
        }
        List<DataSnapshot> list = new ArrayList<>();
        for (String k : keys) {
            list.add(new DataSnapshot(k, kids.get(k), null));
        }
        return list;
    }

    /** Long (whole numbers), Double, String, Boolean or Map<String, Object>; null when missing. */
    public Object getValue() {
        return exists() ? plain(value) : null;
    }

    public <T> T getValue(Class<T> type) {
        return exists() ? GSON.fromJson(value, type) : null;
    }

    private Object plain(JsonElement v) {
        if (!v.isJsonPrimitive()) {
            Map<String, Object> map = new LinkedHashMap<>();
            Map<String, JsonElement> kids = Query.children(v);
            for (String k : v == value && order != null ? order : kids.keySet()) {
                map.put(k, plain(kids.get(k)));
            }
            return map;
        }
        JsonPrimitive p = v.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (!p.isNumber()) {
            return p.getAsString();
        }
        try {
            return Long.parseLong(p.getAsString());
        } catch (NumberFormatException e) {
            double d = p.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < 9.0e15 ? (Object) (long) d : (Object) d;
        }
    }
}
