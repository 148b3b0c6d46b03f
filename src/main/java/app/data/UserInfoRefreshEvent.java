package app.data;

/**
 * EventBus event: the user's profile changed, so the profile screen reloads it.
 */
public class UserInfoRefreshEvent {
}
