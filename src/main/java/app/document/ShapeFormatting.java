/*
 * Reads and writes a run's character formatting as numbered properties on a ListLabelSource
 * container. Most getters resolve through ImageDecoder, while setters write directly to the
 * container. Font names are wrapped with FontName and read back with the document's font info.
 * Shading, shadow and fill objects are created and stored on first access, and later reads return
 * the stored object. The deprecated interface members forward to the same container, either to its
 * direct values or to its fetched values.
 */
package app.document;

import app.render.Color2;
import app.render.GraphicsUtils;
import app.render.KeyedLookup;
import app.render.MathUtil;
import app.render.StringUtil;

public class ShapeFormatting implements IndexedValues, PictureSink, IndexedStore {
    /**
     * With a null Document2, documentStyles and fontInfo stay null. getCharacterStyle and
     * setCharacterStyleByIndex then throw NullPointerException, and setCharacterStyle skips its
     * ownership check.
     */
    public ShapeFormatting(ListLabelSource container, Document2 loadInfo) {
        this.container = container;
        if (loadInfo != null) {
            documentStyles = loadInfo.styles;
            fontInfo = loadInfo.getFontInfo();
            loadInfo.ensureFontInfo();
        }
    }

    /**
     * Writes one font name to four properties: 230 and 270, read by getAsciiText and getHAnsiText;
     * 235 through setAsciiFontName, read by getAsciiFontName; and 240, read by getHAnsiFontName.
     */
    public void setAltText(String value) {
        java.util.Objects.requireNonNull(value, "value");
        java.util.Objects.requireNonNull(value, "value");
        container.setProperty(230, FontName.create(value));
        java.util.Objects.requireNonNull(value, "value");
        container.setProperty(270, FontName.create(value));
        setAsciiFontName(value);
        java.util.Objects.requireNonNull(value, "value");
        container.setProperty(240, FontName.create(value));
    }

    /**
     * Only a style of styleType 2 from this document's registry is accepted. Its styleId is stored
     * under 50, where getStyleIdentifier reads it back.
     */
    public void setCharacterStyle(ComputedStyle2 value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        if (documentStyles != null && value.registry != documentStyles) {
            throw new IllegalArgumentException("This style belongs to a different document.");
        }
        if (value.styleType != 2) {
            throw new IllegalArgumentException("This style is not a character style.");
        }

        setStyleId(value.styleId);
    }

    /**
     * The attribute starts at 3, which reads the 230 name. It becomes 1, which reads the 235 name,
     * when the first character classifies as 1, or classifies as 0 and direct property 400 equals
     * 1. A non-Text2 container or empty text always takes the 230 name.
     */
    public String getTextValue() {
        String result;
        Text2 textValue = Text2.class.isInstance(container) ? (Text2) container : null;
        int attribute = 3;
        if (textValue != null && StringUtil.isNotEmpty(textValue.text)) {
            int lang = FontSelector.classify(textValue.text.charAt(0), this);
            switch (lang) {
                case 1:
                   attribute = 1;
                   break;
                case 0:
                   Object cmark = container.getDirectProperty(400);
                   if (cmark == null || (Integer) cmark != 1) {
                       break;
                   }
                   attribute = 1;
                   break;
                default:
                   break;
            }
        }
        switch (attribute) {
            case 1:
                result = getAsciiFontName();
                break;
            case 3:
            default:
                result = getAsciiText();
                break;
        }
        return result;
    }

    public boolean isBold() {
        return hasProperty(90);
    }

    public double getFontSize() {
        // The stored value is halved: a stored 23 gives 11.5. Property 190 below is halved the
        // same way.
        int _fontsize = (Integer) getProperty(200);
        return (double) _fontsize / 2;
    }

    public boolean isItalic() {
        return hasProperty(100);
    }

    public double getFontSizeHalfPoints() {
        int _fontsize = (Integer) getProperty(190);
        return (double) _fontsize / 2;
    }

    public boolean isStrikeThrough() {
        return hasProperty(110);
    }

    public boolean isUnderline() {
        return hasProperty(80);
    }

    public boolean isSmallCaps() {
        return hasProperty(120);
    }

    public ComputedStyle2 getCharacterStyle() {
        // The lookup uses the id from getStyleIdentifier, so a run with no direct style id uses
        // the default from DocProperties.
        return documentStyles.getStyle(getStyleIdentifier(), 10);
    }

    public boolean isSubscript() {
        // Vertical alignment 2 means subscript and 1 means superscript; getFontSizeScaled checks
        // both.
        return getVerticalAlignment() == 2;
    }

    public boolean isSuperscript() {
        return getVerticalAlignment() == 1;
    }

    public int getSpacing() {
        return (Integer) getProperty(140);
    }

    public void setAsciiFontName(String value) {
        java.util.Objects.requireNonNull(value, "value");
        container.setProperty(235, FontName.create(value));
    }

    public void setFontSize(double value) {
        // The value passes through GraphicsUtils.toHalfUnits before storage; getFontSize halves it
        // again on read.
        container.setProperty(200, GraphicsUtils.toHalfUnits(value));
    }

