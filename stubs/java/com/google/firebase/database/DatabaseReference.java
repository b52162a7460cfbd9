/* Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-process JSON tree. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(split(new ArrayList<>(), path), null, null, null);
    }

    private DatabaseReference(List<String> path) {
        super(path, null, null, null);
    }

    /** path may hold several segments separated by "/". */
    public DatabaseReference child(String path) {
        return new DatabaseReference(split(new ArrayList<>(this.path), path));
    }

    /** The last path segment, null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    static List<String> split(List<String> into, String path) {
        for (String s : Arrays.asList(path.split("/"))) {
            if (!s.isEmpty()) {
                into.add(s);
            }
        }
        return into;
    }
}
