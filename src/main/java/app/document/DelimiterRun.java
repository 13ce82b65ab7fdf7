package app.document;

public abstract class DelimiterRun implements LinkedElement, Cloneable {
    public DelimiterRun partner;
    public LinkedElement previous;
    public LinkedElement next;
    public int tag;
    public int index = Integer.MIN_VALUE;
    public int start;
    public int end;
    public String text;
    public int flanking;

    public DelimiterRun(TextSegment segment, int offset, int maxLength) {
        int position = this.start = segment.offset + offset;
        char marker = segment.content.charAt(offset);
        int limit = Math.min(segment.content.length() - offset, maxLength);
        int length;
        for (length = 0; length < limit && segment.content.charAt(offset + length) == marker; length++) {}
        end = position + length - 1;
        String source = text = segment.sourceText;
        int before = this.start;
        char charBefore;
        if (before > 0) {
            before--;
            charBefore = source.charAt(before);
        } else {
            // Stands for "no character" at the start of the text.
            charBefore = '\u000b';
        }
        this.flanking = FlankingRules.classify(charBefore, getCharAfter());
    }

    /**
     * Splits off a copy holding all but the given number of characters; returns null if the run is not longer.
     */
    public final DelimiterRun split(int count) {
        if (count >= length()) {
            return null;
        }
        Object copy;
        try {
            copy = clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        DelimiterRun remainder = (DelimiterRun) copy;
        remainder.partner = null;
        remainder.index = Integer.MIN_VALUE;
        if (isOpener()) {
            start = (remainder.end -= count) + 1;
        } else {
            end = (remainder.start += count) - 1;
        }
        return remainder;
    }

    public DelimiterRun findMatch() {
        LinkedElement element = this.next;
        while (true) {
            DelimiterRun run = (DelimiterRun) element;
            if (run == null) {
                return null;
            }
            if (!run.isDetached()) {
                if (run.isMatched()) {
                    if (run.end < run.partner.start && getPrecedence() <= run.getPrecedence()) {
                        run = run.partner;
                    }
                } else if (run.canPairWith(this)) {
                    return run;
                }
            }
            element = run.next;
        }
    }

    public abstract int getOpeningStyle();

    public abstract int getClosingStyle();

    public abstract ParseNode createInline();

    @Override
    public final void setPrevious(LinkedElement previous) {
        this.previous = previous;
    }

    public final int length() {
        return end - start + 1;
    }

    @Override
    public final void setTag(int tag) {
        this.tag = tag;
    }

    public abstract int getPrecedence();

    @Override
    public final void setNext(LinkedElement next) {
        this.next = next;
    }

    @Override
    public final LinkedElement getNext() {
        return next;
    }

    @Override
    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public final LinkedElement getPrevious() {
        return previous;
    }

    public abstract int getMarkerKind();

    @Override
    public final int getIndex() {
        return index;
    }

    @Override
    public final void detach() {
        index = Integer.MIN_VALUE;
    }

    @Override
    public final boolean isDetached() {
        return index == Integer.MIN_VALUE;
    }

    @Override
    public final int getTag() {
        return tag;
    }

    public final boolean isMatched() {
        return partner != null;
    }

    public boolean isEnabled() {
        return true;
    }

    public final char getCharAfter() {
        if (end + 1 < text.length()) {
            return text.charAt(end + 1);
        }
        return '\u000b';
    }

    public final void mergeWith(DelimiterRun other) {
        if (!isMatched() && !other.isMatched()) {
            if (end + 1 == other.start) {
                end = other.end;
                other.index = Integer.MIN_VALUE;
            }
            if (start - 1 == other.end) {
                start = other.start;
                other.index = Integer.MIN_VALUE;
            }
        }
    }

    public final boolean precedes(DelimiterRun other) {
        return end < other.start;
    }

    /**
     * Pairs this run with the other one and returns the unpaired part split off from the longer run, if any.
     */
    public final DelimiterRun pairWith(DelimiterRun other) {
        if (isMatched()) {
            unpair();
        }
        if (other.isMatched()) {
            other.unpair();
        }
        this.partner = other;
        other.partner = this;
        int min = Math.min(length(), other.length());
        DelimiterRun rest = split(min);
        if (rest != null) {
            return rest;
        }
        DelimiterRun otherRest = other.split(min);
        if (otherRest != null) {
            return otherRest;
        }
        return null;
    }

    public abstract boolean canPairWith(DelimiterRun other);

    public final boolean isOpener() {
        return precedes(partner);
    }

    public final void unpair() {
        DelimiterRun opener;
        if (isOpener()) {
            opener = this;
        } else {
            opener = this.partner;
        }
        DelimiterRun closer;
        if (isOpener()) {
            closer = this.partner;
        } else {
            closer = this;
        }
        LinkedElement after = opener.next;
        if (after != null) {
            opener.mergeWith((DelimiterRun) after);
        }
        LinkedElement before = closer.previous;
        if (before != null) {
            closer.mergeWith((DelimiterRun) before);
        }
        opener.partner = null;
        closer.partner = null;
    }

    public final DelimiterRun findOpenable() {
        if (canOpen()) {
            return this;
        }
        LinkedElement element = this.previous;
        while (true) {
            DelimiterRun run = (DelimiterRun) element;
            if (run == null) {
                return null;
            }
            if (run.canOpen()) {
                return run;
            }
            element = run.previous;
        }
    }

    public abstract boolean canOpen();
}