    public void setFontSizeHalfPoints(double value) {
        container.setProperty(190, GraphicsUtils.toHalfUnits(value));
    }

    public void setFontSizeComplex(double value) {
        container.setProperty(350, GraphicsUtils.toHalfUnits(value));
    }

    public void setCharacterStyleByIndex(int index) {
        // The built-in style goes through setCharacterStyle, so the same registry and type checks
        // apply.
        setCharacterStyle(documentStyles.getBuiltIn(index, true));
    }

    public void setSpacing(int value) {
        container.setProperty(140, value);
    }

    public final void setVerticalAlignment(int value) {
        container.setProperty(210, value);
    }

    public final void setBooleanProperty(int id, boolean value) {
        container.setProperty(id, BooleanValue2.valueOf(value));
    }

    public final void setHighlightColor(Color2 value) {
        // The color is stored under 160, which getHighlightColor reads. Direct values under 500,
        // 510 and 520 are then removed, each only when one is set.
        container.setProperty(160, value);
        if (container.getDirectProperty(500) != null) {
            container.removeProperty(500);
        }
        if (container.getDirectProperty(510) != null) {
            container.removeProperty(510);
        }
        if (container.getDirectProperty(520) != null) {
            container.removeProperty(520);
        }
    }

    public boolean isAllCaps() {
        return hasProperty(60);
    }

    public String getAsciiText() {
        return FontName.getName(getProperty(230), fontInfo);
    }

    public String getHAnsiText() {
        return FontName.getName(getProperty(270), fontInfo);
    }

    public boolean isHidden() {
        return hasProperty(265);
    }

    public boolean isKerned() {
        return hasProperty(250);
    }

    public boolean isDoubleStrike() {
        return hasProperty(70);
    }

    public boolean isOutline() {
        return hasProperty(268);
    }

    public boolean isShadowed() {
        return hasProperty(300);
    }

    public boolean isEmboss() {
        return hasProperty(170);
    }

    public boolean isShadowFont() {
        return hasProperty(180);
    }

    public boolean isNoProof() {
        return hasProperty(130);
    }

    public boolean isEmphasis() {
        return hasProperty(260);
    }

    public int getHAnsiScriptSize() {
        return (Integer) getProperty(380);
    }

    public int getComplexScriptSize() {
        return (Integer) getProperty(340);
    }

    public int getEastAsiaSize() {
        return (Integer) getProperty(390);
    }

    public double getFontSizeComplex() {
        int _fontsize = (Integer) getProperty(350);
        return (double) _fontsize / 2;
    }

    public String getAsciiFontName() {
        return FontName.getName(getProperty(235), fontInfo);
    }

    public String getHAnsiFontName() {
        return FontName.getName(getProperty(240), fontInfo);
    }

    public Border getShading() {
        // The first read stores a new Border, bound to this object and key 370, so reading shading
        // also adds a direct property.
        Border Shading = (Border) container.getDirectProperty(370);

        if (Shading == null) {
            Shading = new Border(this, 370);
            container.setProperty(370, Shading);
        }

        return Shading;
    }

    public Shadow getShadow() {
        // Reading this creates and stores a Shadow (a Shading) under 360 on first use.
        Shadow Shading = (Shadow) container.getDirectProperty(360);

        if (Shading == null) {
            // Unlike the Border in getShading, the new Shadow gets no reference back to this
            // object.
            Shading = new Shadow();
            container.setProperty(360, Shading);
        }

        return Shading;
    }

    public final float getFontSizeScaled() {
        // The size is property 190 halved and reduced to 62 percent for sub- or superscript, for
        // example 20.0 becomes about 12.4. The factor is parsed as a float, so it carries float
        // rounding.
        double size = getFontSizeHalfPoints();
        if (isSubscript() || isSuperscript())
            size *= Float.parseFloat("0.62");
        return (float) size;
    }

    public final boolean hasProperty(int PropertyId) {
        // Reads through ImageDecoder rather than the container's direct values, as every is-getter
        // here does.
        return ImageDecoder.getBoolean(container, PropertyId);
    }

    public final int getVerticalAlignment() {
        return (Integer) getProperty(210);
    }

    public final int getStyleIdentifier() {
        Object id = container.getDirectProperty(50);
        // When no direct id is set, the default under 50 from DocProperties.instance is used;
        // unboxing throws if that is also null.
        id = (id == null) ? DocProperties.instance.getProperty(50) : id;

        return (Integer) id;
    }

    public final void setStyleId(int value) {
        container.setProperty(50, value);
    }

    public final Object getProperty(int PropertyId) {
        return ImageDecoder.getValue(container, PropertyId);
    }

    public final int getFlags() {
        // All caps sets bit 1 and double strike sets bit 2, so a run with both gives 3.
        int flags = 0x00;

        if (isAllCaps())
            flags |= 0x01;
        if (isDoubleStrike())
            flags |= 0x02;

        return flags;
    }


