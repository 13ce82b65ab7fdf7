package app.document;

import app.render.OrderedMap;

/**
 * The Word table row property set, the row twin of Block (the paragraph set) and DocProperties
 * (the run set). A table keeps no set of its own (see Pass2): each row (ParagraphState) carries
 * the table properties with its own. Keys as TablePropertyReader, RowPropsReader and
 * DocSprmHandler store them: 4005 style, 4010 alignment, 4020/4300/4310/4320 the default cell
 * margins left/top/bottom/right, 4040 header row, 4050-4100 the borders (top, left, bottom,
 * right, inside horizontal, inside vertical), 4120 height and rule, 4140 look bits, 4150/4160
 * horizontal/vertical anchor, 4170/4180 x and its alignment, 4190/4200 y and its alignment,
 * 4210/4270/4220/4280 distance from text left/right/top/bottom, 4230 preferred width, 4240 auto
 * fit, 4250/4260 width before/after, 4290 cell spacing, 4330 shading, 4340 left indent, 4350
 * overlap allowed, 4360 can split, 4380 right to left, 5015 conditional style, 5100 the cells
 * (an ItemList3 of PropertyList), 5104/5105 grid before/after. Cell keys (3000-3199) belong to
 * PropertyList.
 */
public class IntCodec extends ItemSource {

    /** The shared defaults every row falls back to. */
    public static IntCodec instance;

    /** The row border keys, each with the name of its tblBorders element. */
    public static final OrderedMap<Integer, String> BORDER_KEYS = new OrderedMap<Integer, String>(6);

    /** The positioning keys of a floating table (as Pass2.POSITION_KEYS). */
    public static final int[] FRAME_KEYS = Pass2.POSITION_KEYS;

    /** The look bits whose sense the file turns round: 0x200 and 0x400 are set here for banding on. */
    private static final int LOOK_BANDS = 0x600;

    static {
        BORDER_KEYS.put(4050, "top", true);
        BORDER_KEYS.put(4060, "left", true);
        BORDER_KEYS.put(4070, "bottom", true);
        BORDER_KEYS.put(4080, "right", true);
        BORDER_KEYS.put(4090, "insideH", true);
        BORDER_KEYS.put(4100, "insideV", true);
        IntCodec defaults = new IntCodec();
        Integer zero = Integer.valueOf(0);
        // Style 11 is the built-in Normal Table.
        defaults.setProperty(4005, Integer.valueOf(11));
        defaults.setProperty(4010, zero);
        defaults.setProperty(4040, Boolean.FALSE);
        defaults.setProperty(4120, new HeightRuleValue(0, 0));
        // Header row, first column and row banding on, as Word writes a look of 04A0.
        defaults.setProperty(4140, Integer.valueOf(672));
        defaults.setProperty(4150, Integer.valueOf(2));
        defaults.setProperty(4160, zero);
        defaults.setProperty(4170, zero);
        defaults.setProperty(4180, zero);
        defaults.setProperty(4190, zero);
        defaults.setProperty(4200, zero);
        defaults.setProperty(4210, zero);
        defaults.setProperty(4220, zero);
        defaults.setProperty(4240, Boolean.TRUE);
        defaults.setProperty(4250, zero);
        defaults.setProperty(4260, zero);
        defaults.setProperty(4270, zero);
        defaults.setProperty(4280, zero);
        defaults.setProperty(4340, zero);
        defaults.setProperty(4350, Boolean.TRUE);
        defaults.setProperty(4360, Boolean.TRUE);
        defaults.setProperty(4380, Boolean.FALSE);
        defaults.setProperty(5104, zero);
        defaults.setProperty(5105, zero);
        instance = defaults;
    }

    public static IntCodec create() {
        return new IntCodec();
    }

    /** The shared defaults. */
    public static IntCodec defaultInstance() {
        return instance;
    }

    /** The default value for key, or null when there is none. */
    public static Object defaultFor(int key) {
        return instance.getProperty(key);
    }

    public static Object getDefaultValue(int key) {
        return defaultFor(key);
    }

    /** A fresh default for a border key: a border with no line. */
    public static Border createDefault(int key) {
        return new Border();
    }

    /** The look bits of a file (tblLook val, a TLP's grfatl) as kept here; the turn is its own inverse. */
    public static int decode(int fileBits) {
        return fileBits ^ LOOK_BANDS;
    }

