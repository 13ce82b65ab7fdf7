/*
 * Represents one document style with two stored property sets: propertyValues, paired with
 * paragraph defaults, and styleValues, paired with run defaults. It also holds parent, next and
 * previous ids that are resolved through the shared registry. Reads of propertyValues fall from
 * the style's own values to its list reference, then up the parent chain, and finally to registry
 * defaults; applyProperties and saveProperties build complete sets the same way, from the root
 * down. Setters called with their flag true keep the registry's name, state and id indexes in
 * step, and a style id change also rewrites other styles' links. isSameAs compares two styles
 * structurally, carrying a visited set through linked styles.
 */
package app.document;

import app.render.KeyedCollection;
import app.render.KeyedLookup;
import app.render.MathUtil;
import app.render.StringUtils;
import app.render.ComparedPair;

public class ComputedStyle2 implements ListLabelSource, DoubleSink, Cloneable {
    // 0x2fff marks an unset style reference
    public int styleId = 0x2fff;
    /**
     * A stateId of 0xffe means no state: hasCustomId is then false and setStateId leaves the state
     * index alone. The default 0x2fff still counts as a custom id.
     */
    public int stateId = 0x2fff;
    /**
     * Followed by getParentStyle. clearDefaults resets it to unset whenever it equals styleId, so
     * a style is never returned as its own parent.
     */
    public int parentId = 0x2fff;
    /**
     * Read by getPrevious. create sets it to the new style's own id, and clearDefaults never
     * resets it.
     */
    public int previousId = 0x2fff;
    /**
     * Followed by getNext, and reset like parentId when it points at this style.
     */
    public int nextId = 0x2fff;
    public String styleName;
    /**
     * The style's own values on the propertyValues side. saveProperties layers them over the
     * parent's values, and getAttribute reads them before falling back to inherited values.
     */
    public Block propertyValues = new Block();
    /**
     * The style's own values on the styleValues side, layered by applyProperties and read first by
     * resolveValue.
     */
    public DocProperties styleValues = new DocProperties();
    /**
     * Shared index of all styles and the source of defaults. getDocument tolerates null, but
     * parent, next, previous, border and default lookups dereference it directly, so it must be
     * set before those are used.
     */
    public ElementContext registry;
    /**
     * One of 1 to 4, as newInstance accepts. Type 3 objects are TableStyle instances, which
     * isSameAs relies on when it casts.
     */
    public int styleType;
    /**
     * Built on the first getMarginBox call and cleared by copy.
     */
    public ExtraStyle extraStyle;
    /**
     * Built on the first getBorder call and cleared by copy.
     */
    public ShapeFormatting borderCache;
    public boolean wrapped;
    public boolean keepTogether;
    public boolean autoFit;
    public boolean italic;
    public boolean bold;
    public boolean underlined;
    public int columnCount;
    public boolean hidden;
    public boolean locked;
    public boolean visible;
    public boolean hyphenated;
    public boolean rotated;
    public boolean keepNext;
    public boolean keepLines;
    public int zIndex;
    // The DOCX style flags the reader keeps (w:semiHidden, w:unhideWhenUsed, w:uiPriority, w:qFormat,
    // w:autoRedefine, w:personal, w:personalCompose, w:personalReply, w:rsid).
    public boolean semiHidden;
    public boolean unhideWhenUsed;
    public int uiPriority;
    public boolean quickFormat;
    public boolean autoRedefine;
    public boolean personal;
    public boolean personalCompose;
    public boolean personalReply;
    public int rsid;

    /**
     * Key list passed to every PropertyMap.isSameProperties call in isSameAs.
     */
    public static int[] inheritedIds = {
        0x1e, 0x28, 0x32, 0x3e8, 0x460, 0x62c, 0x64a, 0x654, 0x65e, 0x668, 0xfa5, 0x1130
    };

