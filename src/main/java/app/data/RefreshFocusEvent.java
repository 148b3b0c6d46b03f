package app.data;

/**
 * EventBus event: the user followed or unfollowed someone from the fans list, so follow lists reload.
 */
public class RefreshFocusEvent {
}
