/*
 * Holds the result callback for a credential request and exposes it through callback() as well as
 * the field.
 */
package credentials;

import results.ResultCallback;

public class CredentialRequestController {

    public ResultCallback callback;

    public CredentialRequestController(ResultCallback callback) {
        this.callback = callback;
    }

    public ResultCallback callback() {
        return callback;
    }
}
