/*
 * Keeps numbered properties with inherited lookup. A static block fills one shared defaults
 * object, stored in instance, and the typed getters read a key through getInheritedValue and cast
 * it to the expected type. Setters wrap values in Integer or FontName before setProperty, and a
 * few pass an extra flag through setWithFlag. getOwnValue and getValueOrInherited turn flag bits
 * into a level for lookupValue, and forFlags uses the same bits to pick a trimmed copy, a
 * revision, or this object.
 */
package app.document;

import app.render.Color2;
import app.render.StringUtil;

public class DocProperties extends ItemSource implements ListLabelSource, Cloneable2 {

    public static DocProperties instance;
    public static Placeholder2 sharedPlaceholder;

    /**
     * Key groups for callers; alignKeys and keepKeys share 13, 15, 14 and 12, and keepKeys adds
     * the font keys 230 and 240.
     */
    public static int[] borderKeys = new int[]{131073, 131076, 131075, 131074, 65537, 65540, 65539, 65538};
    public static int[] flagKeys = new int[]{700, 710, 740, 720, 730, 750};
    public static int[] alignKeys = new int[]{13, 15, 14, 12};
    public static int[] fontKeys = new int[]{230, 270, 235, 240};
    public static int[] sizeKeys = new int[]{380, 340, 390};
    public static int[] indentKeys = new int[]{30, 40, 890};
    public static int[] spacingKeys = new int[]{60, 250, 120, 170, 70, 260, 180, 90, 100, 110, 80, 130};
    public static int[] keepKeys = new int[]{13, 15, 14, 12, 230, 240};

    // Default value for every property key.
    static {
        // The object is published to instance only on the last line of this block, after every
        // setProperty below has run.
        DocProperties defaults = new DocProperties();
        defaults.setProperty(230, FontName.of("Times New Roman"));
        defaults.setProperty(270, FontName.of("Times New Roman"));
        defaults.setProperty(235, FontName.of("Times New Roman"));
        defaults.setProperty(240, FontName.of("Times New Roman"));
        // One boxed zero, one number and one flag object are reused across many keys; number is
        // rebound from 20 to 10 to 1024 as the block goes on.
        Integer zero = Integer.valueOf(0);
        defaults.setProperty(45, zero);
        Integer number = Integer.valueOf(20);
        defaults.setProperty(190, number);
        defaults.setProperty(350, number);
        BooleanValue2 flag = BooleanValue2.FALSE;
        defaults.setProperty(60, flag);
        defaults.setProperty(250, flag);
        defaults.setProperty(70, flag);
        defaults.setProperty(260, flag);
        Color2 color = Color2.DEFAULT;
        defaults.setProperty(160, color);
        number = Integer.valueOf(10);
        defaults.setProperty(50, number);
        defaults.setProperty(360, new Border());
        defaults.setProperty(370, new Shading());
        defaults.setProperty(80, flag);
        defaults.setProperty(300, flag);
        defaults.setProperty(100, flag);
        defaults.setProperty(90, flag);
        defaults.setProperty(170, flag);
        defaults.setProperty(180, flag);
        defaults.setProperty(210, zero);
        defaults.setProperty(110, flag);
        defaults.setProperty(120, flag);
        defaults.setProperty(130, flag);
        defaults.setProperty(132, flag);
        defaults.setProperty(10, flag);
        defaults.setProperty(140, zero);
        defaults.setProperty(450, color);
        defaults.setProperty(290, Integer.valueOf(100));
        defaults.setProperty(150, zero);
        defaults.setProperty(200, zero);
        defaults.setProperty(220, zero);
        defaults.setProperty(20, color);
        defaults.setProperty(310, zero);
        flag = BooleanValue2.FALSE;
        defaults.setProperty(440, flag);
        defaults.setProperty(265, flag);
        defaults.setProperty(268, flag);
        defaults.setProperty(330, BooleanValue2.TRUE);
        // Keys 380, 340 and 390 (sizeKeys) all default to 1024, read back by getPageWidth,
        // getPageHeight and getPageMargin.
        number = Integer.valueOf(1024);
        defaults.setProperty(380, number);
        defaults.setProperty(340, number);
        defaults.setProperty(390, number);
        defaults.setProperty(400, zero);
        defaults.setProperty(460, Integer.valueOf(1));
        defaults.setProperty(470, zero);
        defaults.setProperty(500, "");
        defaults.setProperty(510, "");
        defaults.setProperty(520, "");
        defaults.setProperty(521, "");
        defaults.setProperty(522, "");
        defaults.setProperty(523, "");
        Boolean off = Boolean.FALSE;
        defaults.setProperty(700, off);
        defaults.setProperty(710, off);
        // Key 720 defaults to 0 and key 730 to 2; setAlignmentValue and setLineSpacingRule compare
        // against exactly these values.
        defaults.setProperty(720, zero);
        defaults.setProperty(730, Integer.valueOf(2));
        defaults.setProperty(750, off);
        defaults.setProperty(760, off);
        defaults.setProperty(770, zero);
        // sharedPlaceholder has no initializer, so the first call here creates it, and all seven
        // keys 810 to 840 get the same Placeholder2 object.
        defaults.setProperty(810, getSharedPlaceholder());
        defaults.setProperty(815, getSharedPlaceholder());
        defaults.setProperty(820, getSharedPlaceholder());
        defaults.setProperty(825, getSharedPlaceholder());
        defaults.setProperty(830, getSharedPlaceholder());
        defaults.setProperty(835, getSharedPlaceholder());
        defaults.setProperty(840, getSharedPlaceholder());
        defaults.setProperty(850, zero);
        defaults.setProperty(855, zero);
        defaults.setProperty(860, zero);
        defaults.setProperty(865, zero);
        defaults.setProperty(870, off);
        defaults.setProperty(30, zero);
        defaults.setProperty(40, zero);
        instance = defaults;
    }

