package app.document;

/**
 * Resolves a line spacing property.
 */
public final class LineSpacingProperty extends PropertyNode {
    @Override
    public final int getKind() {
        return 12;
    }

    public final double getLineSpacing() {
        // Reads the value at index 30, as a double.
        return (double) this.getValues().get(30);
    }
}
