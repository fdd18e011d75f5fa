package work;

/**
 * Pairs a unit of work with the executor it is posted to.
 */
public class WorkTask {

    public executors.TaskExecutor taskExecutor;

    public Runnable work;
}
