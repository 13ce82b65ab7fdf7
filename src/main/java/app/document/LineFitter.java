/*
 * Decides where a line of text may be hyphenated. tryBreak first checks isBreakable, then builds a
 * LineFitter around the cursor, line and style context and calls computeWrap. computeWrap follows
 * next links to the box where the current word starts, counts the word's characters and gathers it
 * with extractText. It then checks that the line still has room and asks a language-specific
 * HyphenSplitter for a table of break values. tryBreak walks the cursor backward over that table
 * for a permitted break that fits the line limit, and leaves the cursor there or restores it if
 * none fits.
 */
package app.document;

import app.render.TextSplitter;
import app.document.ref.Ref;
import app.render.MathUtils;
import app.render.StringUtil;
import app.render.StringUtils;

public final class LineFitter {
    /**
     * Allows a break only when the owner permits hyphenation and c is in the special range. A
     * nonzero count caps consecutive hyphenated lines: up to count following lines in the same
     * container are checked, and the break is allowed as soon as one is missing, sits in another
     * container, or has a first box whose text fails the '-' match. Example: count 2 with both
     * following lines matching returns false.
     */
    public static boolean isBreakable(Container4 line, int c) {
        if (!((InlineNode) line.owner).allowsHyphenation()) {
            return false;
        }
        if (!CharRanges.isSpecialRange(c)) {
            return false;
        }
        int count = line.getHyphenationSettings().count;
        if (count != 0) {
            Container container = line.getContainer();
            Container4 node = (Container4) line.next;
            for (int i = 0; i < count; i++) {
                if (node == null || node.getContainer() != container) {
                    return true;
                }
                BoxItem2 boxItem2 = RangeCursor.findFirst((BoxItem2) node.item);
                if (!(StringUtil.check(boxItem2.getText()) && StringUtils.matchesAt(boxItem2.getText(), "-", 5))) {
                    return true;
                }
                node = (Container4) node.next;
            }
            // the limit of consecutive hyphenated lines is reached
            return false;
        }
        return true;
    }

    /**
     * Starting at index i of zw, appends text box by box along prev links while the boxes stay in
     * the special range and share zw's block style. A '-' ends the text just before it and stops
     * the walk; empty boxes add nothing but do not stop it. ref ends on zw or on the last box
     * passed without meeting a '-'.
     */
    public static String extractText(BoxItem2 zw, int i, Ref<BoxItem2> ref) {
        StringBuilder sb = new StringBuilder();
        ref.value = zw;
        int start = i;
        // length holds the last index to copy, inclusive.
        int length = zw.getText().length() - 1;
        BlockStyle nw = zw.getBlockStyle();
        if (nw != null) {
            nw.getType();
        }
        while (true) {
            StringUtil.check(zw.getText());
            if (!(zw instanceof EmptyBox)) {
                // Example: text "abc-de" from start 0 finds '-' at 3, so length becomes 2, "abc" is
                // appended and the walk stops.
                int indexOf = zw.getText().substring(start, ((length - start) + 1) + start).indexOf(45);
                if (indexOf >= 0) {
                    length = (indexOf + start) - 1;
                }
                sb.append(zw.getText(), start, ((length - start) + 1) + start);
                if (length < zw.getText().length() - 1) {
                    break;
                }
            }
            ref.value = zw;
            zw = RangeCursor.findLast((BoxItem2) zw.prev);
            if (zw == null || !CharRanges.isSpecialRange(zw.getTypeCode()) || zw.getBlockStyle() != nw) {
                break;
            }
            start = 0;
            length = zw.getText().length() - 1;
        }
        return sb.toString();
    }

