/*
 * Declares no members, so its instances carry no state.
 */
package app.dispatch;

public class DeferredAction {
}
