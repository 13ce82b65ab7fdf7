/*
 * Walks a target paragraph range in step with a SpanCursor over a source range and rebuilds the
 * target's text runs and properties from the source. mergeRevisions drives both walkers: matched
 * positions copy paragraph properties, tables copy table, row and cell properties and recurse into
 * each cell pair, and other positions flush text into new runs. The TextWalker callbacks fill
 * textBuffer and altBuffer, switchRun and flushText decide when a new Text2 run must start, and
 * pendingText holds text until commitPendingText writes it into currentRun. skipping suppresses
 * all buffering between a closed run and the next match.
 */
package app.document;

import app.render.MathUtil;
import java.util.ArrayList;

public final class RevisionTextBuilder extends TextWalker {
    /**
     * Property kinds handed to PropertyMap.isSameProperties when flushText checks whether the
     * current run can keep taking text.
     */
    public static int[] FIELD_KINDS = {0x1e, 0x28, 0x109};

    public StringBuilder textBuffer = new StringBuilder();
    public StringBuilder altBuffer = new StringBuilder();
    public StringBuilder pendingText = new StringBuilder();
    public ArrayList<Text2> runs = new ArrayList<>();
    public Paragraph paragraph;
    public SpanCursor fieldResult;
    public Text2 pendingRun;
    public Text2 lastRun;
    public Text2 currentRun;
    public boolean skipping;

    /**
     * Replaces the paragraph properties with a clone of block, and the run properties with a copy
     * that cloneProperties builds from props and the existing run properties; a null argument
     * leaves that side unchanged.
     */
    public static void applyRunProps(Paragraph picture, Block block, DocProperties props) {
        if (block != null) {
            picture.paragraphProperties = cloneElement(block, false);
        }
        if (props != null) {
            picture.runProperties = cloneProperties(props, picture.runProperties, false);
        }
    }

    /**
     * Both walkers must advance together. The loop ends as soon as either one cannot, or when
     * reaching a table on one side fails to reach a table on the other.
     */
    public static void mergeRevisions(Iterable<Node2> iterable, Paragraph start, Paragraph end, SpanCursor cursor, Paragraph source) {
        RevisionTextBuilder builder = new RevisionTextBuilder(iterable, start, end, cursor);
        while (true) {
            boolean bothAvailable = builder.fieldResult.advance();
            boolean proceeded = false;
            if (bothAvailable && builder.advance()) {
                // Arriving at a table closes the open run and turns skipping on, so no text is
                // buffered while both sides are brought to their tables.
                if (builder.fieldResult.isAtTable() || builder.isAtTable()) {
                    builder.applyPrimaryProps(builder.fieldResult.primary != null ? builder.fieldResult.primary : builder.fieldResult.secondary);
                    if (!builder.skipping) {
                        builder.finishRun();
                        builder.skipping = true;
                    }
                    proceeded = advanceAll(builder.fieldResult) && advanceAll(builder);
                } else {
                    proceeded = true;
                }
            }
            if (!proceeded) {
                break;
            }
            // At a match the target paragraph takes properties from the source's primary paragraph
            // when the source is matched too, and from its secondary otherwise. Leaving a skipped
            // stretch saves the current text character as alternate text so it is kept.
            if (builder.isAtMatch()) {
                builder.applyPrimaryProps(builder.fieldResult.isAtMatch() ? builder.fieldResult.primary : builder.fieldResult.secondary);
                if (builder.skipping) {
                    if (builder.current.getNodeType() == 21) {
                        char ch = ((Text2) builder.current).text.charAt(builder.index);
                        builder.altBuffer.append(ch);
                        builder.pendingRun = (Text2) builder.current;
                    }
                    builder.skipping = false;
                }
                builder.fieldResult.pendingFlag = false;
                continue;
            }
            // Table properties are cleared and replaced by a clone of the source's. Target rows
            // past the end of the source reuse the last source row, and a source with no rows
            // stops the copy. Cells are paired only up to the shorter row, and each pair is merged
            // recursively over its first to last paragraph.
            if (builder.isAtTable()) {
                Pass2 targetTable = builder.left;
                Pass2 sourceTable = builder.fieldResult.left;
                targetTable.getTableProps().clearAttributes();
                cloneElement(sourceTable.getTableProps(), true).copyTo(targetTable.getTableProps());
                RowCollection sourceRows = sourceTable.getRows();
                if (sourceRows == null) {
                    throw null;
                }
                ChildNodeIterator sourceRowIter = new ChildNodeIterator<>(sourceRows);
                RowCollection targetRows = targetTable.getRows();
                if (targetRows == null) {
                    throw null;
                }
                ChildNodeIterator targetRowIter = new ChildNodeIterator<>(targetRows);
                ParagraphState sourceRow = null;
                while (targetRowIter.hasNext()) {
                    ParagraphState targetRow = (ParagraphState) targetRowIter.next();
                    if (sourceRowIter.hasNext()) {
                        sourceRow = (ParagraphState) sourceRowIter.next();
                    } else if (sourceRow == null) {
                        break;
                    }
                    targetRow.rowProps = cloneElement(sourceRow.rowProps, true);
                    CellCollection targetCells = targetRow.getCells();
                    if (targetCells == null) {
                        throw null;
                    }
                    ChildNodeIterator targetCellIter = new ChildNodeIterator<>(targetCells);
                    CellCollection sourceCells = sourceRow.getCells();
                    if (sourceCells == null) {
                        throw null;
                    }
                    ChildNodeIterator sourceCellIter = new ChildNodeIterator<>(sourceCells);
                    while (targetCellIter.hasNext() && sourceCellIter.hasNext()) {
                        CellNode targetCell = (CellNode) targetCellIter.next();
                        CellNode sourceCell = (CellNode) sourceCellIter.next();
                        targetCell.cellProps = cloneElement(sourceCell.cellProps, true);
                        Event targetEvent = new Event(targetCell.getFirstParagraph(), true, targetCell.getLastParagraph(), true);
                        SpanCursor sourceCursor = new SpanCursor(new Event(sourceCell.getFirstParagraph(), true,
                                sourceCell.getLastParagraph(), true), sourceCell.getFirstParagraph());
                        mergeRevisions(targetEvent, targetCell.getFirstParagraph(), targetCell.getLastParagraph(), sourceCursor,
                                targetCell.getFirstParagraph() != targetCell.getLastParagraph() ? sourceCell.getLastParagraph() : null);
                    }
                }
                continue;
            }
            // An unmatched position flushes buffered text without forcing. If the source is at a
            // match here, the run is closed, skipping starts and pendingFlag is set on the cursor.
            if (!builder.skipping) {
                builder.flushText(builder.fieldResult.startNode, false);
                if (builder.fieldResult.isAtMatch()) {
                    if (!builder.skipping) {
                        builder.finishRun();
                        builder.skipping = true;
                    }
                    builder.fieldResult.pendingFlag = true;
                }
            }
        }
        builder.finishRun();
        for (Text2 w : builder.runs) {
            w.cleanup();
        }
        if (source != null) {
            applyRunProps(builder.paragraph, source.paragraphProperties, source.runProperties);
        }
        if (builder.secondary != null && builder.secondary != builder.paragraph && builder.fieldResult.secondary != null) {
            applyRunProps(builder.secondary, builder.fieldResult.secondary.blockProps, null);
        }
    }

