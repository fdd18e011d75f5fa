package selector;

/**
 * Credential controller subtype for selector requests; it adds no behaviour of its own.
 */
public class SelectorRequestController extends credentials.CredentialRequestController {

    public SelectorRequestController(results.ResultCallback callback) {
        super(callback);
    }
}
