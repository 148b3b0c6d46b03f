package app.data;

/**
 * EventBus event: the user gave up one of their lands.
 */
public class LandGiveUpEvent {
}
