package app.document;

import app.render.XmlWriter;
import java.util.ArrayList;

/**
 * Tracks the runs and simple fields of a story as it is written or read.
 * DocxExporter: wraps each special run (comment and note references, drawings, OLE objects) in a
 * w:r element (beginRun/endRun, nested runs counted so only the outermost writes the element),
 * writes simple fields as w:fldSimple (ECMA-376 Part 1, 17.16.19) and keeps whether the note
 * being written is a footnote (0) or an endnote (1).
 * RtfWriterContext: collects the nodes its control handler hands in (add) for the current field.
 * Run properties are not written into the run: the tree has no run-property writer for DOCX yet.
 */
public final class FieldTracker {
    public final DocxExporter exporter;
    public final RtfWriterContext context;
    /** 0 footnote, 1 endnote: the note DocxExporter writes a reference to. */
    public int noteType;
    /** The number of runs begun and not yet ended. */
    public int openRuns;
    /**
     * The third argument of the last beginRun, stored as passed; what it selects is not shown by
     * its callers (DocxExporter passes true for references and drawings with a fallback).
     */
    public boolean lastRunFlag;
    /** The properties of the outermost open run. */
    public DocProperties runProperties;
    /** The nodes added by the RTF reader, in order. */
    public final ArrayList<Node2> nodes = new ArrayList<>();

    public FieldTracker(DocxExporter exporter) {
        this.exporter = exporter;
        this.context = null;
    }

    public FieldTracker(RtfWriterContext context) {
        this.exporter = null;
        this.context = context;
    }

    /** Opens a w:r for node, unless a run is open already (then only the depth grows). */
    public void beginRun(DocProperties properties, Object node, boolean flag) {
        this.lastRunFlag = flag;
        if (this.openRuns++ == 0) {
            this.runProperties = properties;
            this.exporter.currentWriter.startElement("w:r");
        }
    }

    /** Closes the run begun last; the outermost one ends the w:r element. */
    public void endRun(DocProperties properties) {
        if (this.openRuns == 0) {
            return;
        }
        if (--this.openRuns == 0) {
            this.exporter.currentWriter.endElement(false);
            this.runProperties = null;
        }
    }

    /** Writes a simple field with the given field code. */
    public void addField(DateField field) {
        writeSimpleField(field.getFieldCode());
    }

    /** Writes a field command as a simple field whose code is the command's name. */
    public void addField(FieldNodeCommand command) {
        writeSimpleField(command.fieldName);
    }

    private void writeSimpleField(String code) {
        XmlWriter writer = this.exporter.currentWriter;
        writer.startElement("w:fldSimple");
        writer.writeAttribute("w:instr", code == null ? "" : code);
        writer.endElement(false);
    }

    /** Adds a node read into the current field (RTF reader). */
    public void add(Node2 node) {
        this.nodes.add(node);
    }
}
