package app.client.base.action;

/**
 * Marks a page that works with its own views; it adds no members.
 */
public interface ViewAction {
}