    /**
     * Static base set used by applyProperties when flag 1 is clear. It is shared by all instances,
     * so changing it changes every such result.
     */
    public static DocProperties sharedDefaults = new DocProperties();
    /**
     * Static base set used by saveProperties when flag 1 is clear, shared by all instances in the
     * same way.
     */
    public static Block sharedEmptyValues = new Block();

    /**
     * Removes key only when its stored value is the Integer 0xccc. The entries are put in order
     * before indexOf searches them, and a missing key leaves props untouched.
     */
    public static void removeIfMatches(DocProperties props, int key) {
        Object curValue = props.getValue(key);
        if (curValue != null && ((Integer) curValue).intValue() == 0xccc) {
            props.ensureSorted();
            int index = props.indexOf(key);
            if (index >= 0) {
                props.removeAt(index);
            }
        }
    }

    /**
     * Builds values bottom-up: first the defaults or the parent's chain, then this style's own
     * values on top. Flag 1 picks the run defaults over sharedDefaults, and 0x20 also applies
     * their document. 0x80 skips this style's own values, but its font properties are still
     * copied.
     */
    public final void applyProperties(DocProperties docProperties, int i) {
        // Without a parent, or for a table style with no values at all, the chain starts at the
        // defaults. Otherwise the whole parent chain is applied first, so this style's values
        // overwrite it.
        ComputedStyle2 parentStyle = getParentStyle();
        if (parentStyle == null || !hasOverrides()) {
            PropertyMap defaults;
            boolean hasOwnSlot = (i & 0x20) != 0;
            if ((i & 1) != 0) {
                defaults = registry.defaultRunFormat;
            } else {
                defaults = sharedDefaults;
            }
            if (hasOwnSlot) {
                defaults.getDocument().applyTo(docProperties, null);
            }
            defaults.applyTo(docProperties, null);
        } else {
            // Masking with -129 clears bit 0x80, so only the style the call started on can skip
            // its own values. For example, i = 0x81 reaches the parent as 0x01.
            parentStyle.applyProperties(docProperties, i & -129);
        }
        // State 65 applies only the styleValues entries picked by flag 0x32 and returns, skipping
        // the font copy and the flag-chosen sub-set.
        if (stateId == 65) {
            styleValues.applyFlagged(docProperties, 0x32);
            return;
        }
        DocProperties state = styleValues.forFlags(i);
        // Key 400 is dropped from a copy, so the stored styleValues keep it.
        if (state.hasProperty(400)) {
            state = (DocProperties) state.copy();
            state.removeProperty(400);
        }
        // Runs before the 0x80 check, so font properties reach the result even when the style's
        // own values are skipped.
        state.copyFontPropsTo(docProperties);
        // For state 0 with flag 2, an own value of 24 for leading space or space after is dropped
        // when the accumulated value is not 20, so the inherited value stays. For example, own
        // leading 24 over an accumulated 12 removes key 190 and 12 is kept. Working on a copy
        // keeps the stored set unchanged.
        if (stateId == 0 && (i & 2) != 0) {
            state = (DocProperties) state.copy();
            if (state.getLeadingSpace() == 24 && docProperties.getLeadingSpace() != 20) {
                state.removeProperty(190);
            }
            if (state.getSpaceAfter() == 24 && docProperties.getSpaceAfter() != 20) {
                state.removeProperty(350);
            }
        }
        if ((i & 0x80) == 0) {
            state.applyTo(docProperties, null);
        }
    }

