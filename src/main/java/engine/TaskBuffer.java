/*
 * Holds pending queued tasks and a blocker that can halt draining them.
 */
package engine;

import java.util.ArrayList;

public class TaskBuffer {

    public final ArrayList<tasks.QueuedTask> pendingTasks = new ArrayList<>();

    public Object blocker;
}
