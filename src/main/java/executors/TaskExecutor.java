package executors;

/**
 * Hands a Runnable to some thread to be run.
 */
public interface TaskExecutor {

    void post(Runnable runnable);
}