    /**
     * Resolves a key through the style's list reference, then the parent chain. The list path runs
     * only when i is neither list key and propertyValues holds 0x460 or 0x456: a nonzero list id
     * from getAttribute selects a list, 0x456 selects its level, and i is read from that level's
     * tags. A zero list id yields 0 for run properties of a run block and null otherwise. A null
     * result moves to the parent's getAttributeOrInherited; a root style returns null.
     */
    public final Object getPropertyValue(int i, int flags) {
        Object value = null;
        if ((i == 0x460 || i == 0x456) || (!propertyValues.hasProperty(0x460) && !propertyValues.hasProperty(0x456))) {
            value = null;
        } else {
            int numId = (Integer) getAttribute(0x460);
            if (numId != 0) {
                StyleRun level = getDocument().lists.getById(numId);
                Style numLevel = level.getFontSpec((Integer) getAttribute(0x456));
                DocProperties props = numLevel.getTags();
                value = props.getValue(i);
            } else {
                if (propertyValues.isRunBlock() && Block.isRunProperty(i)) {
                    value = 0;
                } else {
                    value = null;
                }
            }
        }
        if (value != null) {
            return value;
        }
        ComputedStyle2 parent = getParentStyle();
        if (parent != null) {
            return parent.getAttributeOrInherited(i, flags);
        }
        return null;
    }

    /**
     * Returns the list named by the own 0x460 value when that value is nonzero and a document is
     * reachable, else null. isSameAs compares these results.
     */
    public final StyleRun getFontFace() {
        if (propertyValues.getProperty(0x460) != null) {
            int numId = (Integer) propertyValues.getProperty(0x460);
            if (numId != 0 && getDocument() != null) {
                return getDocument().lists.getById(numId);
            }
        }
        return null;
    }

