/*
 * Groups an in-memory string queue with the SharedPreferences, key and separator used to store it.
 */
package app.dispatch;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

public class PreferencesQueue {

    public final ArrayDeque<String> queue = new ArrayDeque<>();

    public SharedPreferences preferences;

    /**
     * Preferences key under which the joined queue is saved.
     */
    public String queueName;

    public String separator;

    public PreferencesQueue(SharedPreferences preferences, String queueName, String separator) {
        this.preferences = preferences;
        this.queueName = queueName;
        this.separator = separator;
    }
}
