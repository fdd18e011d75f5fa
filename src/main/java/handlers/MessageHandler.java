package handlers;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler bound to a given looper that passes its messages to a callback.
 */
public class MessageHandler extends Handler {

    public MessageHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