    @Override
    public final void onFlush() {
        if (skipping) {
            return;
        }
        flushText(fieldResult.startNode, true);
    }

    /**
     * Alternate characters go to altBuffer and mark the current node as the pending run that
     * onSegmentEnd and finishRun later switch to.
     */
    @Override
    public final void onAlternateChar(char ch) {
        if (skipping) {
            return;
        }
        altBuffer.append(ch);
        pendingRun = (Text2) current;
    }

    /**
     * Switching runs first may flush text gathered for the previous run, so the character lands in
     * the buffer of the current one.
     */
    @Override
    public final void onChar(char ch) {
        if (skipping) {
            return;
        }
        switchRun((Text2) current);
        textBuffer.append(ch);
    }

    /**
     * Returns false when run is already the last run. Otherwise records the old last run, then
     * flushes when the two runs' font names differ by reference or when they sit under different
     * parents and one parent has node type 28.
     */
    public final boolean switchRun(Text2 run) {
        boolean different = lastRun != run;
        if (!different) {
            return false;
        }
        if (lastRun != null) {
            MathUtil.addUnique(runs, lastRun);
        }
        if (lastRun != null && run != null) {
            boolean sameFontName = lastRun.props.getFontName() == run.props.getFontName();
            if (!sameFontName || inDifferentContainers(lastRun, run)) {
                flushText(fieldResult.startNode, true);
            }
        }
        lastRun = run;
        return true;
    }

