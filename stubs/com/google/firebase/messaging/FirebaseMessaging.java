// Stand-in for Firebase Cloud Messaging: hands out a local token and records topic subscriptions.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * No server is contacted. Pushes are delivered by calling
 * {@link FirebaseMessagingService#onMessageReceived(RemoteMessage)} directly.
 */
public class FirebaseMessaging {
    /** Topics subscribed to in this process. */
    public static final Set<String> topics = Collections.synchronizedSet(new HashSet<String>());

    private static FirebaseMessaging instance;
    private static String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * A completed task holding this process's token (made once, then kept).
     */
    public Task<String> getToken() {
        synchronized (FirebaseMessaging.class) {
            if (token == null) {
                token = "local-" + UUID.randomUUID().toString();
            }
            return Tasks.forResult(token);
        }
    }

    /**
     * Records the topic and returns a successful task.
     */
    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
