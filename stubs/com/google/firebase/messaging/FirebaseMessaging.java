// Stand-in: the Firebase messaging client.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    public int syncRequests;

    public void k() {
        syncRequests++;
    }
}