    public final String getTextByIndex(int index) {
        String textValue = null;
        // Index 1 gives the 235 name, 2 the 270 name, 3 the 230 name, and any other index, 0
        // included, the 240 name.
        switch (index) {
            case 1:
                textValue = getAsciiFontName();
                break;
            case 2:
                textValue = getHAnsiText();
                break;
            case 3:
                textValue = getAsciiText();
                break;
            default:
                textValue = getHAnsiFontName();
                break;
        }
        return textValue;
    }

    public final int getScriptSize(int fixedScript) {
        int scriptSize;
        // Script 1 reads property 390, script 2 reads 340, and every other script reads 380.
        switch (fixedScript) {
            case 1:
                scriptSize = getEastAsiaSize();
                break;
            case 2:
                scriptSize = getComplexScriptSize();
                break;
            default:
                scriptSize = getHAnsiScriptSize();
                break;
        }
        return scriptSize;

    }

    /**
     * fontInfo resolves FontName values in the name getters, and getPosition also returns it.
     */
    public Marker4 fontInfo;
    public ListLabelSource container;
    public ElementContext documentStyles;

    @Override
    @Deprecated
    public byte[] getBytes() {
        return null;
    }

    @Override
    @Deprecated
    public void setEnabled(boolean enabled) {
        // Creates a ColorFill when none is stored, so disabling a run without a fill still stores
        // one.
        getOrCreateFillFormat(true).setVisible(enabled);
    }

    @Override
    @Deprecated
    public void setListener(ImageProperties listener) {
        AbstractShape fill = null;
        if(AbstractShape.class.isInstance(listener)){
            fill=(AbstractShape) listener;
        }
        // Only an AbstractShape whose type is 5, 1 or 3 is accepted; null or any other object
        // throws IllegalStateException.
        if (fill == null || fill.getType2() != 5 && fill.getType2() != 1 && fill.getType2() != 3) {
            throw new IllegalStateException("Invalid fill type for this object.");
        }
        fill.parentRef = this;
        // Stored under 830, the key getOrCreateFillFormat reads.
        container.setProperty(830, fill);
    }

    @Override
    @Deprecated
    public FontProvider getPosition() {
        return fontInfo;
    }

    @Override
    @Deprecated
    public Object fetchInheritedAttr(int key) {
        return container.fetchProperty(key);
    }

    @Override
    @Deprecated
    public Object fetch(int key) {
        return container.getDirectProperty(key);
    }

    @Override
    @Deprecated
    public void store(int key, Object value) {
        container.setProperty(key, value);
    }

    @Override
    @Deprecated
    public KeyedLookup<Integer, Integer> getIndexMap() {
        return null;
    }

    public final AbstractShape getOrCreateFillFormat(boolean create) {
        // An existing fill has its parentRef repointed to this object on every read. With create
        // false and no fill, null is returned and nothing is stored.
        AbstractShape fill = (AbstractShape) container.getDirectProperty(830);

        if (fill == null) {
            if (create) {
                fill = new ColorFill();
                container.setProperty(830, fill);
                fill.parentRef = this;
            } else {
                return null;
            }
        } else {
            fill.parentRef = this;
        }

        return fill;
    }

    public final Color2 getHighlightColor() {
        return (Color2) getProperty(160);
    }

    public final Color2 getColorValue() {
        return (Color2) getProperty(20);
    }


    @Override
    @Deprecated
    public Object lookup(int key) {
        return container.fetchProperty(key);
    }

    /** The run's language id (property 380, the w:lang val; 1024 when none is set). */
    public final int language() {
        return (Integer) getProperty(380);
    }

    /** The run's font size (property 190) rounded to whole points. */
    public final int pointSize() {
        // Rounds half up: a halved size of 10.5 gives 11.
        return (int) Math.round(getFontSizeHalfPoints());
    }

    /** The run's font style bits as FontFactory takes them: 1 bold, 2 italic, 4 underline, 8 strike-out. */
    public final int fontStyle() {
        // A bold, underlined run, for example, gives 1 | 4 = 5.
        int style = 0;
        if (isBold())
            style |= 1;
        if (isItalic())
            style |= 2;
        if (isUnderline())
            style |= 4;
        if (isStrikeThrough())
            style |= 8;
        return style;
    }

    /**
     * Whether the run's ASCII font (property 230, getAsciiText) is a symbol font; its characters
     * then all keep font slot 0 (FontSelector, LineBreaker).
     */
    public boolean isSymbol() {
        String name = getAsciiText();
        // A null ASCII font name counts as not a symbol font.
        return name != null && app.render.FontUtil.isSymbolFontName(name);
    }

    /**
     * Whether the run is a tracked insertion (run property 14, the insertion revision the readers
     * store): DocumentRenderer marks such text with a plain revision underline.
     */
    public final boolean isRevised() {
        return container.getDirectProperty(14) != null;
    }

    /** The run's underline kind: property 140, whose codes FormatDescriber names (1 is a single underline). */
    public int underlineType() {
        return getSpacing();
    }
}
