// Stand-in for Cloud Firestore's CollectionReference: names a collection in the in-memory store.
package com.google.firebase.firestore;

public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(path + "/" + documentId, documentId);
    }
}
