/*
 * An empty class: instances hold no state and differ only by type.
 */
package app.data;

public class LoginEvent {
}
