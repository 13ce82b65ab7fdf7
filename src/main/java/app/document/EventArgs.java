package app.document;

/**
 * The data an EventHandler is called with; the handlers only take it.
 */
public class EventArgs {
}
