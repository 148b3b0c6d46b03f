package app.data;

/**
 * EventBus event: the user followed or unfollowed someone from the follow list.
 */
public class FocusChangeEvent {
}