    /**
     * A key with no stored default is read again through getInheritedValue on the same shared defaults
     * object.
     */
    public static Object resolveDefault(int key) {
        Object value = instance.getInheritedValue(key);
        return value == null ? instance.getInheritedValue(key) : value;
    }

    @Override
    public final void resetSelection() {
        this.dropItems(50, alignKeys);
    }

    /**
     * Without an item list the flags are ignored and this is returned. Bit 8 is tested before bit
     * 16, so flags 24 yields a copy with the alignKeys items dropped, not the revision.
     */
    public final DocProperties forFlags(int flags) {
        DocProperties result;
        if (this.getItemList() != null) {
            if ((flags & 8) != 0) {
                result = (DocProperties) this.copy();
                result.dropItems(50, alignKeys);
                return result;
            }

            if ((flags & 16) != 0) {
                return (DocProperties) this.getItemList().revision;
            }
        }

        result = this;
        return result;
    }

    @Override
    public void updateAt(int key) {
        // ensureWritable runs before the lookup, even when the key is absent. key is then reused
        // to hold the index, and a negative index skips removal.
        this.ensureWritable();
        key = this.indexOf(key);
        if (key >= 0) {
            this.removeAt(key);
        }
    }

    /**
     * Creates the Placeholder2 on the first call and returns that same object on every later call.
     */
    public static Placeholder2 getSharedPlaceholder() {
        if (sharedPlaceholder == null) {
            sharedPlaceholder = new Placeholder2();
        }

        return sharedPlaceholder;
    }

    /**
     * Reads key 230 from the shared defaults, not from any particular object.
     */
    public static String getFontName() {
        return ((FontName) instance.getInheritedValue(230)).getName();
    }

    /**
     * Same single read that resolveDefault makes first, without its second attempt.
     */
    public static Object getDefaultValue(int key) {
        return instance.getInheritedValue(key);
    }

    public final FontName getFontFamily() {
        return (FontName) this.getInheritedValue(230);
    }

    public final BooleanValue2 getBorderStyle() {
        return (BooleanValue2) this.getInheritedValue(130);
    }

    public final BooleanValue2 getCharacterStyle() {
        return (BooleanValue2) this.getInheritedValue(70);
    }

    public final BooleanValue2 getParagraphStyle() {
        return (BooleanValue2) this.getInheritedValue(60);
    }

    public final int getIndentLeft() {
        return ((Integer) this.getInheritedValue(40)).intValue();
    }

