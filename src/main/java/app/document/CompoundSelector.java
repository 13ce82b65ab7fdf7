package app.document;

/**
 * A compound selector: one simple selector (type, class, id, attribute or pseudo-class) or a run
 * of them that must all match the same element. Each part gives its specificity, its name and its
 * CSS text, and tests an element.
 */
public abstract class CompoundSelector extends Selector {

    /** The specificity as (ids, classes/attributes/pseudo-classes, types). */
    public abstract LayoutPosition getSpecificity();

    /** The selector's name, as the id, class or element name it tests, or the pseudo-class. */
    public abstract String getSelectorName();

    /** The selector written back as CSS text. */
    public abstract String toCssText();

    /** True when element meets the selector; options tune the comparison (2 ignores case). */
    public abstract boolean matches(LocaleTree element, int options);

    /** Only a pseudo-element carries one; a compound has one when its last part does. */
    public boolean hasPseudoElement() {
        return false;
    }

    /** The pseudo-element's kind, which the last part of a compound gives; 0 without one. */
    public int getLength() {
        return 0;
    }
}
