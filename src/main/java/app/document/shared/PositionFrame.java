package app.document.shared;

/**
 * Where a figure, frame or text shape of the tagged structure sits, as WordMlWriter's
 * createPositionFrame gives it for a layout node; the emitters only hand it on to the elements
 * and pictures they make.
 */
public final class PositionFrame {
}
