/*
 * A formula token with style code 15 that exposes two integer indices read from its own property
 * store.
 */
package app.document;

public final class IntegerToken
extends FormulaDefaults {
    public final int getFirstIndex() {
        return (Integer)this.getProperty(15290);
    }

    public final int getSecondIndex() {
        return (Integer)this.getProperty(15300);
    }

    @Override
    public final int getStyleCode() {
        return 15;
    }
}
