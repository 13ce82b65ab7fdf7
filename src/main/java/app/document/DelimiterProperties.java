package app.document;

/**
 * Formula options of a delimiter object: its opening (15180), closing (15190) and separator
 * (15200) characters. Each is marked as set when it differs from the default of FormulaDefaults:
 * '(', ')' and '\u2502'.
 */
public final class DelimiterProperties extends FormulaDefaults {
    public final void setBeginChar(char ch) {
        this.setCharacter(15180, ch, ch != '(');
    }

    public final void setEndChar(char ch) {
        this.setCharacter(15190, ch, ch != ')');
    }

    public final void setSeparatorChar(char ch) {
        this.setCharacter(15200, ch, ch != '\u2502');
    }

    /** Whether the delimiters grow to the height of what they enclose (15210, RTF \\mgrow). */
    public final boolean isStretchEnabled() {
        return (Boolean) this.getInheritedValue(15210);
    }

    @Override
    public final int getStyleCode() {
        return 6;
    }
}
