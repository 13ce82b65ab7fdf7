package app.document;

/**
 * The legacy password key of a protection in a document's settings (document or write protection)
 * and the salted hash the settings part stores in its place.
 */
public abstract class PasswordProtection implements Cloneable {
    public byte[] passwordHash;
    /** The salted hash the settings part stores for passwordHash; set by computeHash. */
    public ProtectionHash hash;

    public boolean hasPassword() {
        return passwordHash != null;
    }

    /** A new salted hash of the password key; null without a password. */
    public void computeHash() {
        hash = passwordHash == null ? null : ProtectionHash.compute(passwordHash);
    }

    /** A shallow clone with its own copy of the password key. */
    protected PasswordProtection copyWithKey() {
        try {
            PasswordProtection copy = (PasswordProtection) super.clone();
            copy.passwordHash = passwordHash == null ? null : passwordHash.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
