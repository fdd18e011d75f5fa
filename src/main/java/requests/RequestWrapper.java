package requests;

/**
 * Wraps a single RequestHandler in a public field.
 */
public class RequestWrapper {

    public RequestHandler handler;
}
