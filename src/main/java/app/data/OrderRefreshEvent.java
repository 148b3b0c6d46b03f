package app.data;

/**
 * EventBus event: the order list should reload its first page.
 */
public class OrderRefreshEvent {
}
