package app.document;

/**
 * The type-specific data of a structured document tag, which reports the tag's kind as a code and
 * is copied with the tag. Plain data is copied field by field; subclasses with nested state copy
 * that too.
 */
public abstract class CodeProviderBase implements Cloneable {

    public abstract int getCode();

    /** A field-by-field copy. */
    public Object cloneObject() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public CodeProviderBase copy() {
        return (CodeProviderBase) cloneObject();
    }
}
