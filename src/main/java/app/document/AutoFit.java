package app.document;

/**
 * The autofit setting of a text body (its properties' autoFit): a SmartArt node's text frame gets
 * a fresh one when its text is laid out.
 */
public final class AutoFit {
}