    /** The look bits kept here as a file writes them. */
    public static int toLookBits(int bits) {
        return bits ^ LOOK_BANDS;
    }

    /** The look of a binary TLP's grfatl, an unsigned short. */
    public static Integer decodeValue(short grfatl) {
        return Integer.valueOf(decode(grfatl & 0xFFFF));
    }

    @Override
    public final PropertyMap getDocument() {
        return this == instance ? EMPTY : instance;
    }

    // The PropertyMap members under the names the table readers and writers call.

    public final boolean has(int key) {
        return hasProperty(key);
    }

    public final Object get(int key) {
        return getProperty(key);
    }

    public final void set(int key, Object value) {
        setProperty(key, value);
    }

    public final void put(int key, Object value) {
        setProperty(key, value);
    }

    public final void setAttr(int key, Object value) {
        setProperty(key, value);
    }

    public final void setValue(int key, Object value) {
        setProperty(key, value);
    }

    public final void setInt(int key, int value) {
        setProperty(key, Integer.valueOf(value));
    }

    public final void remove(int key) {
        removeProperty(key);
    }

    public final void clearProperty(int key) {
        removeProperty(key);
    }

    public final void clearAttrs() {
        clear();
    }

    /** Drops every own value, so that the defaults apply again. */
    public final void resetToDefaults() {
        clear();
    }

    public final Object fetchAttribute(int key) {
        return getProperty(key);
    }

    public final Object getDirectAttr(int key) {
        return getProperty(key);
    }

    public final Object getInheritedAttr(int key) {
        return getInheritedValue(key);
    }

    /** The value in force for key (own or default), which the caller unboxes. */
    public final Object getIntProperty(int key) {
        return getInheritedValue(key);
    }

    public final Object getBoolean(int key) {
        return getInheritedValue(key);
    }

    public final int keyAt(int index) {
        return getKeyAt(index);
    }

    public final Object valueAt(int index) {
        return getValueAt(index);
    }

    public final IntCodec deepClone() {
        return (IntCodec) copy();
    }

    public final IntCodec deepCopy() {
        return (IntCodec) copy();
    }

    public final IntCodec duplicate() {
        return (IntCodec) copy();
    }

    /** Puts this set's entries into target, only the listed keys when keys is not null. */
    public final void copyTo(PropertyMap target, int[] keys) {
        applyTo(target, keys);
    }

    private int getInt(int key) {
        return ((Integer) getInheritedValue(key)).intValue();
    }

    // Style, alignment and direction.

    public final int getStyleIndex() {
        return getInt(4005);
    }

    public final void putStyleId(int styleIndex) {
        setInt(4005, styleIndex);
    }

    /** Sets the table style index (a binary sprmTIstd; ParagraphState falls back to 11 here). */
    public final void setStyleType(int styleIndex) {
        setInt(4005, styleIndex);
    }

    public final void setTableOptions(int styleIndex) {
        setInt(4005, styleIndex);
    }

    public final int getAlignment() {
        return getInt(4010);
    }

    public final void setAlignment(int alignment) {
        setInt(4010, alignment);
    }

    public final void putJustification(int alignment) {
        setInt(4010, alignment);
    }

    /** A binary sprmTJc: the justification as a short. */
    public final void setTableFlags(short alignment) {
        setInt(4010, alignment);
    }

    public final boolean isBidi() {
        return ((Boolean) getInheritedValue(4380)).booleanValue();
    }

    /** The auto fit in force (key 4240): FormatState3 asks for it when the set names none. */
    public final Object defaultValue() {
        return getInheritedValue(4240);
    }

    public final void applyAutoFit() {
        setProperty(4240, Boolean.TRUE);
    }

    public final int getTableLook() {
        return getInt(4140);
    }

    // The default cell margins.

    public final void setTopMargin(int margin) {
        setInt(4300, margin);
    }

    public final void setLeftMargin(int margin) {
        setInt(4020, margin);
    }

    public final void setBottomMargin(int margin) {
        setInt(4310, margin);
    }

    public final void setRightMargin(int margin) {
        setInt(4320, margin);
    }

    // Height and widths.

    public final int getHeight() {
        return ((HeightRuleValue) getInheritedValue(4120)).height;
    }

    /** The height rule: 0 at least, 1 exactly, 2 auto. */
    public final int getHeightRule() {
        return ((HeightRuleValue) getInheritedValue(4120)).rule;
    }

