/*
 * Logs a debug line for an intent that carries a message id; an intent without that extra is
 * ignored.
 */
package core;

import android.content.Intent;
import android.util.Log;

public class IntentProcessor {

    public static void handle(Intent intent) {
        String messageId = intent.getStringExtra("google.message_id");
        if (messageId != null) {
            Log.d("FirebaseMessaging", "Notification opened: " + messageId);
        }
    }
}
