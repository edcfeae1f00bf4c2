/*
 * Stand-in for Firebase instance id (an identity service, not served here). Its task fails for want of
 * the service, later, on the main looper, as the network-bound original does.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
