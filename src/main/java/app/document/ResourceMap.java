package app.document;

import app.render.IntSparseMap;

/**
 * The font table of an RTF import (RtfWriterContext): for each font number (\fN) the font's name,
 * the theme font it stands for (0 for none) and its character set (\fcharsetN, 0 for ANSI), and
 * the number of the default font (\deffN). RtfWriterContext resolves a run's font and code page
 * through it; the font table reader that fills it is not in the tree.
 */
public final class ResourceMap {
    /** Font names by font number. */
    public final IntSparseMap<String> stringMap = new IntSparseMap<>();
    /** Theme font ids by font number (FontName(int) ids); a number with none has no entry. */
    public final IntSparseMap<Integer> colorMap = new IntSparseMap<>();
    /** Character sets by font number. */
    private final IntSparseMap<Integer> charsets = new IntSparseMap<>();
    /** The number of the default font (\deff); 0 until the header names one. */
    public int defaultKey;
    /** The properties of the document being read and its styles, as the context hands them over. */
    public final Object properties;
    public final Object styles;

    public ResourceMap(Object properties, Object styles) {
        this.properties = properties;
        this.styles = styles;
    }

    /** Registers a font of the table: its name (the entry's full name) and its character set. */
    public void add(int fontId, FontEntry entry, int charset) {
        String name = entry == null ? null : entry.fullName;
        if (name == null && entry != null) {
            name = entry.title;
        }
        stringMap.put(fontId, name);
        charsets.put(fontId, charset);
    }

    /** The character set of a font number: its own, else the default font's, else 0 (ANSI). */
    public int lookup(int fontId) {
        int index = charsets.indexOfKey(fontId);
        if (index < 0) {
            index = charsets.indexOfKey(defaultKey);
        }
        return index >= 0 ? charsets.valueAt(index) : 0;
    }

    /**
     * The character set that gives a font number's code page (FontCodes.choose turns it into one);
     * 0 when the font names none.
     */
    public int lookupCode(int fontIndex) {
        return lookup(fontIndex);
    }
}
