package app.document;

import java.util.ArrayList;
import java.util.Random;

/**
 * Marks the paragraphs of a document with the revision save id (rsid) of the save session, when
 * the save options ask for it (OoxmlSaveVisitor, saveOptions.useRevisionMarker): run with state 0
 * before the document is written, it gives each paragraph that has no paragraph revision id of
 * its own (key 1580, written as w:rsidP by DocxExporter; ECMA-376 Part 1, 17.3.1.22) the
 * session's id; run with state 1 after the save, it takes those marks away again, so the
 * document in memory is left as it was.
 */
public final class RevisionMarker extends DocumentVisitor {
    /** 0 mark (before the save), 1 unmark (after it). */
    public int state;
    /**
     * The session's revision id: a random positive 31-bit value, drawn once per marker, as an
     * rsid names one editing session (ECMA-376 Part 1, 17.15.1.70). Drawing it at random is the
     * project's own choice.
     */
    public final int revisionId = new Random().nextInt(0x7FFFFFFF) + 1;
    /** The paragraphs marked by state 0, unmarked by state 1. */
    public final ArrayList<Paragraph> marked = new ArrayList<>();

    @Override
    public int visitParagraphStart(Paragraph p) {
        if (this.state == 0) {
            if (!p.paragraphProperties.hasProperty(1580)) {
                p.paragraphProperties.setProperty(1580, Integer.valueOf(this.revisionId));
                this.marked.add(p);
            }
        }
        return 0;
    }

    @Override
    public int visitDocumentEnd(Document2 document) {
        if (this.state == 1) {
            for (Paragraph p : this.marked) {
                Object value = p.paragraphProperties.getProperty(1580);
                if (value instanceof Integer && ((Integer) value).intValue() == this.revisionId) {
                    p.paragraphProperties.removeProperty(1580);
                }
            }
            this.marked.clear();
        }
        return 0;
    }
}
