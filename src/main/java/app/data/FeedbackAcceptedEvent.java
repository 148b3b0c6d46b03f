package app.data;

/**
 * EventBus event: a land request was accepted from the message list.
 */
public class FeedbackAcceptedEvent {
}
