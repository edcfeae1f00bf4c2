/*
 * Stand-in for Firebase instance id (an identity service, not served here). Its task fails for want of
 * the service, later, on the main looper, as the network-bound original does.
 */
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() ->
                source.setException(new IllegalStateException("Firebase instance id service is not available")));
        return source.getTask();
    }
}
