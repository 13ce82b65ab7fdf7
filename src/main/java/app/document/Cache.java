package app.document;

/**
 * A shape's style references (a:style): the theme line, fill, effect and font it uses, each by
 * index with an optional color. A reference that is not set is null.
 */
public final class Cache {
    public NumberedElement lineEntry;
    public IndexedColorLookup areaEntry;
    public EffectRef effectEntry;
    public FontReference fontEntry;

    public final NumberedElement getLineEntry() {
        return lineEntry;
    }

    public final NumberedElement getLineRef() {
        return lineEntry;
    }

    public final IndexedColorLookup getAreaEntry() {
        return areaEntry;
    }

    public final IndexedColorLookup getFillRef() {
        return areaEntry;
    }

    public final EffectRef getEffectRef() {
        return effectEntry;
    }

    public final FontReference getFontEntry() {
        return fontEntry;
    }

    public final FontReference getFontRef() {
        return fontEntry;
    }

    public final FontReference getFontReference() {
        return fontEntry;
    }

    /** True when no reference is set. */
    public final boolean isEmpty() {
        return lineEntry == null && areaEntry == null && effectEntry == null && fontEntry == null;
    }

    /** A new set that holds the same references. */
    public final Cache copy() {
        Cache copy = new Cache();
        copy.lineEntry = lineEntry;
        copy.areaEntry = areaEntry;
        copy.effectEntry = effectEntry;
        copy.fontEntry = fontEntry;
        return copy;
    }
}
