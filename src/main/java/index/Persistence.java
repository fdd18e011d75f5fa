package index;

import java.util.function.Supplier;

/**
 * Runs each operation while holding this object's monitor, so transactions never overlap.
 */
public class Persistence {

    public synchronized <T> T runTransaction(String action, Supplier<T> operation) {
        return operation.get();
    }
}
