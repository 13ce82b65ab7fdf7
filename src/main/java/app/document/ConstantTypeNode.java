/*
 * Formula node variant that always reports style code 9.
 */
package app.document;

public final class ConstantTypeNode extends FormulaDefaults {
    @Override
    public int getStyleCode() {
        return 9;
    } // end method
}
