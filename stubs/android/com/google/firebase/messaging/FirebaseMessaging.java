// Stand-in for com.google.firebase.messaging.FirebaseMessaging: the served library needs Google Play
// services on the device, which Robolectric lacks (getToken() always fails there). This one hands
// out one token made once per run of the app.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String TOKEN = "token-" + UUID.randomUUID();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** A task already completed with this run's token. */
    public Task<String> getToken() {
        return Tasks.forResult(TOKEN);
    }
}
