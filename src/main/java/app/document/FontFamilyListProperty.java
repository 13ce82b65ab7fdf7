package app.document;

/**
 * The font-family property: a list of families separated by commas, each a string or one or more
 * names (a generic family such as serif or monospace is a name). In the font shorthand it takes
 * the rest of the values. It has no initial value of its own.
 */
public final class FontFamilyListProperty extends TermListProperty {
    public FontFamilyListProperty() {
        super("font-family", true, null);
    }

    @Override
    public final int accept(CssValueList values, int index, boolean strict) {
        int count = values.getCount();
        int taken = 0;
        int validEnd = 0;
        boolean expectFamily = true;
        while (index + taken < count) {
            CssKeyword term = values.get(index + taken);
            if (term.isSame(CssKeyword.COMMA)) {
                if (expectFamily) {
                    break;
                }
                expectFamily = true;
            } else if (term.type == CssKeyword.STRING) {
                if (!expectFamily) {
                    break;
                }
                expectFamily = false;
            } else if (term.type == CssKeyword.IDENTIFIER) {
                // Names that follow one another make one family name, as in Times New Roman.
                boolean continuesName = !expectFamily && values.get(index + taken - 1).type == CssKeyword.IDENTIFIER;
                if (!expectFamily && !continuesName) {
                    break;
                }
                expectFamily = false;
            } else {
                break;
            }
            taken++;
            if (!expectFamily) {
                validEnd = taken;
            }
        }
        return validEnd;
    }
}
