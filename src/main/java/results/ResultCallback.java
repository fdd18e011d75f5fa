package results;

import java.util.concurrent.CompletableFuture;

/**
 * Future for a call's result; onError completes it exceptionally with the error.
 */
public class ResultCallback extends CompletableFuture<Object> {

    public void onError(Exception error) {
        completeExceptionally(error);
    }
}
