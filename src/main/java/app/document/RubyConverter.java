package app.document;

import java.util.ArrayList;

/**
 * Converts ruby runs (run property 885, a Settings3: the ruby alignment in first, the ruby text in
 * firstRuns and the base text in secondRuns, read in the order of w:ruby's rt and rubyBase,
 * ECMA-376 Part 1, 17.3.3.25) for save formats that have no ruby: into an equation array of the
 * ruby text over the base (OoxmlSaveVisitor builds the math nodes; fillRubyPart fills the rows),
 * or, for binary, RTF and text-like formats, into plain text "base(ruby)", the form
 * PlainTextExporter writes a ruby run in. Nodes inserted into the document are collected in
 * insertedNodes and visited by the save visitor.
 */
public final class RubyConverter {
    public final DocumentVisitor visitor;
    public final ExportRequest request;
    public final ArrayList<Node2> insertedNodes = new ArrayList<>();

    public RubyConverter(DocumentVisitor visitor, ExportRequest request) {
        this.visitor = visitor;
        this.request = request;
    }

    /**
     * Sets the array's row alignment from the ruby alignment (ST_RubyAlign order, ECMA-376 Part 1,
     * 17.18.79: 0 center, 1 distributeLetter, 2 distributeSpace, 3 left, 4 right, 5 rightVertical).
     * The distributed alignments have no counterpart and stay centred.
     */
    public static void applyAlignment(OfficeMathProperties properties, int rubyAlign) {
        switch (rubyAlign) {
            case 3:
                properties.setAlignment(0);
                break;
            case 4:
            case 5:
                properties.setAlignment(2);
                break;
            default:
                properties.setAlignment(1);
                break;
        }
    }

    /** Fills one row of the array: the ruby text (rubyText set) or the base, a run per text run. */
    public static void fillRubyPart(BaseNode2 document, Settings3 ruby, BlockNode row, boolean rubyText) {
        TextRunList runs = rubyText ? ruby.firstRuns : ruby.secondRuns;
        for (TextRun run : runs) {
            if (run.text == null || run.text.isEmpty()) {
                continue;
            }
            // The tree's TextRun (the math layout box) holds no run format, so the text goes in plain.
            row.appendChild(new Text2(document, run.text));
        }
    }

    /**
     * The plain form of a ruby run: one run "base(ruby)" with the run's properties less the ruby.
     * The ruby run keeps its place (the new nodes go after it) but gives up its text and ruby,
     * so the ruby is not written twice.
     */
    public static Node2[] createRubyNodes(Text2 run) {
        DocProperties source = run.__inline_runProperties;
        Settings3 ruby = (Settings3) source.getProperty(885);
        DocProperties properties = (DocProperties) source.deepCopy();
        properties.setProperty(885, null);
        String text = ruby.secondRuns.getPlainText() + "(" + ruby.firstRuns.getPlainText() + ")";
        source.setProperty(885, null);
        run.text = "";
        return new Node2[] { new Text2(run.getDocument(), text, properties) };
    }
}