    /**
     * A current run is reused when its properties match props under FIELD_KINDS and it shares a
     * container with the last run. Otherwise pending text is committed and, if text is buffered, a
     * new empty run cloned from props is inserted right after lastRun; a type-28 parent also gets
     * its start properties updated. Buffered text then moves to pendingText, and forcing or
     * reaching a boundary commits it and drops the current run.
     */
    public final void flushText(DocProperties props, boolean force) {
        boolean canReuse;
        if (currentRun == null) {
            canReuse = false;
        } else {
            DocProperties curProps = currentRun.props;
            int[] kinds = FIELD_KINDS;
            if (curProps == null) {
                throw null;
            }
            boolean propsMatch = PropertyMap.isSameProperties(curProps, props, kinds);
            canReuse = propsMatch && !inDifferentContainers(currentRun, lastRun);
        }
        if (!canReuse) {
            commitPendingText();
            boolean bufEmpty = textBuffer.length() == 0;
            if (bufEmpty) {
                currentRun = null;
                return;
            }
            currentRun = new Text2(lastRun.getDocument(), "", cloneProperties(props, lastRun.props, true));
            lastRun.getParentNode().insertAfter(currentRun, lastRun);
            boolean isPara = lastRun.getParentNode().getNodeType() == 28;
            if (isPara) {
                StructuredDocumentTag container = (StructuredDocumentTag) lastRun.getParentNode();
                container.startProps = cloneProperties(props, container.startProps, true);
            }
        }
        boolean textEmpty = textBuffer.length() == 0;
        if (!textEmpty) {
            StringBuilder pending = pendingText;
            StringBuilder tempText = textBuffer;
            if (tempText != null) {
                pending.append(tempText);
            }
            clearTextBuffer();
        }
        boolean flushPara = force;
        flushPara = flushPara || isAtBoundary();
        if (flushPara) {
            commitPendingText();
            currentRun = null;
        }
    }

    /**
     * When pendingRun is already the last run, that run keeps only its text from index onward, so
     * "abcdef" with index 2 becomes "cdef". All run and buffer state is then reset so the next run
     * starts fresh.
     */
    public final void finishRun() {
        boolean updated = switchRun(pendingRun);
        if (!updated && lastRun != null) {
            String text = lastRun.text;
            int start = index;
            int end = text.length();
            int end2 = end - index + start;
            lastRun.setText(text.substring(start, end2));
        }
        lastRun = null;
        pendingRun = null;
        commitPendingText();
        currentRun = null;
        clearTextBuffer();
        altBuffer.setLength(0);
    }

    public final void applyPrimaryProps(Paragraph source) {
        if (primary == null) {
            return;
        }
        Block block = source != null ? source.paragraphProperties : null;
        applyRunProps(primary, block, fieldResult.startNode);
    }

    public RevisionTextBuilder(Iterable<Node2> iterable, Paragraph start, Paragraph end, SpanCursor cursor) {
        super(iterable, start);
        paragraph = end;
        fieldResult = cursor;
    }

    /**
     * Two nodes under one parent are never in different containers; with different parents the
     * answer is true only when either parent has node type 28.
     */
    public static boolean inDifferentContainers(Node2 a, Node2 b) {
        if (a.getParentNode() == b.getParentNode()) {
            return false;
        }
        boolean prevIsPara = a.getParentNode().getNodeType() == 28;
        if (prevIsPara) {
            return true;
        }
        return b.getParentNode().getNodeType() == 28;
    }

    public static <T extends ItemSource> T cloneElement(T element, boolean clearReserve) {
        ItemSource clone = (ItemSource) element.deepCopy();
        if (clearReserve) {
            clone.removeProperty(12);
            clone.removeProperty(14);
            clone.resetSelection();
        }
        return (T) clone;
    }

    public static DocProperties cloneProperties(DocProperties source, DocProperties target, boolean clearFlags) {
        DocProperties clone = cloneElement(source, clearFlags);
        target.copyAttribute(clone, 0x109);
        return clone;
    }

    /**
     * Returns whether the walker ends on a table. A walker already at its end answers from its
     * current position; otherwise it advances until it reaches a table or advance fails.
     */
    public static boolean advanceAll(TextWalker cursor) {
        boolean atEnd = cursor.isAtEnd();
        if (atEnd) {
            return cursor.isAtTable();
        }
        while (!cursor.isAtTable()) {
            boolean moved = cursor.advance();
            if (!moved) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports false in every state, so advanceAll always moves this builder forward with advance.
     */
    @Override
    public final boolean isAtEnd() {
        return false;
    }

    /**
     * Ending a segment switches to the pending run, drops the main text and swaps the buffers, so
     * the alternate characters become the main text and the emptied buffer becomes the new
     * altBuffer.
     */
    @Override
    public final void onSegmentEnd() {
        if (skipping) {
            return;
        }
        switchRun(pendingRun);
        pendingRun = null;
        clearTextBuffer();
        StringBuilder temp = textBuffer;
        textBuffer = altBuffer;
        altBuffer = temp;
    }

    public final void clearTextBuffer() {
        textBuffer.setLength(0);
    }

    /**
     * Replaces the current run's text with all pending text and empties pendingText; without a
     * current run the pending text is kept for later.
     */
    public final void commitPendingText() {
        if (currentRun == null) {
            return;
        }
        currentRun.setText(pendingText.toString());
        pendingText.setLength(0);
    }
}
