// Stand-in for the Firebase messaging client: counts the sync requests it gets.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    public int syncRequests;

    public void k() {
        syncRequests++;
    }
}
