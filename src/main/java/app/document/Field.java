package app.document;

/**
 * An open field while a document is written: DocxExporter reads the innermost one through its
 * field handler (currentField) to tell whether a shape ends a HYPERLINK field's result (type 88)
 * and to take the hyperlink from the field code. The field is given by its start character; its
 * separator, end and code are found from there on first use.
 * Nothing in the tree creates one yet (the exporter's field stack that would hold them is missing).
 */
public class Field {
    /** The field type of the start character (88 for HYPERLINK). */
    public int type;
    public final FieldNode start;
    private FieldInfo info;

    public Field(FieldNode start) {
        this.start = start;
        this.type = start.getFieldType();
    }

    /** The field's characters and code, found on first call and kept. */
    public FieldInfo getFieldInfo() {
        if (this.info == null) {
            SelectionRange found = SelectionRange.create(this.start);
            this.info = new FieldInfo(new Range(found.startNode, found.middleNode, found.endNode));
        }
        return this.info;
    }

    /** Start, separator (null when the field has none) and end of a field. */
    public static final class Range {
        public final FieldNode start;
        public final FieldCode separator;
        public final ControlWord2 end;

        public Range(FieldNode start, FieldCode separator, ControlWord2 end) {
            this.start = start;
            this.separator = separator;
            this.end = end;
        }
    }

    public static final class FieldInfo {
        public final Range range;

        public FieldInfo(Range range) {
            this.range = range;
        }

        /**
         * The field code: the text of the nodes after the start up to the separator, or up to the
         * end when there is no separator.
         */
        public String getCode() {
            Node2 stop = this.range.separator != null ? this.range.separator : this.range.end;
            StringBuilder code = new StringBuilder();
            for (Node2 node = this.range.start.getNextSibling(); node != null && node != stop; node = node.getNextSibling()) {
                code.append(node.getText());
            }
            return code.toString();
        }
    }
}
