package app.document;

/**
 * Represents a moving text pointer
 *
 */
public final class RangeCursor {

    public BoxItem2 start;
    public BoxItem2 end;

    public TextCursor cursor;

    public TextCursor spanAlt;

    public RangeCursor(BoxItem2 start, BoxItem2 end) {

        super();
        this.cursor = new TextCursor();
        this.start = start;
        this.end = end;
        TextCursor alt = new TextCursor();
        // The alternate cursor's origin is the main cursor.
        alt.origin = this.cursor;
        this.spanAlt = alt;

    }

    public boolean isAfter() {
        return cursor.isAtEnd();
    }

    public boolean isEmptyCursor() {
        return cursor.isDetached();
    }

    public BoxItem2 currentSpan() {
        cursor.getStory().validate();
        cursor.getStory().prepare();
        return cursor.getStory();
    }

    /**
     * Moves the cursor one position forward
     */
    public boolean moveNext() {
        // The first move from a detached cursor lands at the start of the first text span from
        // start.
        if (this.cursor.isDetached()) {
            return setSpanBefore();
        }
        if (isAtEnd()) {
            return false;
        }

        BoxItem2 span;
        if (this.cursor.isAtEnd()) {
            // At the end of a span, jumps to the next text span and strips fields from the spans
            // it passes.
            span = findBound((BoxItem2) currentSpan().next, end, true, true);
            this.cursor.moveToStart(span);
        }
        else {
            TextCursor sr = this.cursor;
            BoxItem2 item = this.cursor.getStory();
            int count = this.cursor.getIndex();
            sr.setStory(item);
            sr.setIndex(count + 1);
        }
        return true;
    }

    public boolean movePrevious() {
        BoxItem2 span;
        if (this.cursor.isDetached()) {
            if (this.end == null) {
                if ((Container4) start.getContainer() != null) {
                    start.getContainer();
                }
            }
            // Without an end, the range runs to the last span of start's block.
            span = ((this.end == null) ? (start.getBlock().lastSpan) : this.end);
            this.cursor.moveToEnd(findBound(span, this.start, false, true));
            return true;
        }

        if (isAtStart()) {
            return false;
        }

        if (this.cursor.getIndex() == 0) {
            // At index 0, moves to the end of the previous text span, not stopping past start.
            this.cursor.moveToEnd(findBound((BoxItem2) currentSpan().prev, start, false, true));
            currentSpan();
        }
        else {
            TextCursor sr = this.cursor;
            BoxItem2 item = cursor.getStory();
            int count = this.cursor.getIndex();
            sr.setStory(item);
            sr.setIndex(count - 1);

        }
        return true;
    }

    public boolean setSpanBefore() {
        // Set the current span to the first span following start
        BoxItem2 tmp = findBound(this.start, this.end, true, true);
        this.cursor.moveToStart(tmp);
        return true;
    }

    public boolean setSpanAfter(BoxItem2 finish) {
        // Set the cursor to the end of the first span following finish
        BoxItem2 tmp = findBound(finish, end, true, true);
        this.cursor.moveToEnd(tmp);
        return true;
    }

    public boolean removeSpan() {
        if (this.cursor.isDetached()) {
            return false;
        }

        // Advance to the next span, or clear the cursor at the end of the range
        boolean s = currentSpan() != end;
        if (s) {
            removeBefore((BoxItem2) currentSpan().next);
        }
        else {
            TextCursor r = cursor;
            r.setStory(null);
            // A null story with index MIN_VALUE marks the cursor as cleared. The method then
            // returns false.
            r.setIndex(Integer.MIN_VALUE);
        }
        return s;
    }

    public boolean removeBefore(BoxItem2 finish) {
        // Set the cursor to the start of the first span following finish
        BoxItem2 tmp = findBound(finish, end, true, true);
        this.cursor.moveToStart(tmp);
        return true;
    }

    public int getCount() {
        return cursor.getIndex();
    }

