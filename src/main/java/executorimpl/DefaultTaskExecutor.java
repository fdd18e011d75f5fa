package executorimpl;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts runnables to the main looper, so they run later on the main thread and never inline.
 */
public class DefaultTaskExecutor implements executors.TaskExecutor {

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
