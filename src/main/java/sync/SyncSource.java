package sync;

import com.google.android.gms.tasks.Task;

/**
 * Supplies a task that fetches the next result to sync.
 */
public interface SyncSource {

    Task<Object> fetch();
}
