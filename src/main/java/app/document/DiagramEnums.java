package app.document;

/**
 * The values of the text algorithm parameters of a diagram layout, each read as its position in
 * the list the format defines.
 */
public final class DiagramEnums {
    /** autoTxRot: 0 none, 1 upright, 2 with gravity. */
    public static final Names TEXT_ROTATION = new Names("none", "upr", "grav");
    /** txAnchorHorz and txAnchorHorzCh: 0 none, 1 centred. */
    public static final Names HORIZONTAL_ANCHOR = new Names("none", "ctr");
    /** txAnchorVert and txAnchorVertCh: 0 top, 1 middle, 2 bottom. */
    public static final Names VERTICAL_ANCHOR = new Names("t", "mid", "b");
    /** txBlDir: 0 horizontal, 1 vertical. */
    public static final Names BLOCK_DIRECTION = new Names("horz", "vert");
    /** parTxLTRAlign, parTxRTLAlign and the child alignments: 0 left, 1 centre, 2 right. */
    public static final Names TEXT_ALIGN = new Names("l", "ctr", "r");

    private DiagramEnums() {
    }

    /**
     * The alignment a parameter names; an unknown or missing value gives left.
     */
    public static int parseTextAlign(String value) {
        return TEXT_ALIGN.parse(value, 0);
    }

    /**
     * A list of value names; a name stands for its position in the list.
     */
    public static final class Names {
        public final String[] names;

        public Names(String... names) {
            this.names = names;
        }

        /**
         * The position of value in the list, or defaultValue when it is not there.
         */
        public final int parse(String value, int defaultValue) {
            if (value != null) {
                for (int i = 0; i < this.names.length; i++) {
                    if (this.names[i].equals(value)) {
                        return i;
                    }
                }
            }
            return defaultValue;
        }

        public final String nameOf(int index) {
            return index >= 0 && index < this.names.length ? this.names[index] : null;
        }
    }
}
