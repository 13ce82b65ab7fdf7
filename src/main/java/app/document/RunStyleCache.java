/*
 * Creates fonts lazily through a DocumentGlyphResolver and keeps one per variant slot: variants 1,
 * 2 and 3 have their own fields, and every other variant shares the default slot. The constructor
 * copies the font names and boolean rendering flags out of DocProperties, resolving each name
 * against the document's properties. getFontFor turns them into a key and a mode bit mask on first
 * use.
 */
package app.document;

import app.render.Context;
import app.render.Element2;
import app.render.GraphicsUtils;

/**
 * Caches the fonts created for each run variant.
 */
public final class RunStyleCache {
    public String fontStyle;
    public String fontWeight;
    public String fontSize;
    public String fontName;

    public boolean subpixel;
    public boolean hinting;

    public boolean kerning;
    public boolean ligatures;

    public boolean justify;

    public boolean hyphenate;

    public Element2 defaultCache;

    public Element2 boldCache;

    public Element2 italicCache;

    public Element2 smallCapsCache;

    public ShapeFormatting measurer;

    public DocumentGlyphResolver fontFactory;

    /**
     * Entries are cached per variant only, so the code point matters just on the first call for a
     * slot, where it decides the subpixel bit; later calls reuse that font whatever code point
     * they pass. Variants 0 and 5 share defaultCache, and whichever is asked first decides its
     * key.
     */
    public final Element2 getFontFor(int codePoint, int variant) {
        Element2 cacheEntry;
        switch (variant) {
            case 3:
                cacheEntry = this.smallCapsCache;
                break;
            case 2:
                cacheEntry = this.italicCache;
                break;
            case 1:
                cacheEntry = this.boldCache;
                break;
            default:
                cacheEntry = this.defaultCache;
                break;
        }
        if (cacheEntry == null) {
            String key = FontKeyBuilder.buildKey(variant, this.fontName, this.fontWeight, this.fontSize, this.fontStyle);
            int mode = 0;
            // Subpixel rendering is dropped for Arabic code points.
            int subpixel = !GraphicsUtils.isArabicCodePoint(codePoint) && this.subpixel ? 1 : 0;
            // Mode values 1 and 2 come from ligatures and subpixel for variant 2, and from kerning
            // and hinting otherwise: variant 2 with both flags on gives 3 for a Latin character
            // but 1 for an Arabic one.
            if (variant == 2) {
                mode |= (this.ligatures ? 1 : 0);
                if (subpixel != 0)
                    mode |= 2;
            } else {
                mode |= (this.kerning ? 1 : 0);
                if (this.hinting)
                    mode |= 2;
            }
            cacheEntry = this.fontFactory.createFont(key, mode);
            switch (variant) {
                case 3:
                    this.smallCapsCache = cacheEntry;
                    break;
                case 2:
                    this.italicCache = cacheEntry;
                    break;
                case 1:
                    this.boldCache = cacheEntry;
                    break;
                default:
                    this.defaultCache = cacheEntry;
                    break;
            }
        }
        return cacheEntry;
    }

    /**
     * The four font strings are resolved against the properties of the document reached through
     * stream, and two flags are read through casts to BooleanValue2, which throw
     * ClassCastException if another type is stored.
     */
    public RunStyleCache(DocProperties props, ParagraphBase stream, DocumentGlyphResolver factory) {
        final ThemePart styles = stream.getDocument().getProperties();
        this.measurer = new ShapeFormatting(props, null);
        this.kerning = props.getParagraphStyle().getValue();
        this.ligatures = props.getBorderTop().getValue();
        this.hinting = props.getCharacterStyle().getValue();
        this.subpixel = props.getBorderRight().getValue();
        this.fontName = FontName.resolve(props.getFontFamily(), styles);
        this.fontSize = FontName.resolve(props.getFontNameEastAsia(), styles);
        this.fontWeight = FontName.resolve(props.getFontAltName(), styles);
        this.fontStyle = FontName.resolve(props.getFontNameComplex(), styles);
        this.hyphenate = ((BooleanValue2) props.getProperty(110)).getValue();
        this.justify = ((BooleanValue2) props.getProperty(120)).getValue();
        ((Integer) props.getProperty(150)).intValue();
        this.fontFactory = factory;
    }
}
