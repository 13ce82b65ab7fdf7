package app.document;

/**
 * The text style part of a diagram (GuardedTextShape.textStyle); the diagram only keeps it.
 */
public final class TextStyleInfo {
}
