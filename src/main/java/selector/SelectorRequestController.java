package selector;

import results.ResultCallback;

public class SelectorRequestController {

    public ResultCallback callback;

    public SelectorRequestController(ResultCallback callback) {
        this.callback = callback;
    }

    public ResultCallback callback() {
        return callback;
    }
}
