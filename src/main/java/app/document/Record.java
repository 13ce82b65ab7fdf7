package app.document;

import app.render.DateTime;
import app.render.StringUtil;

/**
 * A tracked change: who made it and when.
 */
public abstract class Record {
    public String author;
    public DateTime date;

    public Record(String author, DateTime date) {
        this.author = author;
        this.date = date;
    }

    /** True when the change names neither an author nor a date. */
    public boolean isEmpty() {
        return !StringUtil.hasText(author) && (date == null || DateTime.areEqual(date, DateTime.EMPTY));
    }

    /** Whether the change is one the writers can put out; kinds they cannot say otherwise. */
    public boolean isSupported() {
        return true;
    }
}
