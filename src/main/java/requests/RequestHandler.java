package requests;

import java.util.concurrent.Executor;

/**
 * Pairs a request Runnable with the executor it is handed to.
 */
public class RequestHandler {

    public Executor executor;

    public Runnable request;
}
