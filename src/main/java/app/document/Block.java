package app.document;

/**
 * The Word paragraph property set, the paragraph twin of DocProperties (the run property set).
 * Keys as ParagraphPropertyReader stores them: 1000 style, 1020 alignment (jc), 1040 keep lines,
 * 1050 keep next, 1060 page break before, 1110 list level (ilvl), 1120 list id (numId), 1140 tab
 * stops, 1150 right, 1160 left and 1170 first-line indent (negative when hanging), 1200 spacing
 * before, 1220 spacing after, 1280 outline level, 1350-1400 borders, 1460 shading, 1650 line
 * spacing; the frame keys 1290/1300 x/y alignment, 1292/1302 x/y, 1310 width, 1320/1330 the
 * horizontal and vertical anchor, 1340 wrap, 1430 height and rule, 1440 drop cap, 1450 lines,
 * 1490/1500 vertical/horizontal space, 1520 anchor lock. Keys below 1000 belong to the run set.
 */
public class Block extends ItemSource {

    /** The shared defaults every Block falls back to. */
    public static Block instance;

    /** The paragraph border keys: top, left, bottom, right, between, bar. */
    public static final int[] BORDER_KEYS = {1350, 1360, 1370, 1380, 1390, 1400};

    /** The frame keys clearFrame removes and isSameStyle compares. */
    public static final int[] FRAME_KEYS = {1290, 1292, 1300, 1302, 1310, 1320, 1330, 1340, 1430, 1440, 1450, 1490, 1500, 1520};

    /** The item children kept by resetSelection (sorted, as retainOnly searches them). */
    public static final int[] CHILD_KEYS = {12, 13, 14, 15};

    /** The list id, copied first from a previous paragraph. */
    public static final int PRIMARY_PROPERTY = 1120;

    /** The list level, copied only when the list id came along. */
    public static final int SECONDARY_PROPERTY = 1110;

    static {
        Block defaults = new Block();
        Integer zero = Integer.valueOf(0);
        Boolean off = Boolean.FALSE;
        defaults.setProperty(1000, zero);
        defaults.setProperty(1020, zero);
        defaults.setProperty(1040, off);
        defaults.setProperty(1050, off);
        defaults.setProperty(1060, off);
        defaults.setProperty(1110, zero);
        defaults.setProperty(1120, zero);
        defaults.setProperty(1150, zero);
        defaults.setProperty(1160, zero);
        defaults.setProperty(1170, zero);
        defaults.setProperty(1200, zero);
        defaults.setProperty(1220, zero);
        // Outline level 9 is body text: no heading level.
        defaults.setProperty(1280, Integer.valueOf(9));
        defaults.setProperty(1292, zero);
        defaults.setProperty(1302, zero);
        defaults.setProperty(1310, zero);
        defaults.setProperty(1320, zero);
        defaults.setProperty(1330, zero);
        defaults.setProperty(1340, zero);
        defaults.setProperty(1430, new HeightRuleValue(0, 0));
        defaults.setProperty(1440, zero);
        defaults.setProperty(1450, zero);
        defaults.setProperty(1580, zero);
        defaults.setProperty(1650, LineSpacing.create());
        defaults.setProperty(1670, off);
        instance = defaults;
    }

    /** The default value for key, or null when there is none. */
    public static Object getDefaultValue(int key) {
        return instance.getProperty(key);
    }

    /** Whether key belongs to the run property set (DocProperties' keys, all below 1000). */
    public static boolean isRunProperty(int key) {
        return key < 1000;
    }

    @Override
    public final PropertyMap getDocument() {
        // Every Block reports the shared defaults as its document; the defaults have none.
        return this == instance ? EMPTY : instance;
    }

    @Override
    public final void resetSelection() {
        dropItems(1000, CHILD_KEYS);
    }

    /**
     * As DocProperties.forFlags: with no item list this block itself; flag 8 a trimmed copy, flag
     * 16 the item list's revision set.
     */
    public final Block forFlags(int flags) {
        if (getItemList() != null) {
            if ((flags & 8) != 0) {
                Block result = (Block) copy();
                result.dropItems(1000, CHILD_KEYS);
                return result;
            }
            if ((flags & 16) != 0) {
                return (Block) getItemList().revision;
            }
        }
        return this;
    }

    @Override
    public final Object getOwnValue(int key, int flags) {
        return lookupValue(key, (flags & 16) != 0 ? 2 : (flags & 8) != 0 ? 1 : 0, false);
    }

    @Override
    public final Object getValueOrInherited(int key, int flags) {
        return lookupValue(key, (flags & 16) != 0 ? 2 : (flags & 8) != 0 ? 1 : 0, true);
    }

