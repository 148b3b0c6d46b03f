package app.data;

/**
 * EventBus event: the free-land dialog was closed.
 */
public class FreeLandEvent {
}
