/*
 * resume marks the held state completed; state must be a CallState.
 */
package callbacks;

public class CallbackHolder {

    public Object owner;

    public Object state;

    public void resume() {
        ((calls.CallState) state).completed = true;
    }
}
