package app.document;

import app.render.DateTime;

/**
 * A document's built-in properties (Author, Company, CreateTime, LastPrinted, RevisionNumber and
 * the others), by name. A property that was never set is created, without a value, when it is
 * first asked for.
 */
public final class CustomProperties extends AttributeSet {
    /** Set when a built-in property changed since the document was last saved or created. */
    public static boolean dirty;

    /** The property of that name, created when missing. */
    public final Attribute get(String name) {
        if (!hasAttribute(name)) {
            Attribute property = new Attribute(name, null);
            attributes.set(name, property);
            return property;
        }
        return getAttribute(name);
    }

    public final void setCreatedTime(DateTime value) {
        get("CreateTime").setValue(value);
        dirty = true;
    }

    public final void setLastSavedTime(DateTime value) {
        get("LastSavedTime").setValue(value);
        dirty = true;
    }

    public final void setRevisionNumber(int value) {
        get("RevisionNumber").setValue(value);
        dirty = true;
    }

    public final void setPageCount(int value) {
        get("Pages").setValue(value);
    }

    @Override
    public final AttributeSet newInstance() {
        return new CustomProperties();
    }
}
