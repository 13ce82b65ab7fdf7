/*
 * Formula defaults whose style code is fixed at 0x16, with everything else inherited from
 * FormulaDefaults.
 */
package app.document;

public final class SymbolToken2 extends FormulaDefaults 
{

    @Override
    public int getStyleCode() {
        return 0x16;
    }

}
