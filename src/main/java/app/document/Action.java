package app.document;

/**
 * Simple interface for actions.
 */
public interface Action {
    /**
     * Execute this action.
     */
    void perform();
}
