package app.document;

/**
 * Gives the run format that text inserted by a field command takes (TextFlow.emitText).
 */
public interface FormatProvider {
    DocProperties getFormat();
}
