package errors;

/**
 * Checked exception carrying only a message, used for selector launch failures.
 */
public class SelectorLaunchException extends Exception {

    public SelectorLaunchException(String message) {
        super(message);
    }
}
