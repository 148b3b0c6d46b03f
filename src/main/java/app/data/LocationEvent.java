package app.data;

/**
 * EventBus event: the home screen should ask for the location permission again.
 */
public class LocationEvent {
}