    public static boolean tryBreak(Container4 line, StyleContext styleContext, int i, RangeCursor cursor, int startPosition) {
        if (!isBreakable(line, cursor.currentSpan().getTypeCode())) {
            return false;
        }
        LineFitter qv = new LineFitter();
        qv.run = cursor;
        qv.line = line;
        qv.styleContext = styleContext;
        qv.offset = i;
        IntHolder intRef = new IntHolder(0);
        IntHolder intRef2 = new IntHolder(0);
        IntHolder intRef3 = new IntHolder(0);
        // computeWrap fills intRef with the characters counted before a locked line and intRef2
        // with those counted on it; a null table means no hyphenation is possible here.
        IntTable computeWrap = qv.computeWrap(qv.run.spanAlt, intRef, intRef2, intRef3);
        int startLineChars = intRef.value;
        int lockedLineChars = intRef2.value;
        if (computeWrap == null) {
            return false;
        }
        // span and count are saved so the cursor can be put back if no break is found.
        BoxItem2 span = qv.run.currentSpan();
        int count = qv.run.getCount();
        // A candidate position plus the hyphen width must stay below this limit.
        int limit = qv.line.lineStart + qv.offset;
        boolean found = false;
        int position = startPosition;
        // Scans from the last counted character back to the first one outside the locked part,
        // taking one cursor step per entry. Example: 5 start-line and 2 locked characters visit
        // indices 6 down to 2.
        for (int index = (startLineChars + lockedLineChars) - 1; index >= lockedLineChars; index--) {
            // Odd values mark permitted breaks. position starts at startPosition and shrinks by each
            // cursor offset passed.
            if (app.render.MathUtil.isOdd(computeWrap.values[index]) && limit > EmptyBox.hyphenWidth(qv.line, qv.run.currentSpan().style) + position) {
                // Forced hyphenation accepts the first odd entry that fits; otherwise the width of
                // the following cursor step must also fit under limit.
                if (qv.line.getHyphenationSettings().isForced()) {
                    found = true;
                    break;
                }
                RangeCursor moveNext = new RangeCursor(qv.run);
                int offset = moveNext.moveNext() ? moveNext.getOffset() : 0;
                if (limit >= position + offset) {
                    found = true;
                    break;
                }
            }
            position -= qv.run.getOffset();
            qv.run.movePrevious();
            if (qv.run.isEmptyCursor()) {
                break;
            }
        }
        // On failure the cursor returns to where it started; on success it stays at the break.
        if (!found) {
            qv.run.seekTo(span, count);
        }
        return found;
    }

