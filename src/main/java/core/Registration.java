/*
 * shouldRun returns the enabled flag, which is false by default.
 */
package core;

import com.google.firebase.messaging.FirebaseMessaging;

public class Registration {

    public FirebaseMessaging messaging;

    public boolean enabled;

    public boolean shouldRun() {
        return enabled;
    }
}
