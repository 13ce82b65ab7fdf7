package app.document;

/**
 * The source a ContentBinding pairs with its target builder; the binding only keeps it.
 */
public final class BindingSource {
}
