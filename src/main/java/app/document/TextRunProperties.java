/*
 * Property bag for style code 21 that stores each setting under a numeric key and reads it back by
 * casting.
 */
package app.document;

public final class TextRunProperties extends FormulaDefaults {

    @Override
    public final int getStyleCode() {
        return 21;
    }

    public final char getChar() {
        return ((Character) getProperty(15045));
    }

    public final void setChar(final char b) {
        // The third argument is false only for the integral sign U+222B, and in setSize only for
        // -1; setBold passes the value itself.
        this.setProperty(15045, b, b != '\u222b');
    }

    public final void setBold(final boolean b) {
        this.setProperty(15210, b, b);
    }

    public final boolean isItalic() {
        return ((Boolean) getProperty(15530));
    }

    public final boolean isUnderline() {
        return ((Boolean) getProperty(15520));
    }

    public final boolean isBold() {
        return ((Boolean) getProperty(15210));
    }

    public final void setSize(final int n) {
        this.setProperty(15510, n, n != -1);
    }

    @Override
    public final boolean isInlineAtom(final Node2 p) {
        if (super.isInlineAtom(p)) {
            return true;
        }
        // Beyond the base rule, type 35 nodes whose environment has style code 24 or 25 count as
        // inline atoms.
        if (p.getNodeType() == 35) {
            final int n = ((BlockNode) p).environment.getStyleCode();
            return n == 24 || n == 25;
        }
        return false;
    }
}
