package app.document;

import java.util.ArrayList;

/**
 * Checks the structure that DocumentLayoutVisitor walks: that every structured-document-tag range
 * end closes a range that was started in the same story, that no range is started twice, and that
 * runs, symbols and text boxes are not empty. A fault is posted to the logger as a warning; the walk
 * goes on (every check answers DocumentVisitor.CONTINUE).
 */
public final class StructureValidator {
    /** Warning source and type of the faults found here: the project's own choice. */
    public static final int WARNING_SOURCE = 13;
    public static final int WARNING_TYPE = 65536;

    public final BaseNode2 document;
    public final Object owner;
    public final BlockSource logger;
    /** The ranges started and not yet ended in the current story. */
    public final ArrayList<StructuredDocumentTag> openRanges = new ArrayList<>();
    /** How many faults were found since the validator was made. */
    public int faultCount;

    public StructureValidator(BaseNode2 document, Object owner, BlockSource logger) {
        this.document = document;
        this.owner = owner;
        this.logger = logger;
    }

    public int checkRangeStart(StructuredDocumentTag range) {
        if (openRanges.contains(range)) {
            fault("Range started twice: " + range.sdtId);
        } else {
            openRanges.add(range);
        }
        return DocumentVisitor.CONTINUE;
    }

    public int checkRangeEnd(StructuredDocumentTag range) {
        int i = openRanges.lastIndexOf(range);
        if (i < 0) {
            fault("Range end without a start: " + range.sdtId);
        } else {
            openRanges.remove(i);
        }
        return DocumentVisitor.CONTINUE;
    }

    public int checkRun(Text2 run) {
        if (run.getLength() == 0) {
            fault("Empty run.");
        }
        return DocumentVisitor.CONTINUE;
    }

    public int checkSymbol(Symbol symbol) {
        if (symbol.marker == 0) {
            fault("Symbol without a character.");
        }
        return DocumentVisitor.CONTINUE;
    }

    public void checkTextBox(TextBox box) {
        if (box.getFrame() == null) {
            fault("Text box without a frame.");
        }
    }

    /** Ends the current story: every range still open is reported as not ended, then forgotten. */
    public void reset() {
        for (StructuredDocumentTag range : openRanges) {
            fault("Range not ended: " + range.sdtId);
        }
        openRanges.clear();
    }

    private void fault(String message) {
        faultCount++;
        if (logger != null) {
            logger.warning(new DocumentException(WARNING_SOURCE, WARNING_TYPE, message));
        }
    }
}
