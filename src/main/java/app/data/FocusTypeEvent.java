package app.data;

/**
 * User id and follow state; note the constructor takes userId first.
 */
public class FocusTypeEvent {

    public int focusType;
    public int userId;

    /**
     * The arguments come in the order userId, then focusType.
     */
    public FocusTypeEvent(int userId, int focusType) {
        this.userId = userId;
        this.focusType = focusType;
    }
}
