// Stand-in for Cloud Firestore's DocumentReference: reads and writes one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

public class DocumentReference {
    private final String path;
    private final String id;

    DocumentReference(String path, String id) {
        this.path = path;
        this.id = id;
    }

    /** A completed task with the document as stored now (not existing if never set). */
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(id, FirebaseFirestore.store.get(path)));
    }

    /** Replaces the document with the object serialised to JSON; a successful task. */
    public Task<Void> set(Object data) {
        FirebaseFirestore.store.put(path, new Gson().toJson(data));
        return Tasks.forResult(null);
    }
}
