package app.data;

/**
 * EventBus event: the new user's profile was saved after the first login.
 */
public class ProfileSavedEvent {
}
