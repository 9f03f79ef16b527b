// Stand-in for Cloud Firestore's DocumentSnapshot: a document read from the in-memory store.
package com.google.firebase.firestore;

import com.google.gson.Gson;

public class DocumentSnapshot {
    private final String id;
    private final String json;

    DocumentSnapshot(String id, String json) {
        this.id = id;
        this.json = json;
    }

    public boolean exists() {
        return json != null;
    }

    /** The document parsed with Gson, or null when it does not exist. */
    public <T> T toObject(Class<T> valueType) {
        return json == null ? null : new Gson().fromJson(json, valueType);
    }

    public String getId() {
        return id;
    }
}
