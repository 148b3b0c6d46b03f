package app.data;

/**
 * EventBus event: a land given to the user was accepted.
 */
public class LandGiftEvent {
}