    /**
     * Checks the font slots 230, 270, 235 and 240 in that order and stops at the first one that is
     * not empty.
     */
    public final boolean hasAnyFontName() {
        return !this.getFontFamily().isEmpty() || !this.getFontAltName().isEmpty() || !this.getFontNameEastAsia().isEmpty() || !this.getFontNameComplex().isEmpty();
    }

    /**
     * Read through getInheritedValue: key 790 gets no default in the static block.
     */
    public final ElementData getTableProps() {
        return (ElementData) this.getInheritedValue(790);
    }

    /**
     * Key 740 is in flagKeys but gets no default in the static block.
     */
    public final Opacity getTabStops() {
        return (Opacity) this.getInheritedValue(740);
    }

    /**
     * The Integer getters unbox whatever getInheritedValue returns; for key 730 the static block
     * stores 2.
     */
    public final int getLineSpacingRule() {
        return ((Integer) this.getInheritedValue(730)).intValue();
    }

    public final int getAlignmentValue() {
        return ((Integer) this.getInheritedValue(720)).intValue();
    }

    /**
     * Bit 16 wins over bit 8: flags 24 gives level 2, flags 8 gives 1, and flags with neither bit
     * give 0. The false argument is the only difference from getValueOrInherited.
     */
    @Override
    public final Object getOwnValue(int key, int flags) {
        byte level;
        if ((flags & 16) != 0) {
            level = 2;
        } else if ((flags & 8) != 0) {
            level = 1;
        } else {
            level = 0;
        }

        return this.lookupValue(key, level, false);
    }

    public final boolean isKeepLines() {
        return ((Boolean) this.getInheritedValue(710)).booleanValue();
    }

    @Override
    public final Object getValueOrInherited(int key, int flags) {
        byte level;
        if ((flags & 16) != 0) {
            level = 2;
        } else if ((flags & 8) != 0) {
            level = 1;
        } else {
            level = 0;
        }

        return this.lookupValue(key, level, true);
    }

    public final BooleanValue2 getBorderBottom() {
        return (BooleanValue2) this.getInheritedValue(268);
    }

    public final BooleanValue2 getBorderLeft() {
        return (BooleanValue2) this.getInheritedValue(265);
    }

    public final BooleanValue2 getBorderRight() {
        return (BooleanValue2) this.getInheritedValue(260);
    }

    /**
     * Reads only this object's own stored property, while getValue goes through getInheritedValue;
     * getDirectProperty and fetchProperty forward to these two.
     */
    @Override
    public Object getRawValue(int key) {
        return this.getProperty(key);
    }

    public final Color2 getListTemplate() {
        return (Color2) this.getInheritedValue(160);
    }

    public final int getColumnCount() {
        return ((Integer) this.getInheritedValue(50)).intValue();
    }

    /**
     * The flag passed to setWithFlag is true exactly when rule differs from key 730's default of
     * 2: rule 2 passes false, rule 1 passes true.
     */
    public final void setLineSpacingRule(int rule) {
        this.setWithFlag(730, rule, rule != 2);
    }

    /**
     * As with setLineSpacingRule, the flag is true only when alignment differs from key 720's
     * default of 0.
     */
    public final void setAlignmentValue(int alignment) {
        this.setWithFlag(720, alignment, alignment != 0);
    }

    @Override
    public void putValue(int key, Object value) {
        this.setProperty(key, value);
    }

    public final void setSpaceAfter(int space) {
        this.setProperty(350, Integer.valueOf(space));
    }

    public final int getPageWidth() {
        return ((Integer) this.getInheritedValue(380)).intValue();
    }

    public final int getPageHeight() {
        return ((Integer) this.getInheritedValue(340)).intValue();
    }

    public final int getPageMargin() {
        return ((Integer) this.getInheritedValue(390)).intValue();
    }

    public final String getFontFamilyName() {
        return ((FontName) this.getInheritedValue(230)).getName();
    }

    public final String getAltFontName() {
        return ((FontName) this.getInheritedValue(240)).getName();
    }

    public final int getSpacingBefore() {
        return ((Integer) this.getInheritedValue(290)).intValue();
    }

    @Override
    public Object getValue(int key) {
        return this.getInheritedValue(key);
    }

    public final Shading getSectionInfo() {
        return (Shading) this.getInheritedValue(370);
    }

