/*
 * Stands for an empty cursor position. Every location test returns false, getField and
 * getControlWord return null, isEmpty is true, and createRange gives a fresh range. Text, range,
 * bookmark, name, position and measure queries throw IllegalStateException, so callers must check
 * isEmpty or isActive first. Only active is stored, and it is returned by isActive.
 */
package app.document;

public final class NullCursor implements Context2 {
    public boolean active;

    @Override
    public boolean isInTextBox() {
        return false;
    }

    @Override
    public IndexRange getRange() {
        // No range exists at an empty position; createRange is the method that returns a fresh
        // one.
        throw new IllegalStateException();
    }

    @Override
    public boolean isInTable() {
        return false;
    }

    @Override
    public String getText() {
        throw new IllegalStateException();
    }

    @Override
    public BookmarkRange getBookmark() {
        throw new IllegalStateException();
    }

    @Override
    public boolean isInField() {
        return false;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public boolean isInFootnote() {
        return false;
    }

    @Override
    public boolean isInHeader() {
        return false;
    }

    @Override
    public String getName() {
        throw new IllegalStateException();
    }

    @Override
    public boolean isInComment() {
        return false;
    }

    @Override
    public FieldNode getField() {
        return null;
    }

    @Override
    public int getPosition() {
        throw new IllegalStateException();
    }

    @Override
    public int measure(Paragraph au, ComputedStyle2 se) {
        throw new IllegalStateException();
    }

    @Override
    public ControlWord2 getControlWord() {
        return null;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public IndexRange createRange() {
        return new IndexRange();
    }
}
