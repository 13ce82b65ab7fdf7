package app.document;

/**
 * The write protection of a document's settings (w:writeProtection): whether opening read-only is
 * recommended, and the legacy password key that must be given to write (null when none).
 * computeHash makes the hash the settings part stores in place of the key.
 */
public final class WriteProtection extends PasswordProtection {
    public boolean recommended;

    public WriteProtection copy() {
        return (WriteProtection) copyWithKey();
    }
}
