package app.document;

/**
 * Footnote or endnote settings (w:footnotePr / w:endnotePr, RTF \ftn... and \aftn... keywords):
 * where the notes go, how they are numbered, the first number and when numbering restarts.
 * Codes are those of NoteFormats: position 0 end of section, 1 bottom of page, 2 beneath text,
 * 3 end of document (FootnoteSection treats 0 and 3 as endnotes); number style a numbering format
 * code (0 arabic); restart 0 continuous, 1 each section, 2 each page.
 */
public final class FootnoteOptions {
    public int position = 1;
    public int numberStyle;
    public int startNumber = 1;
    public int restartRule;

    public final int getPosition() {
        return this.position;
    }

    public final int getNumberStyle() {
        return this.numberStyle;
    }

    public final void setNumberStyle(int value) {
        this.numberStyle = value;
    }

    public final int getStartNumber() {
        return this.startNumber;
    }

    public final void setStartNumber(int value) {
        this.startNumber = value;
    }

    public final int getRestartRule() {
        return this.restartRule;
    }

    /** True when nothing differs from a new FootnoteOptions: bottom of page, arabic, from 1, continuous. */
    public final boolean isDefault() {
        return this.position == 1 && this.numberStyle == 0 && this.startNumber == 1 && this.restartRule == 0;
    }

    public final FootnoteOptions copy() {
        FootnoteOptions copy = new FootnoteOptions();
        copy.position = this.position;
        copy.numberStyle = this.numberStyle;
        copy.startNumber = this.startNumber;
        copy.restartRule = this.restartRule;
        return copy;
    }
}
