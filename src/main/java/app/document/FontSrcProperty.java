package app.document;

/**
 * The src descriptor of an @font-face rule: a list of sources separated by commas, each a url
 * with an optional format() hint, or local() with a font name. It has no initial value.
 */
public final class FontSrcProperty extends TermListProperty {
    public FontSrcProperty() {
        super("src", false, null);
    }

    @Override
    public final int accept(CssValueList values, int index, boolean strict) {
        int count = values.getCount();
        int taken = 0;
        int validEnd = 0;
        while (index + taken < count) {
            CssKeyword term = values.get(index + taken);
            if (term.type == CssKeyword.URL) {
                taken++;
                if (index + taken < count && isFunction(values.get(index + taken), "format")) {
                    taken++;
                }
            } else if (isFunction(term, "local")) {
                taken++;
            } else {
                break;
            }
            validEnd = taken;
            // Another source follows only after a comma.
            if (index + taken < count && values.get(index + taken).isSame(CssKeyword.COMMA)) {
                taken++;
            } else {
                break;
            }
        }
        return validEnd;
    }

    private static boolean isFunction(CssKeyword term, String name) {
        return term.type == CssKeyword.FUNCTION && name.equalsIgnoreCase(term.getText());
    }
}
