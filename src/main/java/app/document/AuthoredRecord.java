/*
 * Pairs an ItemSource with the author and date handed to Record, and makes independent copies by
 * cloning the record and then duplicating the wrapped source.
 */
package app.document;

import app.render.DateTime;

/**
 * A modification RevPr
 *
 */
public class AuthoredRecord extends Record implements Copyable, Cloneable {

    public ItemSource revision;

    /**
     * Do not use
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public boolean isSupported() {
        return false;
    }

    public AuthoredRecord(ItemSource revPr, String author, DateTime date) {
        super(author, date);
        // Both checks run after super(author, date), so a null author has already reached the
        // Record constructor before it is rejected here.
        if (revPr == null) {
            throw new NullPointerException("revPr");
        }
        if (author == null) {
            throw new NullPointerException("author");
        }
        this.revision = revPr;
    }

    @Override
    public Copyable copy() {
        AuthoredRecord c;
        try {
            c = (AuthoredRecord) this.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new IllegalStateException(cnse);
        }
        // clone() copies fields shallowly, so without this duplicate the copy and the original
        // would share one ItemSource.
        c.revision = (ItemSource) this.revision.duplicate();
        return c;
    }

}
