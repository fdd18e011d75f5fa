package listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener that logs the exception as a warning under the SyncRequest tag and leaves the
 * payload, and any active result, untouched.
 */
public final class FailureHandler implements OnFailureListener {

    public final int kind;

    public final Object payload;

    public FailureHandler(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onFailure(Exception e) {
        Log.w("SyncRequest", "Fetch failed", e);
    }
}
