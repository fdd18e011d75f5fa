/*
 * Pairs an intent with a completion source whose task signals that work on the intent has
 * finished.
 */
package core;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public class IntentTask {

    public Intent intent;

    public final TaskCompletionSource<Void> completion = new TaskCompletionSource<>();

    public IntentTask(Intent intent) {
        this.intent = intent;
    }
}