    /** Whether this block carries run property keys (below 1000, the child slots 12-15 aside). */
    public final boolean isRunBlock() {
        for (int i = 0; i < getCount() && getKeyAt(i) < 1000; i++) {
            if (getKeyAt(i) < 12 || getKeyAt(i) > 15) {
                return true;
            }
        }
        return false;
    }

    /** Whether this block stands for another (key 9999 names the element it was taken from). */
    public final boolean isInherited() {
        return hasProperty(9999);
    }

    /** Drops every value equal to its default, so only real differences stay. */
    public final void normalize() {
        int i = 0;
        while (i < getCount()) {
            Object value = getValueAt(i);
            if (value != null && value.equals(getDefault(getKeyAt(i)))) {
                removeAt(i);
            } else {
                i++;
            }
        }
    }

    /** Whether both blocks describe the same frame (all frame keys equal, defaults included). */
    public final boolean isSameStyle(Block other) {
        for (int key : FRAME_KEYS) {
            if (!java.util.Objects.equals(getInheritedValue(key), other.getInheritedValue(key))) {
                return false;
            }
        }
        return true;
    }

    /** Removes the frame properties, leaving an ordinary paragraph. */
    public final void clearFrame() {
        for (int key : FRAME_KEYS) {
            removeProperty(key);
        }
    }

    private int getInt(int key) {
        return ((Integer) getInheritedValue(key)).intValue();
    }

    private void setInt(int key, int value) {
        setProperty(key, Integer.valueOf(value));
    }

    /** The paragraph style's index (key 1000). */
    public final int getStyleIndex() {
        return getInt(1000);
    }

    /** The numbering revision (key 1125), or null. */
    public final LevelText getNumberRevision() {
        return (LevelText) getProperty(1125);
    }

    public final int getAlignment() {
        return getInt(1020);
    }

    public final void setAlignment(int alignment) {
        setInt(1020, alignment);
    }

    public final int getListLevel() {
        return getInt(1110);
    }

    public final void setListLevel(int level) {
        setInt(1110, level);
    }

    public final int getListId() {
        return getInt(1120);
    }

    public final void setListId(int listId) {
        setInt(1120, listId);
    }

    /** The tab stops (key 1140), or null when none are set; they have no default. */
    public final TabList2 getTabStops() {
        return (TabList2) getProperty(1140);
    }

    public final int getRightIndent() {
        return getInt(1150);
    }

    public final int getLeftIndent() {
        return getInt(1160);
    }

    /** Negative for a hanging indent. */
    public final int getFirstLineIndent() {
        return getInt(1170);
    }

    public final void setFirstLineIndent(int indent) {
        setInt(1170, indent);
    }

    public final int getSpacingBefore() {
        return getInt(1200);
    }

    public final void setSpacingBefore(int spacing) {
        setInt(1200, spacing);
    }

    public final int getSpacingAfter() {
        return getInt(1220);
    }

    public final void setSpacingAfter(int spacing) {
        setInt(1220, spacing);
    }

    public final int getOutlineLevel() {
        return getInt(1280);
    }

    /**
     * A fresh copy of the line spacing in force, stored here: LineSpacing is not Copyable, so
     * copies of a block share it, and an edit in place would change them all.
     */
    private LineSpacing ownLineSpacing() {
        LineSpacing current = (LineSpacing) getInheritedValue(1650);
        LineSpacing own = new LineSpacing();
        own.value = current.value;
        own.rule = current.rule;
        setProperty(1650, own);
        return own;
    }

    public final void setLineSpacing(int spacing) {
        ownLineSpacing().value = spacing;
    }

    public final void setLineSpacingRule(int rule) {
        ownLineSpacing().rule = rule;
    }

    public final int getX() {
        return getInt(1292);
    }

    public final int getY() {
        return getInt(1302);
    }

    public final int getWidth() {
        return getInt(1310);
    }

    public final int getHorizRel() {
        return getInt(1320);
    }

    public final int getVertRel() {
        return getInt(1330);
    }

    public final int getWrapType() {
        return getInt(1340);
    }

    public final int getHeight() {
        return ((HeightRuleValue) getInheritedValue(1430)).height;
    }

    /** Puts this set's entries into target, only the listed keys when keys is not null. */
    public final void copyTo(PropertyMap target, int[] keys) {
        applyTo(target, keys);
    }

    /** The value of key, this set's own or the one it inherits (ListStructureWriter: a division's margins). */
    public final Object getAttribute(int key) {
        return getInheritedValue(key);
    }
}
