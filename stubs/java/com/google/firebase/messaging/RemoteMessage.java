/* Stand-in for Firebase Cloud Messaging's RemoteMessage: a pushed message's key/value data, held in a Bundle. */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Each non-null bundle entry as text. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value != null) {
                data.put(key, String.valueOf(value));
            }
        }
        return data;
    }
}
