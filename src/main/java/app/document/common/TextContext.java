package app.document.common;

/**
 * The text context of a StateHolder (StateHolder.textContext): starts null and is only held.
 */
public final class TextContext {
}
