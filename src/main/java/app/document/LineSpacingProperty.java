/*
 * A Chart of kind 12 whose line spacing is raw settings property 30, cast to double.
 */
package app.document;

/**
 * Resolves a line spacing property.
 */
public final class LineSpacingProperty extends Chart {
    @Override
    public final int getKind() {
        return 12;
    }

    public final double getLineSpacing() {
        return (double) this.getSettings().getRawProperty(30);
    }
}