    /** HeightRuleValue is immutable, so a change stores a new one with the other half kept. */
    public final void setHeight(int height) {
        setProperty(4120, new HeightRuleValue(getHeightRule(), height));
    }

    public final void setHeightRule(int rule) {
        setProperty(4120, new HeightRuleValue(rule, getHeight()));
    }

    /** The row height, the first of the two codes of key 4120. */
    public final int firstCode() {
        return getHeight();
    }

    /** The height rule, the second code of key 4120. */
    public final int secondCode() {
        return getHeightRule();
    }

    public final int getWidthBefore() {
        return getInt(4250);
    }

    /** The unit of the width before (key 4251), 0 when none is given. */
    public final int getWidthBeforeType() {
        Object type = getProperty(4251);
        return type != null ? ((Integer) type).intValue() : 0;
    }

    public final int getWidthAfter() {
        return getInt(4260);
    }

    /** The grid columns skipped before the first cell (key 5104). */
    public final int getGridBefore() {
        return getInt(5104);
    }

    public final int getGridAfter() {
        return getInt(5105);
    }

    public final void setWidthBefore(int width) {
        setInt(4250, width);
    }

    public final void setWidthAfter(int width) {
        setInt(4260, width);
    }

    /** The preferred width (key 4230), or null when none is set. */
    public final BorderStyle2 getPreferredWidth() {
        return (BorderStyle2) getProperty(4230);
    }

    /** The layout the table's last layout pass left (key 5106), or null. */
    public final TableLayoutInfo getLayoutInfo() {
        return (TableLayoutInfo) getProperty(5106);
    }

    public final int getLeftIndent() {
        return getInt(4340);
    }

    /** The cells (key 5100), or null when none are defined. */
    public final ItemList3 getCells() {
        return (ItemList3) getProperty(5100);
    }

    // Borders.

    public final Border getTopBorder() {
        return (Border) getProperty(4050);
    }

    public final Border getLeftBorder() {
        return (Border) getProperty(4060);
    }

    public final Border getBottomBorder() {
        return (Border) getProperty(4070);
    }

    public final Border getRightBorder() {
        return (Border) getProperty(4080);
    }

    public final Border getInsideHorizontalBorder() {
        return (Border) getProperty(4090);
    }

    public final Border getInsideVerticalBorder() {
        return (Border) getProperty(4100);
    }

    // A floating table's position, in the paragraph frame's terms that sameLayoutAs compares.

    /** Whether any positioning key is set, which makes the table float. */
    public final boolean hasFrame() {
        for (int key : FRAME_KEYS) {
            if (hasProperty(key)) {
                return true;
            }
        }
        return false;
    }

    /** 2 (around) for a floating table, 0 (none) for one in the text. */
    public final int getTextWrapping() {
        return hasFrame() ? 2 : 0;
    }

    /** The horizontal anchor (key 4150): 0 margin, 1 page, 2 column. */
    public final int getHorizontalAnchor() {
        return getInt(4150);
    }

    public final int getRightIndent() {
        return getInt(4270);
    }

    public final int getSpaceBefore() {
        return getInt(4220);
    }

    public final int getSpaceAfter() {
        return getInt(4280);
    }

    /** The horizontal position (key 4170). */
    public final int getFirstLine() {
        return getInt(4170);
    }

    /** The vertical position (key 4190). */
    public final int getHanging() {
        return getInt(4190);
    }

    // Revisions: the change record in 10010, inserted in 14 and deleted in 12.

    public final boolean hasChange() {
        return getItemList() != null;
    }

    public final AuthoredRecord getChange() {
        return getItemList();
    }

    /** Stores a revision record (14 inserted, 12 deleted, 10010 the change). */
    public final void writeRecord(int key, Object record) {
        setProperty(key, record);
    }

    public final boolean hasFormatRevision() {
        return hasChange();
    }

    /** Whether the row itself is marked inserted or deleted. */
    public final boolean hasRowRevision() {
        return isInserted() || isDeleted();
    }

    public final boolean hasInsertRevision() {
        return hasProperty(14);
    }

    public final boolean hasDeleteRevision() {
        return hasProperty(12);
    }

    public final boolean isInserted() {
        return hasInsertRevision();
    }

    public final boolean isDeleted() {
        return hasDeleteRevision();
    }

    public final Object getInsertion() {
        return getProperty(14);
    }

    public final Object getDeletion() {
        return getProperty(12);
    }
}
