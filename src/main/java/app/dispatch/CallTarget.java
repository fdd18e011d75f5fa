/*
 * Declares no members; instances are passed along and compared by identity.
 */
package app.dispatch;

public class CallTarget {
}
