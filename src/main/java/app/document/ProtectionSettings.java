package app.document;

/**
 * The document protection of a document's settings (w:documentProtection): the kind of editing
 * allowed (-1 for no protection, else the index of the edit restriction), whether formatting is
 * restricted to unlocked styles, whether the protection is enforced, and the legacy password hash
 * (null when no password is set). autoFormatOverride lets AutoFormat override the formatting
 * restriction.
 */
public final class ProtectionSettings implements Cloneable {
    public int editType = -1;
    public boolean formatting;
    public boolean enforcement;
    public boolean autoFormatOverride;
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

    public ProtectionSettings copy() {
        try {
            ProtectionSettings copy = (ProtectionSettings) super.clone();
            copy.passwordHash = passwordHash == null ? null : passwordHash.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
