/* Stand-in for Firebase Realtime Database's Query: ordering (by key or by a child's value), startAt/endAt/equalTo
   filtering and value listeners over the JSON tree in the file named by system property "firebase.database",
   re-read at each delivery; callbacks run on the main looper. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Query {

    /** A listener added to a query; it is live while it is in REGISTRATIONS. */
    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean persistent;

        Registration(Query query, ValueEventListener listener, boolean persistent) {
            this.query = query;
            this.listener = listener;
            this.persistent = persistent;
        }
    }

    private static final Set<Registration> REGISTRATIONS = ConcurrentHashMap.newKeySet();

    final List<String> path;
    private final String orderBy;
    private final JsonElement start;
    private final JsonElement end;

    Query(List<String> path, String orderBy, JsonElement start, JsonElement end) {
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    /**
     * Replaces any earlier ordering without complaint, unlike Firebase, which throws when a query
     * is given a second orderBy.
     */
    public Query orderByChild(String path) {
        return new Query(this.path, path, start, end);
    }

    /**
     * A second startAt or equalTo quietly replaces the earlier start bound here, unlike Firebase,
     * which throws when a start bound is set twice; endAt behaves the same way.
     */
    public Query startAt(String value) {
        return new Query(path, orderBy, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value), end);
    }

    public Query startAt(double value) {
        return new Query(path, orderBy, new JsonPrimitive(value), end);
    }

    public Query endAt(String value) {
        return new Query(path, orderBy, start, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public Query endAt(double value) {
        return new Query(path, orderBy, start, new JsonPrimitive(value));
    }

    public Query equalTo(String value) {
        return startAt(value).endAt(value);
    }

    /** Delivers the current value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        post(register(listener, false));
    }

    /** Delivers the current value now and stays registered until removeEventListener. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        // Only this one delivery is ever posted, so later edits to the data file never reach the
        // listener, unlike Firebase, which calls onDataChange again on each change while the
        // listener stays registered.
        post(register(listener, true));
        return listener;
    }

    /** Removes the listener from every query with this one's path, ordering and bounds; pending deliveries are dropped. */
    public void removeEventListener(ValueEventListener listener) {
        REGISTRATIONS.removeIf(r -> r.listener == listener && r.query.spec().equals(spec()));
    }

    private String spec() {
        return path + "|" + orderBy + "|" + start + "|" + end;
    }

    private Registration register(ValueEventListener listener, boolean persistent) {
        Registration r = new Registration(this, listener, persistent);
        REGISTRATIONS.add(r);
        return r;
    }

    private static void post(Registration r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!REGISTRATIONS.contains(r)) {
                return;
            }
            if (!r.persistent) {
                REGISTRATIONS.remove(r);
            }
            DataSnapshot snapshot;
            try {
                snapshot = r.query.read();
            } catch (Exception e) {
                REGISTRATIONS.remove(r);
                r.listener.onCancelled(new DatabaseError(e.getMessage()));
                return;
            }
            r.listener.onDataChange(snapshot);
        });
    }

    /** Reads the data file and answers this query. */
    private DataSnapshot read() throws Exception {
        String file = System.getProperty("firebase.database");
        if (file == null) {
            throw new Exception("firebase.database: system property not set, no database file");
        }
        JsonElement node;
        try {
            node = JsonParser.parseString(Files.readString(Paths.get(file)));
        } catch (Exception e) {
            throw new Exception("firebase.database: cannot read " + file + ": " + e);
        }
        for (String segment : path) {
            node = node == null ? null : children(node).get(segment);
        }
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        if (orderBy == null && start == null && end == null) {
            return new DataSnapshot(key, node, null);
        }
        Map<String, JsonElement> kids = children(node);
        List<String> keys = new ArrayList<>(kids.keySet());
        keys.sort((a, b) -> {
            int c = orderBy == null ? 0 : compareValues(orderValue(kids.get(a)), orderValue(kids.get(b)));
            return c != 0 ? c : compareKeys(a, b);
        });
        JsonObject result = new JsonObject();
        List<String> order = new ArrayList<>();
        for (String k : keys) {
            if ((start == null || compareToBound(k, kids.get(k), start) >= 0)
                    && (end == null || compareToBound(k, kids.get(k), end) <= 0)) {
                result.add(k, kids.get(k));
                order.add(k);
            }
        }
        return new DataSnapshot(key, order.isEmpty() ? null : result, order);
    }

    private JsonElement orderValue(JsonElement child) {
        for (String segment : DatabaseReference.split(new ArrayList<>(), orderBy)) {
            child = child == null ? null : children(child).get(segment);
        }
        return child;
    }

    /** Without orderByChild the bounds are compared with the key, in key order. */
    private int compareToBound(String key, JsonElement child, JsonElement bound) {
        if (orderBy == null) {
            return compareKeys(key, bound.isJsonPrimitive() ? bound.getAsString() : "");
        }
        return compareValues(orderValue(child), bound);
    }

    /** A node's non-null children by key, in file order. */
    static Map<String, JsonElement> children(JsonElement node) {
        Map<String, JsonElement> map = new LinkedHashMap<>();
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    map.put(e.getKey(), e.getValue());
                }
            }
        }
        return map;
    }

    /** Keys that are 32-bit integers first, numerically; then the others as strings. */
    static int compareKeys(String a, String b) {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null || ib != null) {
            return ia != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }

    /** Missing/null, false, true, numbers, strings, then objects (objects tie). */
    private static int compareValues(JsonElement a, JsonElement b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (ra == 3) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return ra == 4 ? a.getAsString().compareTo(b.getAsString()) : 0;
    }

    private static int rank(JsonElement v) {
        if (v == null || v.isJsonNull()) {
            return 0;
        }
        if (!v.isJsonPrimitive()) {
            return 5;
        }
        JsonPrimitive p = v.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean() ? 2 : 1;
        }
        return p.isNumber() ? 3 : 4;
    }
}