    public int getOffset() {
        // Single-length stories report the story's start offset instead of an indexed offset.
        return (TextCursor.countStoryLength(cursor.getStory()) > 1)
               ? cursor.getStory().offsetAt(cursor.getIndex()) : cursor.getStory().getStartOffset();
    }

    public char charAt() {
        checkSpan();
        return cursor.currentChar();
    }

    public boolean isAtEnd() {
        checkSpan();
        // True only at the end of the current span with no later text span up to end.
        return cursor.isAtEnd() && (((BoxItem2) currentSpan().next == null) || (end == currentSpan())
                                    || (findBound((BoxItem2) currentSpan().next, end, true, true) == null));
    }

    public boolean isAtStart() {
        checkSpan();
        // Mirror of isAtEnd: index 0 and no earlier text span back to start.
        return cursor.getIndex() == 0
               && (((BoxItem2) currentSpan().prev == null) || (start == currentSpan())
                   ||(findBound((BoxItem2) currentSpan().prev, start, false, true) == null));
    }

    public boolean isSameSpan() {
        BoxItem2 tmp = (end == null) ? (start.getBlock().lastSpan) : end;
        return SpanUtil.isSame(tmp, currentSpan());
    }

    public boolean seekToMark(TextCursor sp) {
        return seekTo(sp.getStory(), sp.getIndex());
    }

    public boolean seekTo(BoxItem2 finish, int count) {
        // Set the current span to the first span following finish
        BoxItem2 tmp = findBound(finish, end, true, true);
        this.cursor.moveToStart(tmp);
        int c = 0;
        boolean res = true;
        // Steps count times. Returns false as soon as a step fails, which leaves the cursor short
        // of count.
        while (res && c < count) {
            res = moveNext();
            c++;
        }

        return res;
    }

    /**
     * Finds the first text item starting at n, or null when stop comes first
     *
     * @param stop Stopping point
     * @param n Current point
     * @return The text item found
     */
    public static BoxItem2 findPrevious(BoxItem2 n, BoxItem2 stop) {
        return findBound(n, stop, true, false);
    }

    /**
     * Finds the first text item starting at n, or null when stop comes first
     *
     * @param stop Stopping point
     * @param n Current point
     * @return The text item found
     */
    public static BoxItem2 findNext(BoxItem2 n, BoxItem2 stop) {
        return findBound(n, stop, false, false);
    }

    public static BoxItem2 findFirst(BoxItem2 n) {
        return findBound(n, null, false, false);
    }

    public static BoxItem2 findLast(BoxItem2 n) {
        return findBound(n, null, true, false);
    }

    /**
     * isBack true follows next links and false follows previous, so findPrevious walks forward and
     * findNext walks backward. A text item is accepted before stop is tested, so stop itself is
     * returned when it is text. A null n returns null.
     */
    public static BoxItem2 findBound(BoxItem2 n, BoxItem2 stop, boolean isBack, boolean removeFieldsOrEmpty) {
        while (n != null) {
            // With the flag set, fields are removed from every visited item, including the one
            // returned.
            if (removeFieldsOrEmpty && (n.getFieldCount() != 0)){
                n.removeFields();
            }
            if(n.isText()){
                break;
            }
            if (n == stop) {
                return null;
            }
            n = (BoxItem2)(isBack ? n.next : n.prev);
        }
        return n;
    }

    public void checkSpan() {
        if (cursor.isDetached()) {
            throw new IllegalStateException("Current span is not set.");
        }
    }

    /**
     * Fresh cursors are built, then the story and index are copied from sp.
     */
    public RangeCursor(RangeCursor sp) {
        this(sp.start, sp.end);
        TextCursor sr = cursor;
        sr.setStory(sp.currentSpan());
        sr.setIndex(sp.cursor.getIndex());
    }

    /** Moves the cursor to the position (its item and index). */
    public void setPosition(TextCursor position) {
        seekTo(position.getStory(), position.getIndex());
    }
}