    public final int getLeadingSpace() {
        return ((Integer) this.getInheritedValue(190)).intValue();
    }

    public final void setPageHeight(int height) {
        this.setProperty(340, Integer.valueOf(height));
    }

    /**
     * Writes the same name into all four font slots 230, 270, 235 and 240, each through its own
     * FontName.of call.
     */
    public final void setFontName(String name) {
        this.setPrimaryFont(name);
        this.setAsciiFont(name);
        this.setHAnsiFont(name);
        this.setCsFont(name);
    }

    public final void setPrimaryFont(String name) {
        this.setProperty(230, FontName.of(name));
    }

    public final void setAsciiFont(String name) {
        this.setProperty(270, FontName.of(name));
    }

    public final void setHAnsiFont(String name) {
        this.setProperty(235, FontName.of(name));
    }

    @Override
    public void reset() {
        this.clear();
    }

    /* ListLabelSource's roles are the ones this class overrides above: own value, value read, clear. */
    @Override
    public Object getDirectProperty(int key) {
        return this.getRawValue(key);
    }

    @Override
    public Object fetchProperty(int key) {
        return this.getValue(key);
    }

    @Override
    public void clearProperties() {
        this.reset();
    }

    public final void setCsFont(String name) {
        this.setProperty(240, FontName.of(name));
    }

    public final void setLeadingSpace(int space) {
        this.setProperty(190, Integer.valueOf(space));
    }

    public final void setLineSpacing(int spacing) {
        this.setProperty(140, Integer.valueOf(spacing));
    }

    public final void setColumnCount(int count) {
        this.setProperty(50, Integer.valueOf(count));
    }

    /**
     * Unlike setFontName, this sets only slots 240 and 230, and only when StringUtil.isNotEmpty
     * accepts the name; otherwise nothing changes.
     */
    public final void setFontNameIfValid(String name) {
        if (StringUtil.isNotEmpty(name)) {
            this.setCsFont(name);
            this.setPrimaryFont(name);
        }

    }

    /**
     * && binds tighter than ||, so target loses key 500 whenever it has one, and also when this
     * has key 160 but no key 500. For example, if this has 500 but not 510, and target has 510,
     * then target's 500 is removed and its 510 becomes "".
     */
    public final void copyFontPropsTo(PropertyMap target) {
        boolean hasOwn = this.hasProperty(500);
        if (!hasOwn && this.hasProperty(160) || target.hasProperty(500)) {
            target.removeProperty(500);
        }

        // The 510 and 520 resets apply only when this object has its own key 500; each resets to
        // "", the default the static block gives those keys.
        if (hasOwn) {
            if (target.hasProperty(510) && !this.hasProperty(510)) {
                target.setProperty(510, "");
            }

            if (target.hasProperty(520) && !this.hasProperty(520)) {
                target.setProperty(520, "");
            }

        }
    }

    /**
     * keep doubles as the flag, so true is set with the flag and false without; key 710 defaults
     * to false.
     */
    public final void setKeepLines(boolean keep) {
        this.setWithFlag(710, keep, keep);
    }

    @Override
    public final int getTypeCode() {
        return 4;
    }

    public final int getSpaceAfter() {
        return ((Integer) this.getInheritedValue(350)).intValue();
    }

    public final int getIndentFirst() {
        return ((Integer) this.getInheritedValue(45)).intValue();
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    public final Color2 getListStyle() {
        return (Color2) this.getInheritedValue(20);
    }

    public final BooleanValue2 getBorderTop() {
        return (BooleanValue2) this.getInheritedValue(250);
    }

    public final FontName getFontAltName() {
        return (FontName) this.getInheritedValue(270);
    }

    /**
     * Returns the shared defaults for every object, including instance itself.
     */
    @Override
    public final PropertyMap getDocument() {
        return instance;
    }

    public final FontName getFontNameComplex() {
        return (FontName) this.getInheritedValue(240);
    }

    public final FontName getFontNameEastAsia() {
        return (FontName) this.getInheritedValue(235);
    }

    /** A copy of these run properties as they are now (HtmlTreeBuilder keeps a form label's formats so). */
    public DocProperties snapshot() {
        return (DocProperties) this.copy();
    }
}
