package app.data;

/**
 * EventBus event: the user goes from the intro screens to the home screen.
 */
public class EnterHomeEvent {
}
