package app.document;

import app.render.DateTime;

/**
 * A tracked change of one kind, with its author and date. The kind is a small number whose
 * meaning depends on where the change is kept: insertion or deletion for a paragraph mark, move
 * from or move to for moved text.
 */
public class Paragraph2 extends Record {
    public int type;

    public Paragraph2(int type, String author, DateTime date) {
        super(author, date);
        this.type = type;
    }
}
