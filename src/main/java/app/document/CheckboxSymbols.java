package app.document;

/**
 * The data of a checkbox structured document tag (SDT type 13): its state and the symbols shown
 * when checked and unchecked. A symbol without a font name is replaced by the default box.
 */
public final class CheckboxSymbols extends CodeProviderBase {
    public boolean checked;
    public SymbolFont checkedSymbol = SymbolFont.CHECKED_BOX.copy();
    public SymbolFont uncheckedSymbol = SymbolFont.UNCHECKED_BOX.copy();

    @Override
    public int getCode() {
        return 13;
    }

    /** A copy has its own symbols. */
    @Override
    public CodeProviderBase copy() {
        CheckboxSymbols copy = (CheckboxSymbols) cloneObject();
        copy.checkedSymbol = checkedSymbol.copy();
        copy.uncheckedSymbol = uncheckedSymbol.copy();
        return copy;
    }
}
