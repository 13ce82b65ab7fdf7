package app.document;

/**
 * The write protection of a document's settings (w:writeProtection): whether opening read-only is
 * recommended, and the legacy password key that must be given to write (null when none).
 * computeHash makes the hash the settings part stores in place of the key.
 */
public final class WriteProtection implements Cloneable {
    public boolean recommended;
    public byte[] passwordHash;
    public ProtectionHash hash;

    public boolean hasPassword() {
        return passwordHash != null;
    }

    /** A new salted hash of the password key; null without a password. */
    public void computeHash() {
        hash = passwordHash == null ? null : ProtectionHash.compute(passwordHash);
    }

    public WriteProtection copy() {
        try {
            WriteProtection copy = (WriteProtection) super.clone();
            copy.passwordHash = passwordHash == null ? null : passwordHash.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
