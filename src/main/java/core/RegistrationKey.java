/*
 * Holds a reference to a Registration in a public field.
 */
package core;

public class RegistrationKey {

    public Registration registration;
}
