/*
 * Single-thread scheduled executor that records its worker thread for later thread checks.
 */
package async;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class QueueExecutor extends ScheduledThreadPoolExecutor {

    public Thread thread;

    public QueueExecutor() {
        super(1);
        // Remembers the most recently created worker, which verifyIsCurrentThread compares
        // against.
        setThreadFactory(runnable -> thread = new Thread(runnable));
    }
}