    /**
     * Only a TableStyle can report false, and only when its own sets and every slot's block and
     * properties are empty. applyProperties and saveProperties then skip the parent and start from
     * defaults.
     */
    public final boolean hasOverrides() {
        TableStyle table = (TableStyle) (TableStyle.class.isInstance(this) ? this : null);
        if (table == null) {
            return true;
        }
        if (table.propertyValues.getCount() > 0 || table.styleValues.getCount() > 0) {
            return true;
        }
        for (Slot row : table.getSlotMap().values()) {
            if (row.getBlock().getCount() > 0 || row.getProperties().getCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shallow clone with fresh copies of both property sets. The registry and both caches are
     * cleared, so the copy must get a registry before lookups that dereference it.
     */
    public ComputedStyle2 copy() {
        try {
            ComputedStyle2 copy = (ComputedStyle2) clone();
            copy.propertyValues = (Block) propertyValues.copy();
            copy.styleValues = (DocProperties) styleValues.copy();
            copy.registry = null;
            copy.borderCache = null;
            copy.extraStyle = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True for a type 1 style with no effective parent, which includes style id 0xa because
     * getEffectiveId reports it as unset.
     */
    public final boolean hasAutoDisplay() {
        return styleType == 1 && getEffectiveId() == 0x2fff;
    }

    /**
     * Splits the name the registry reports for this style at commas, asking for at most two parts.
     */
    public final String[] getParts() {
        String fullAlias = registry.getNameFor(this, false);
        return StringUtils.split(fullAlias, new char[]{','}, 2);
    }

    @Override
    @Deprecated
    public void removeAttribute(int i) {
        // Only own propertyValues are touched; the block is made writable before its index is
        // searched.
        Block block = propertyValues;
        block.ensureWritable();
        int index = block.indexOf(i);
        if (index >= 0) {
            block.removeAt(index);
        }
    }

    /**
     * Structural equality requires the same flags and type, matching property sets per style type,
     * matching list references, and recursively equal parent, next and previous styles.
     */
    public final boolean isSameAs(ComputedStyle2 other, app.render.OrderedSet<ComparedPair> visited) {
        boolean result;
        if (other == null) {
            result = false;
        } else if (MathUtil.isSameRef(this, other)) {
            result = true;
        } else {
            ComparedPair entry = new ComparedPair(this, other);
            // A pair already under comparison counts as equal, which stops cycles
            if (visited.map.containsKey(entry)) {
                result = true;
            } else {
                // The pair is recorded before any linked style is compared, so a cycle of parent
                // or next links returns to it and stops.
                visited.add(new ComparedPair(this, other));
                // When other is a base style with the same state, the flag and property checks are
                // skipped, but the linked styles below are still compared.
                if (StyleIdUtil.isBaseStyle(other) && stateId == other.stateId) {
                    result = true;
                } else {
                    // Ids conflict only when both styles have custom ids, the ids differ, and at
                    // least one is reserved. For example, two custom styles with ids 5 and 7 still
                    // match when neither id is reserved.
                    boolean idsMatch = !(hasCustomId() && other.hasCustomId()
                            && (StyleIdUtil.isReservedId(styleId) || StyleIdUtil.isReservedId(other.styleId))
                            && styleId != other.styleId);
                    if (!idsMatch ||
                        styleType != other.styleType || isSmallState() != other.isSmallState() ||
                        underlined != other.underlined || wrapped != other.wrapped ||
                        italic != other.italic || bold != other.bold ||
                        hyphenated != other.hyphenated || rotated != other.rotated ||
                        keepNext != other.keepNext || keepLines != other.keepLines ||
                        hasAutoDisplay() != other.hasAutoDisplay() ||
                        hasAnyValues() != other.hasAnyValues()) {
                        result = false;
                    } else {
                        boolean propsMatch;
                        switch (styleType) {
                            case 1:
                                propsMatch = PropertyMap.isSameProperties(styleValues, other.styleValues, inheritedIds) &&
                                             PropertyMap.isSameProperties(propertyValues, other.propertyValues, inheritedIds);
                                break;
                            case 2:
                                propsMatch = PropertyMap.isSameProperties(styleValues, other.styleValues, inheritedIds);
                                break;
                            case 3:
                                TableStyle thisTable = (TableStyle) this;
                                TableStyle otherTable = (TableStyle) other;
                                SlotMap slotMap1 = thisTable.getSlotMap();
                                SlotMap slotMap2 = otherTable.getSlotMap();
                                // Checks all 12 slot keys. A slot is compared only when either map
                                // holds it, so slots absent from both are skipped.
                                int[] slotIndices = new int[0xc];
                                for (int j = 0; j < 0xc; j++) {
                                    slotIndices[j] = j;
                                }
                                boolean cellsEqual = true;
                                for (int i = 0; i < 0xc; i++) {
                                    int slotKey = slotIndices[i];
                                    if (slotMap1.containsSlot(SlotMap.mapIndex(slotKey)) ||
                                        slotMap2.containsSlot(SlotMap.mapIndex(slotKey))) {
                                        if (!slotMap1.get(slotKey).matches(slotMap2.get(slotKey))) {
                                            cellsEqual = false;
                                            break;
                                        }
                                    }
                                }
                                propsMatch = cellsEqual &&
                                             PropertyMap.isSameProperties(thisTable.styleValues, otherTable.styleValues, inheritedIds) &&
                                             PropertyMap.isSameProperties(thisTable.propertyValues, otherTable.propertyValues, inheritedIds) &&
                                             PropertyMap.isSameProperties(thisTable.tableProperties, otherTable.tableProperties, inheritedIds) &&
                                             PropertyMap.isSameProperties(thisTable.rowProperties, otherTable.rowProperties, inheritedIds) &&
                                             PropertyMap.isSameProperties(thisTable.cellProperties, otherTable.cellProperties, inheritedIds);
                                break;
                            case 4:
                                propsMatch = true;
                                break;
                            default:
                                throw new IllegalStateException(
                                        StringUtils.format("Unexpected style type '{0}'.", Integer.valueOf(styleType)));
                        }
                        // The list each style references through getFontFace must also match,
                        // either by equivalence or by equalsStyle with the same visited set.
                        if (propsMatch) {
                            StyleRun fontA = getFontFace();
                            StyleRun fontB = other.getFontFace();
                            result = !MathUtil.hasNullOperand(fontA, fontB)
                                    && (MathUtil.isEquivalent(fontA, fontB) || fontA.equalsStyle(fontB, visited));
                        } else {
                            result = false;
                        }
                    }
                }
                // A positive result still needs the parent, next and previous styles to match
                // through isSameStyle, sharing visited.
                if (!result) {
                    result = false;
                } else if (!(isSameStyle(getParentStyle(), other.getParentStyle(), visited) &&
                             isSameStyle(getNext(), other.getNext(), visited) &&
                             isSameStyle(getPrevious(), other.getPrevious(), visited))) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * With update true, the registry's name index is moved from the old name to the new one. If
     * another style already holds newName, this style takes the slot, and the other is removed
     * from the registry's names when its own name is newName. nameCache is cleared so it is
     * rebuilt. With update false, only the field changes.
     */
    public final void setName(String newName, boolean update) {
        if (update) {
            ElementContext ctx = registry;
            String oldName = styleName;
            KeyedLookup byName = ctx.byName;
            int idx = byName.indexOf(oldName);
            if (idx >= 0) {
                byName.removeAt(idx);
            }
            boolean hasNew = ctx.byName.indexOf(newName) >= 0;
            if (!hasNew) {
                ctx.byName.put(newName, this);
            } else {
                KeyedLookup map = ctx.byName;
                ComputedStyle2 prev = ctx.byName.get(newName);
                map.set(newName, this);
                if (prev != this && StringUtils.areEqual(prev.styleName, newName)) {
                    ctx.removeFromNames(prev);
                }
            }
            ctx.nameCache = null;
        }
        styleName = newName;
    }

    /**
     * A root style falls back to the run defaults only when defaults is true, and otherwise
     * returns null.
     */
    public final Object getValueOrDefault(int i, boolean defaults) {
        // A parent answers through resolveValue, which checks its own styleValues before climbing
        // further. A root with defaults uses the explicit run default, else the map's built-in
        // default.
        ComputedStyle2 parent = getParentStyle();
        if (parent != null) {
            return parent.resolveValue(i, defaults);
        }
        if (defaults) {
            PropertyMap defaultsMap = registry.defaultRunFormat;
            Object value = defaultsMap.getValue(i);
            return value != null ? value : defaultsMap.getDefault(i);
        }
        return null;
    }

    /**
     * Numbering or parent value first, then paragraph defaults. Own propertyValues are not
     * consulted.
     */
    @Override
    @Deprecated
    public Object getDefaultValue(int i) {
        Object value = getPropertyValue(i, 0);
        if (value != null) {
            return value;
        }
        PropertyMap defaultsMap = registry.defaultParagraphFormat;
        value = defaultsMap.getValue(i);
        return value != null ? value : defaultsMap.getDefault(i);
    }

    /**
     * Removes a key from own styleValues only; entries are put in order before the search.
     */
    @Override
    @Deprecated
    public void removeProperty(int i) {
        DocProperties props = styleValues;
        props.ensureSorted();
        int index = props.indexOf(i);
        if (index >= 0) {
            props.removeAt(index);
        }
    }

    /**
     * With flag true, updates registry.byStateId. hasCustomId runs before stateId changes, so it
     * tests the old state: the old entry is removed unless the old state was 0xffe, and the new
     * one is stored, replacing any holder, unless it is 0xffe. For example, moving from 3 to 0xffe
     * removes entry 3 and adds nothing.
     */
    public final void setStateId(int i, boolean flag) {
        if (flag) {
            ElementContext registry = this.registry;
            int oldState = stateId;
            if (registry == null) {
                throw null;
            }
            int idx;
            if (hasCustomId()) {
                idx = registry.byStateId.indexOfKey(oldState);
                if (idx >= 0) {
                    registry.byStateId.removeAt(idx);
                }
            }
            if (i != 0xffe) {
                boolean exists = registry.byStateId.indexOfKey(i) >= 0;
                if (exists) {
                    registry.byStateId.set(i, this);
                } else {
                    registry.byStateId.put(i, this);
                }
            }
        }
        stateId = i;
    }

    /**
     * Null when the style has no registry, as after copy.
     */
    public Document2 getDocument() {
        ElementContext ref = registry;
        return ref == null ? null : ref.document;
    }

    /**
     * With flag true, re-keys registry.byStyleId and rewrites every registry style's links from
     * the old id to i. clearDefaults then drops any link that now points at a style's own id, and
     * reindex updates the registry. For example, changing 5 to 8 makes a style whose parentId was
     * 5 point at 8. In all cases the id is also written into a property: key 0x3e8 of
     * propertyValues for types 1 and 4, key 0x32 of styleValues for type 2, and none for type 3.
     */
    public final void setStyleId(int i, boolean flag) {
        if (flag) {
            ElementContext ref = registry;
            int oldId = styleId;
            KeyedCollection<ComputedStyle2> entries = ref.byStyleId;
            int existingIdx = entries.indexOfKey(oldId);
            if (existingIdx >= 0) {
                entries.removeAt(existingIdx);
            }
            if (ref.byStyleId.indexOfKey(i) >= 0) {
                ref.byStyleId.set(i, this);
            } else {
                ref.byStyleId.put(i, this);
            }
            for (ComputedStyle2 other : ref) {
                if (other.getEffectiveId() == oldId) {
                    other.parentId = i;
                    other.clearDefaults();
                }
                if (other.previousId == oldId) {
                    other.previousId = i;
                }
                if (other.nextId == oldId) {
                    other.nextId = i;
                    other.clearDefaults();
                }
            }
            ref.reindex(this, oldId, i);
        }
        styleId = i;
        clearDefaults();
        switch (styleType) {
            case 1:
                propertyValues.setProperty(0x3e8, i);
                break;
            case 2:
                styleValues.setProperty(0x32, i);
                break;
            case 4:
                propertyValues.setProperty(0x3e8, i);
                break;
            default:
                break;
        }
    }

    /**
     * Type 4 styles have none. Others build it once from the registry's document and cache it
     * until copy clears it.
     */
    public ShapeFormatting getBorder() {
        if (styleType == 4) {
            return null;
        }
        if (borderCache == null) {
            Document2 doc = registry.document;
            borderCache = new ShapeFormatting(this, doc);
        }
        return borderCache;
    }

    /**
     * Only type 4 styles resolve a list, using the list id stored in propertyValues; the result is
     * null without a document.
     */
    public StyleRun getFontRef() {
        int typeId = styleType;
        if (typeId != 4) {
            return null;
        }
        if (getDocument() != null) {
            Block props = propertyValues;
            return getDocument().lists.getById(props.getListId());
        }
        return null;
    }

    /**
     * Types 2 and 4 have none; others build it once and cache it.
     */
    public ExtraStyle getMarginBox() {
        switch (styleType) {
            case 2:
            case 4:
                return null;
            default:
                if (extraStyle == null) {
                    extraStyle = new ExtraStyle(this, registry);
                }
                return extraStyle;
        }
    }

    public boolean isSmallState() {
        // True for states 1 to 9 inclusive; isSameAs compares this result.
        return stateId > 0 && stateId <= 9;
    }

    public ComputedStyle2(int type) {
        styleType = type;
    }

    /**
     * Built through newInstance, so type 3 yields a TableStyle. previousId starts equal to the new
     * style's own id.
     */
    public static ComputedStyle2 create(int styleType, int styleId, int stateId, String styleName) {
        ComputedStyle2 result = newInstance(styleType);
        result.styleId = styleId;
        result.stateId = stateId;
        result.styleName = styleName;
        result.previousId = styleId;
        return result;
    }

    /**
     * Null operands, as hasNullOperand judges them, give false, and equivalent references give
     * true, before the full comparison runs.
     */
    public static boolean isSameStyle(ComputedStyle2 first, ComputedStyle2 second, app.render.OrderedSet<ComparedPair> visited) {
        if (MathUtil.hasNullOperand(first, second)) {
            return false;
        } else if (MathUtil.isEquivalent(first, second)) {
            return true;
        } else {
            return first.isSameAs(second, visited);
        }
    }

    public static ComputedStyle2 newInstance(int styleType) {
        switch (styleType) {
            case 1:
            case 2:
            case 4:
                return new ComputedStyle2(styleType);
            case 3:
                return new TableStyle();
            default:
                throw new IllegalStateException("Unknown style type.");
        }
    }

    @Override
    @Deprecated
    public Object getAttribute(int i) {
        // Own propertyValues come first. A miss goes to getDefaultValue: the list reference, then
        // the parent chain, then paragraph defaults.
        Object value = propertyValues.getProperty(i);
        if (value != null) {
            return value;
        }
        return getDefaultValue(i);
    }

    /**
     * Reads the own value with flags, then calls getPropertyValue. Together with getPropertyValue,
     * this walks the parent chain one style per step.
     */
    public final Object getAttributeOrInherited(int i, int flags) {
        Object value = propertyValues.getOwnValue(i, flags);
        if (value != null) {
            return value;
        }
        return getPropertyValue(i, flags);
    }

    /**
     * Stores only differences from what the style would inherit. Each incoming entry is compared
     * with the inherited value: getDefaultValue for the block, and getValueOrDefault with run
     * defaults for the style set. An equal value removes the own key; any other value sets it. For
     * example, when the chain resolves a key to 12, an incoming 12 removes it and an incoming 14
     * is stored.
     */
    public final void mergeFrom(Block block, DocProperties styleVals) {
        if (block != null) {
            for (int i = 0; i < block.getCount(); i++) {
                int key = block.getKeyAt(i);
                Object value = block.getValueAt(i);
                Object defaultVal = getDefaultValue(key);
                if (value.equals(defaultVal)) {
                    propertyValues.removeProperty(key);
                } else {
                    propertyValues.setProperty(key, value);
                }
            }
        }
        if (styleVals != null) {
            for (int i = 0; i < styleVals.getCount(); i++) {
                int key = styleVals.getKeyAt(i);
                Object value = styleVals.getValueAt(i);
                Object defaultVal = getValueOrDefault(key, true);
                if (value.equals(defaultVal)) {
                    styleValues.removeProperty(key);
                } else {
                    styleValues.setProperty(key, value);
                }
            }
        }
    }

    @Override
    @Deprecated
    public void setAttribute(int i, Object obj) {
        propertyValues.setProperty(i, obj);
    }

    /**
     * Resets parent and next links that point at the style itself; previousId is left as it is.
     */
    public final void clearDefaults() {
        if (parentId == styleId) {
            parentId = 0x2fff;
        }
        if (nextId == styleId) {
            nextId = 0x2fff;
        }
    }

    public final ComputedStyle2 getPrevious() {
        int prevId = previousId;
        return prevId != 0x2fff ? registry.lookupStyle(prevId, styleId) : null;
    }

    @Override
    @Deprecated
    public Object getProperty(int i) {
        return getValueOrDefault(i, true);
    }

    /**
     * Runs clearDefaults first, so a self-reference is never followed. Style id 0xa never has a
     * parent.
     */
    public final ComputedStyle2 getParentStyle() {
        clearDefaults();
        if (styleId == 0xa) {
            return null;
        } else if (parentId != 0x2fff) {
            return registry.lookupStyle(parentId, 0x2fff);
        } else {
            return null;
        }
    }

    @Override
    @Deprecated
    public void setProperty(int i, Object obj) {
        styleValues.setProperty(i, obj);
    }

    /**
     * Mirrors getParentStyle's rule without a lookup: style id 0xa reports unset.
     */
    public final int getEffectiveId() {
        return styleId == 0xa ? 0x2fff : parentId;
    }

    @Override
    @Deprecated
    public Object fetchProperty(int i) {
        return styleValues.getProperty(i);
    }

    /**
     * State 65 ignores own styleValues. A BooleanValue2 is resolved against this style and key
     * before being returned, and a miss climbs through getValueOrDefault.
     */
    public final Object resolveValue(int i, boolean flag) {
        Object own = null;
        if (stateId != 65) {
            own = styleValues.getProperty(i);
        }
        if (own != null) {
            if (own instanceof BooleanValue2) {
                own = ((BooleanValue2) own).resolve(this, i);
            }
            return own;
        }
        return getValueOrDefault(i, flag);
    }

    /**
     * Only state 0xffe counts as no custom id; a fresh style with the default 0x2fff counts as
     * custom.
     */
    public boolean hasCustomId() {
        return stateId != 0xffe;
    }

    @Override
    @Deprecated
    public Object getAttributeRaw(int i, int freshness) {
        return propertyValues.getOwnValue(i, freshness);
    }

    @Override
    @Deprecated
    public void clearProperties() {
        styleValues.clear();
    }

    /**
     * Builds a fresh set rather than filling one the caller owns; mode takes applyProperties'
     * flags.
     */
    public final DocProperties computeStyle(int mode) {
        DocProperties result = new DocProperties();
        applyProperties(result, mode);
        return result;
    }

    public final ComputedStyle2 getNext() {
        clearDefaults();
        int nextStyleId = nextId;
        return nextStyleId != 0x2fff ? registry.lookupStyle(nextStyleId, 0x2fff) : null;
    }

    /**
     * Same as computeStyle for the propertyValues side, through saveProperties.
     */
    public final Block computeAttributes(int mode) {
        Block m = new Block();
        saveProperties(m, mode);
        return m;
    }

    @Override
    @Deprecated
    public Object getDirectProperty(int i) {
        return propertyValues.getValue(i);
    }

    public final boolean hasAnyValues() {
        return styleValues.hasAnyChild() || propertyValues.hasAnyChild();
    }

    public final void resetState() {
        // Passes false, so the registry's state index keeps any entry for the old state.
        setStateId(0xffe, false);
    }

    @Override
    @Deprecated
    public void clearAttributes() {
        propertyValues.clear();
    }

    public boolean hasValues() {
        if (propertyValues.getCount() > 0) {
            return true;
        }
        return styleValues.getCount() > 0;
    }

    public final DocProperties getStyleValues() {
        return styleValues;
    }

    /**
     * Same layering as applyProperties, for propertyValues. Flag 1 picks paragraph defaults, 0x40
     * adds their document, 0x80 skips the sub-block's values, and 2 normalizes the result.
     */
    public final void saveProperties(Block block, int flags) {
        ComputedStyle2 parentStyle = getParentStyle();
        if (parentStyle == null || !hasOverrides()) {
            PropertyMap baseMap;
            boolean hasOwnSlot = (flags & 0x40) != 0;
            if ((flags & 1) != 0) {
                baseMap = registry.defaultParagraphFormat;
            } else {
                baseMap = sharedEmptyValues;
            }
            if (hasOwnSlot) {
                baseMap.getDocument().applyTo(block, null);
            }
            baseMap.applyTo(block, null);
        } else {
            // As in applyProperties, bit 0x80 is cleared for ancestors, so only this style can
            // skip its own values.
            parentStyle.saveProperties(block, flags & -129);
        }
        Block subBlock = propertyValues.forFlags(flags);
        if ((flags & 0x80) == 0) {
            // List keys are copied before applyNumbering runs on the accumulated block, and own
            // values are then applied over the result. A document must be reachable when either
            // key is present.
            Object styleRef = subBlock.getValue(0x460);
            Object listRef = subBlock.getValue(0x456);
            if (styleRef != null) {
                block.setProperty(0x460, styleRef);
            }
            if (listRef != null) {
                block.setProperty(0x456, listRef);
            }
            if (styleRef != null || listRef != null) {
                getDocument().lists.applyNumbering(block, block);
            }
            subBlock.applyTo(block, null);
        }
        // Copies attribute 10010 even when 0x80 skips the other own values.
        subBlock.copyAttribute(block, 10010);
        // Bit 2 survives the mask, so each level of the chain normalizes the block after adding
        // its values.
        if ((flags & 2) != 0) {
            block.normalize();
        }
    }
}
