// Stand-in for com.google.firebase.messaging.FirebaseMessaging: the served library needs Google Play
// services on the device, which Robolectric lacks (getToken() always fails there). This one hands
// out one token made once per run of the app, or, while `unavailable` holds an error, fails with it
// as the library does on a device without Google Play services.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String TOKEN = "token-" + UUID.randomUUID();
    public static volatile Exception unavailable;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** A task already completed with this run's token, or failed with `unavailable`. */
    public Task<String> getToken() {
        return unavailable != null ? Tasks.forException(unavailable) : Tasks.forResult(TOKEN);
    }
}
