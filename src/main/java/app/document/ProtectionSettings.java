package app.document;

/**
 * The document protection of a document's settings (w:documentProtection): the kind of editing
 * allowed (-1 for no protection, else the index of the edit restriction), whether formatting is
 * restricted to unlocked styles, whether the protection is enforced, and the legacy password hash
 * (null when no password is set). autoFormatOverride lets AutoFormat override the formatting
 * restriction.
 */
public final class ProtectionSettings extends PasswordProtection {
    public int editType = -1;
    public boolean formatting;
    public boolean enforcement;
    public boolean autoFormatOverride;

    public ProtectionSettings copy() {
        return (ProtectionSettings) copyWithKey();
    }
}
