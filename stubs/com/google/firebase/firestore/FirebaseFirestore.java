// Stand-in for Cloud Firestore: a small in-memory document store (documents kept as Gson JSON).
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Documents live in {@link #store}, keyed by "collection/documentId", for the rest of the process.
 * Tests may read, fill or clear it.
 */
public class FirebaseFirestore {
    /** Path ("collection/documentId") to the document's JSON. */
    public static final Map<String, String> store = Collections.synchronizedMap(new HashMap<String, String>());

    private static FirebaseFirestore instance;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
