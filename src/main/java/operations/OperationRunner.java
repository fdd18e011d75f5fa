package operations;

/**
 * apply runs the given object, which must be a Runnable.
 */
public class OperationRunner {

    public void apply(Object operation) {
        ((Runnable) operation).run();
    }
}
