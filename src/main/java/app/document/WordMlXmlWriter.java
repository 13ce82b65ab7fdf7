package app.document;

import app.render.CharsetInfo;
import app.render.InputSource;

/**
 * The WordprocessingML writer the table, row and settings writers write to: Config's text XML
 * writer plus the w: elements they share (on/off toggles, widths as w:w and w:type, border and
 * margin groups, revision marks). How a revision or a shading is marked up depends on the dialect,
 * so those hooks are left to the subclass (RevisionWriter writes them as aml:annotation).
 */
public abstract class WordMlXmlWriter extends Config {

    public WordMlXmlWriter(InputSource sink, CharsetInfo encoding, boolean flat, boolean formatted) {
        super(sink, encoding, flat, formatted);
    }

    public abstract void writeShading(Shading shading);

    public abstract void writeParagraphChange(Paragraph2 change, int id);

    public abstract void writeRunChange(SizedTextRun run, int id);

    public abstract void writeNumberingChange(LevelText change, int id);

    /** Opens a formatting change (text is the change element's name); endAnnotationContent closes it. */
    public abstract void startFormattingChange(AuthoredRecord change, String text, int id);

    /** Opens an insertion or deletion around content; endAnnotationContent closes it. */
    public abstract void startRunChange(SizedTextRun run, int id);

    public abstract void writeBorder(String prefix, Border border);

    public abstract void endAnnotationContent();

    public abstract void writeCellRevision(SizedTextRun run, int id);

    /** Opens the change element named tag for the change, with the next revision id; closeChange ends it. */
    public final void startChange(AuthoredRecord change, String tag, IdCounter ids) {
        startFormattingChange(change, tag, ids.allocateId());
    }

    /** Opens the insertion or deletion mark of a revision record (a SizedTextRun); closeChange ends it. */
    public final void writeRevision(Object revision, IdCounter ids) {
        startRunChange((SizedTextRun) revision, ids.allocateId());
    }

    /** Ends what startChange or writeRevision opened. */
    public final void closeChange() {
        endAnnotationContent();
    }

    /** A toggle property: nonzero writes the bare element (on), zero writes it switched off. */
    public final void writeToggle(String name, int value) {
        startElement(name);
        if (value == 0) {
            writeAttribute("w:val", toOnOff(false));
        }
        endElement(false);
    }

    /** An on/off setting whose default is off: only an on value is written, as the bare element. */
    public final void writeOnOff(String name, boolean value) {
        if (value) {
            startElement(name);
            endElement(false);
        }
    }

    /** An on/off setting written either way, with its value in w:val. */
    public final void writeBoolElement(String name, boolean value) {
        writeValue(name, toOnOff(value));
    }

    public final void writeOnOffAttribute(String name, boolean value) {
        writeAttribute(name, toOnOff(value));
    }

    public final void writeTwipsElement(String name, int twips) {
        writeIntElement(name, twips);
    }

    public final void writeIntElement(String name, int value) {
        writeValue(name, Integer.toString(value));
    }

    /**
     * Writes an empty width element: w:w holds the value and w:type its kind (BorderStyle2's
     * TYPE_NONE nil, TYPE_AUTO auto, TYPE_PERCENT pct in fiftieths of a percent, TYPE_FIXED dxa in
     * twips). With percentSign a percent is written as "N%" rather than in fiftieths.
     */
    public final void writeWidth(String name, int value, int type, boolean percentSign) {
        startElement(name);
        if (type == BorderStyle2.TYPE_PERCENT && percentSign) {
            writeAttribute("w:w", (value % 50 == 0 ? Integer.toString(value / 50) : Double.toString(value / 50.0)) + "%");
        } else {
            writeIntAttribute("w:w", value);
        }
        writeAttribute("w:type", widthTypeName(type));
        endElement(false);
    }

    /** A table width (w:tblW, w:tblInd, w:tblCellSpacing, a cell margin); none set writes nothing. */
    public final void writeTableWidth(String name, BorderStyle2 width, boolean percentSign) {
        if (width != null) {
            writeWidth(name, width.value, width.type, percentSign);
        }
    }

    /**
     * Writes a border group (w:tblBorders): name then Border for each side, in the order given.
     * Sides without a border are left out; with none the group is not written.
     */
    public final void writeBorders(String group, Object... sides) {
        boolean any = false;
        for (int i = 1; i < sides.length; i += 2) {
            any |= sides[i] != null;
        }
        if (!any) {
            return;
        }
        startElement(group);
        for (int i = 0; i + 1 < sides.length; i += 2) {
            if (sides[i + 1] != null) {
                writeBorder((String) sides[i], (Border) sides[i + 1]);
            }
        }
        endElement(false);
    }

    /**
     * Writes a cell margin group (w:tblCellMar). startEnd names the left and right margins
     * w:start and w:end, as the borders are named; with no margin set the group is not written.
     */
    public final void writeCellMargins(String group, BorderStyle2 top, BorderStyle2 left, BorderStyle2 bottom,
            BorderStyle2 right, boolean startEnd) {
        if (top == null && left == null && bottom == null && right == null) {
            return;
        }
        startElement(group);
        writeTableWidth("w:top", top, startEnd);
        writeTableWidth(startEnd ? "w:start" : "w:left", left, startEnd);
        writeTableWidth("w:bottom", bottom, startEnd);
        writeTableWidth(startEnd ? "w:end" : "w:right", right, startEnd);
        endElement(false);
    }

    private static String widthTypeName(int type) {
        switch (type) {
            case BorderStyle2.TYPE_NONE:
                return "nil";
            case BorderStyle2.TYPE_AUTO:
                return "auto";
            case BorderStyle2.TYPE_PERCENT:
                return "pct";
            case BorderStyle2.TYPE_FIXED:
                return "dxa";
            default:
                throw new IllegalArgumentException("Unknown width type " + type + ".");
        }
    }
}
