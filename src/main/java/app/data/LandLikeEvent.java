package app.data;

/**
 * EventBus event: the user liked a land.
 */
public class LandLikeEvent {
}
