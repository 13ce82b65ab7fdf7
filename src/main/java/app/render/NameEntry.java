package app.render;

/**
 * An interned name of a NameTable: chained in its bucket through next and in insertion order
 * through netUndefined.
 */
public class NameEntry {
    public final String name;
    public final FontDescriptor fontDescriptor;
    public final boolean defined;
    public final Metadata metadata;
    public final Metadata extraMetadata;
    public NameEntry next;
    public NameEntry netUndefined;

    public NameEntry(String name, FontDescriptor fontDescriptor, boolean defined, Metadata metadata, Metadata extraMetadata) {
        this.name = name;
        this.fontDescriptor = fontDescriptor;
        this.defined = defined;
        this.metadata = metadata;
        this.extraMetadata = extraMetadata;
    }

    /** Whether the name equals the chars[offset, offset + length). */
    public final boolean matches(char[] chars, int offset, int length) {
        if (name.length() != length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (name.charAt(i) != chars[offset + i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return name;
    }
}
