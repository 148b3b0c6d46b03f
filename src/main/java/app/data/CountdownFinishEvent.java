package app.data;

/**
 * EventBus event: the payment countdown of an order ran out.
 */
public class CountdownFinishEvent {
}
