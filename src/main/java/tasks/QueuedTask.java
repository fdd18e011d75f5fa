package tasks;

/**
 * Wraps one Runnable held in a buffer's pending list.
 */
public class QueuedTask {

    public Runnable runnable;
}
