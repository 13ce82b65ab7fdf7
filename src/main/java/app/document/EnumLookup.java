package app.document;

/**
 * The names written for the codes of web extension settings: a binding's type and a task pane's
 * dock state. An unknown code writes the given default.
 */
public final class EnumLookup {
    /** we:binding type: 0 matrix, 1 table, 2 text. */
    public static final Names bindingTypes = new Names("matrix", "table", "text");
    /** wetp:taskpane dockstate: 0 right, 1 left, 2 floating. */
    public static final Names dockStates = new Names("right", "left", "floating");

    private EnumLookup() {
    }

    public static final class Names {
        public final String[] names;

        public Names(String... names) {
            this.names = names;
        }

        public final String lookup(int code, String defaultName) {
            return code >= 0 && code < this.names.length ? this.names[code] : defaultName;
        }
    }
}