    /**
     * Resets all three outputs. Returns null when the block style has type 7, the word already
     * holds '-' without forced hyphenation, hyphenation is suppressed, no splitter exists for the
     * language, or the preceding boxes leave too little room. ref3 receives the word length
     * whenever a table is returned.
     */
    public final IntTable computeWrap(TextCursor cursor, IntHolder ref, IntHolder ref2, IntHolder ref3) {
        ref3.value = 0;
        BoxItem2 zw = cursor.getStory();
        boolean reachedLockedLine = false;
        ref.value = 0;
        ref2.value = 0;
        BlockStyle nw = zw.getBlockStyle();
        int i = 0;
        if (nw == null || nw.getType() != 7) {
            int index = cursor.getIndex();
            Container4 currentLine = (Container4) zw.getContainer();
            BoxItem2 wordBox = null;
            while (true) {
                StringUtil.check(zw.getText());
                if (!(zw instanceof EmptyBox)) {
                    // Looks for the last '-' at or before index; with none, the word starts at 0
                    // and the walk continues into the next box. Example: index 4 with no '-' adds
                    // 5 characters, while a '-' at 2 (forced mode) adds 2 and stops with a word
                    // start of 3.
                    int lastIndexOf = zw.getText().substring(0, index + 1).lastIndexOf(45);
                    if (lastIndexOf >= 0 && !this.line.getHyphenationSettings().isForced()) {
                        return null;
                    }
                    // Only reachable in forced mode: a '-' exactly at index ends the scan without
                    // counting anything.
                    if (lastIndexOf == index) {
                        break;
                    }
                    int wordStart = lastIndexOf + 1;
                    if (reachedLockedLine) {
                        ref2.value = (ref2.value + index) - wordStart + 1;
                    } else {
                        ref.value = (ref.value + index) - wordStart + 1;
                    }
                    if (wordStart > 0) {
                        i = wordStart;
                        wordBox = zw;
                        break;
                    }
                    wordBox = zw;
                    i = wordStart;
                }
                zw = RangeCursor.findFirst((BoxItem2) zw.next);
                if (zw == null || !CharRanges.isSpecialRange(zw.getTypeCode()) || zw.getBlockStyle() != nw) {
                    break;
                }
                // Once a locked line is met, the line is no longer tracked and all later
                // characters count toward ref2 instead of ref.
                if (!reachedLockedLine && currentLine != ((Container4) zw.getContainer())) {
                    if (((Container4) zw.getContainer()).isLocked) {
                        reachedLockedLine = true;
                    } else {
                        currentLine = (Container4) zw.getContainer();
                    }
                }
                // Boxes after the first are read from their last character.
                index = zw.getText().length() - 1;
            }
            zw = wordBox;
        } else {
            zw = null;
        }
        String str = null;
        short language = 0;
        if (zw != null && (!zw.style.suppressesHyphenation() || this.line.getHyphenationSettings().isForced())) {
            short boxLanguage = zw.language;
            Ref<BoxItem2> lastBox = new Ref<>(null);
            String extractText = extractText(zw, i, lastBox);
            // The box where extraction stopped must also allow hyphenation, unless hyphenation is
            // forced.
            if (!((BoxItem2) lastBox.value).style.suppressesHyphenation() || this.line.getHyphenationSettings().isForced()) {
                str = extractText;
                language = boxLanguage;
            }
        }
        if (str == null) {
            return null;
        }
        HyphenSplitter splitter = SplitterFactory.create(language, this.line.getLocale());
        if (splitter == null) {
            return null;
        }
        boolean fits = true;
        // The room check runs only when no locked characters were counted and hyphenation is not
        // forced.
        if (ref2.value == 0 && !this.line.getHyphenationSettings().isForced()) {
            int width = this.line.getContainer().getWidth();
            // Containers of kind 16 are treated as block boxes, and their left and right insets
            // narrow the usable width.
            if (this.line.getContainer().getKind() == 16) {
                BlockBox block = (BlockBox) this.line.getContainer();
                width -= block.getLeftInset() + block.getRightInset();
            }
            int spacing = width - ((LineConfig) ((InlineNode) this.line.owner).config).spacing;
            BoxItem2 edge = (BoxItem2) this.line.edge;
            if (edge != zw) {
                TreeChecks.verifyOrder(edge, zw);
            }
            int precedingWidth = 0;
            // Sums widths from the line edge back along prev links to the word box, measuring
            // sized nodes through the style context; this relies on zw being reachable from the
            // edge.
            for (BoxItem2 boxItem2 = (BoxItem2) this.line.edge; boxItem2 != zw; boxItem2 = (BoxItem2) boxItem2.prev) {
                SizedNode sized = SizedNode.class.isInstance(boxItem2) ? (SizedNode) boxItem2 : null;
                precedingWidth += sized == null ? boxItem2.getWidth() : this.styleContext.measureWidth(sized);
            }
            // Example: spacing 100 with margin 10 rejects any preceding width above 90.
            if (precedingWidth > 0 && precedingWidth > spacing - this.line.getHyphenationSettings().margin) {
                fits = false;
            }
        }
        if (!fits) {
            return null;
        }
        ref3.value = str.length();
        return splitter.split(str, this.line.getHyphenationSettings().isForced(), this.line.getHyphenationSettings().limit);
    }

    /**
     * Moved by tryBreak, which leaves it at the chosen break.
     */
    public RangeCursor run;
    public StyleContext styleContext;
    public Container4 line;
    /**
     * Added to line.lineStart to form the break limit in tryBreak.
     */
    public int offset;
}
