/*
 * A style record whose state may live in a parent. A Style built with a parent reads and writes
 * its fields through getBase, so several objects share one state while each keeps its own listener
 * for inherited attributes. Setters either throw on invalid input (setText, setSize, setPosition)
 * or silently ignore it (the trySet methods). getValue and setValue keep a single number as the
 * first tab stop of the attribute block. getAverage and getRatio turn indents in twentieths into
 * doubles. isEquivalent and hashCode build on the same derived properties and the same key filter.
 */
package app.document;

import app.render.ComparedPair;
import app.render.GraphicsUtils;
import app.render.MathUtils;
import app.render.NumberToString;
import app.render.OrderedSet;
import app.render.StringUtils;

public class Style implements AttributeSource, Cloneable {
    public BaseNode2 owner;
    public Style parent;
    public AttributeSource listener;
    /**
     * Created lazily by getBorder and kept on each Style object, not on the base; copyWithOwner
     * drops it.
     */
    public ShapeFormatting border = null;

    public boolean active;
    public String name = "";
    public String text = "";
    public int kind = 0;
    public int size = 1;
    public int weight = 0;
    public boolean italic = false;
    public boolean wrapping = false;
    public boolean selected = false;
    public boolean strikethrough = false;
    public int level = 0;
    public int position = 0;
    public int count = 0;
    /**
     * Index into the owner's picture bullets. -1, or any value out of range, makes getFontEntry
     * return null.
     */
    public int index = -1;
    /**
     * hashCode only records whether this differs from 12287, while isEquivalent compares the
     * styles that these flags select in each owner.
     */
    public int flags = 12287;
    public int offsetX = 0;
    public int offsetY = 0;
    public DocProperties tags = new DocProperties();
    public Block attributes = new Block();

    /**
     * Accepts kinds 0 to 8; for other kinds the constructor leaves count at 0.
     */
    public static boolean IsValidKind(int kind) {
        return kind >= 0 && kind < 9;
    }

    public static boolean IsValidPosition(int position) {
        return position >= -1 && position < 9;
    }

    public static boolean IsValidSize(int size) {
        return size >= 0 && size <= 32767;
    }

    public static boolean isControlChar(char item) {
        return item >= 0 && item <= '\b';
    }

    /**
     * Requires a non-null value of at most 31 characters without U+FFFF. setText throws on failure
     * and trySetText ignores the value.
     */
    public static boolean isValidName(String value) {
        return value != null && value.length() <= 31 && value.indexOf('\uffff') < 0;
    }

    public final Block getAttributes() {
        return getBase().attributes;
    }

    public final int getFlags() {
        return getBase().flags;
    }

    public final boolean getHasTarget() {
        return getFontEntry() != null;
    }

    public final int getLayer() {
        return getBase().index;
    }

    public final String getLinkName() {
        // The name is only exposed for kind 65280, and setKind clears it for every other kind.
        return getBase().getKind() == 65280 ? getBase().name : "";
    }

    public final int getOffsetX() {
        return getBase().offsetX;
    }

    public final int getOffsetY() {
        return getBase().offsetY;
    }

    public final DocProperties getTags() {
        return getBase().tags;
    }

    /**
     * Example: kind 3 gives count 3 and position 2, so it is not partial. Kind 12 gives count 0
     * and position 11, so it is partial.
     */
    public final boolean isPartial() {
        return getBase().position != getBase().count - 1;
    }

    public final boolean isSelected() {
        return getBase().selected;
    }

    public final boolean isWrapping() {
        return getBase().wrapping;
    }

    public final void setFlags(int value) {
        getBase().flags = value;
    }

    public final void setLayer(int value) {
        getBase().index = value;
    }

    public final void trySetText(String value) {
        if (isValidName(value)) {
            getBase().text = value;
        }
    }

    public final void setOffsetX(int value) {
        getBase().offsetX = value;
    }

    public final void setOffsetY(int value) {
        getBase().offsetY = value;
    }

    public final void setSelected(boolean value) {
        getBase().selected = value;
    }

    public final void setStrikethrough(boolean value) {
        getBase().strikethrough = value;
    }

    public final void setWrapping(boolean value) {
        getBase().wrapping = value;
    }

    public final void trySetPosition(int value) {
        if (IsValidPosition(value)) {
            getBase().position = value;
        }
    }

    public final void trySetSize(int value) {
        if (IsValidSize(value)) {
            getBase().size = value;
        }
    }

    @Override
    @Deprecated
    public void setAttr(int attr, Object value) {
        getBase().tags.setProperty(attr, value);
    }

    @Override
    @Deprecated
    public Object getInheritedAttr(int attr) {
        // Without a listener, and for attributes 60 and 70 on kind 23, the value comes from
        // DocProperties.getDefaultValue instead of the listener.
        AttributeSource source = this.listener;
        if (source == null) {
            return DocProperties.getDefaultValue(attr);
        }
        if ((attr == 60 || attr == 70) && getKind() == 23) {
            return DocProperties.getDefaultValue(attr);
        }
        return ImageDecoder.resolveAttr(source, attr);
    }

    @Override
    @Deprecated
    public void removeAttr(int attr) {
        DocProperties tags = getBase().tags;
        // Made writable before the lookup; an absent attribute leaves the tags unchanged.
        tags.ensureWritable();
        int index = tags.indexOf(attr);
        if (index >= 0) {
            tags.removeAt(index);
        }
    }

    @Override
    @Deprecated
    public void clearAttrs() {
        getBase().tags.clear();
    }

    // A style created with a parent delegates all its state to that parent.
    public final Style getBase() {
        Style parent = this.parent;
        return parent != null ? parent : this;
    }

    public final ShapeNode getFontEntry() {
        // Uses this object's owner, which the parent constructor copies from the parent, and
        // accepts only indices below the picture-bullet count.
        if (getBase().index >= 0 && getBase().index < this.owner.lists.getPictureBulletCount()) {
            return this.owner.lists.getPictureBullet(getBase().index);
        }
        return null;
    }

    public ShapeFormatting getBorder() {
        // Cached on this object, so a child style and its parent each build their own
        // ShapeFormatting.
        if (this.border == null) {
            this.border = new ShapeFormatting(this, this.owner);
        }
        return this.border;
    }

    public int getKind() {
        return getBase().kind;
    }

    public void setKind(int value) {
        if (value != 65280) {
            getBase().name = "";
        }
        getBase().kind = value;
    }

    public String getText() {
        return getBase().text;
    }

    public void setText(String value) {
        if (!isValidName(value)) {
            throw new IllegalArgumentException("value");
        }
        getBase().text = value;
    }

    public int getSize() {
        return getBase().size;
    }

    public void setSize(int value) {
        if (!IsValidSize(value)) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        }
        getBase().size = value;
    }

    public int getWeight() {
        return getBase().weight;
    }

    public void setWeight(int value) {
        getBase().weight = value;
    }

    public boolean isItalic() {
        return getBase().italic;
    }

    public void setItalic(boolean value) {
        getBase().italic = value;
    }

    public int getPosition() {
        return getBase().position;
    }

    public void setPosition(int value) {
        if (!IsValidPosition(value)) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        }
        getBase().position = value;
    }

    public final int getCount() {
        return getBase().count;
    }

    public double getValue() {
        // No tab list, or an empty one, gives 0.0; otherwise the result is the first tab stop's
        // value.
        if (getBase().attributes.getTabStops() != null && getBase().attributes.getTabStops().items.count > 0) {
            return getBase().attributes.getTabStops().get(0).getValue();
        }
        return 0.0d;
    }

    public void setValue(double value) {
        // Creates the tab list under key 1140 when it is missing, then keeps a single stop holding
        // the value.
        if (getBase().attributes.getTabStops() == null) {
            getBase().attributes.setProperty(1140, new TabList2());
        }
        getBase().attributes.getTabStops().clear();
        getBase().attributes.getTabStops().add(value, 6, 0);
    }

    public double getAverage() {
        Block block = getBase().attributes;
        int base = block.getLeftIndent();
        // Adds the left and first-line indents, which are in twentieths, and divides by 20; left
        // 720 and first-line -360 give 18.0.
        return (block.getFirstLineIndent() + base) / 20.0d;
    }

    public void setAverage(double value) {
        // Stores the first-line indent relative to the left indent, so getAverage, which adds the
        // left indent back, returns the converted value.
        getBase().attributes.setFirstLineIndent(GraphicsUtils.toTwentieths(value) - getBase().attributes.getLeftIndent());
    }

    public double getRatio() {
        return getBase().attributes.getLeftIndent() / 20.0d;
    }

    public int getLevel() {
        return getBase().level;
    }

    public void setLevel(int value) {
        getBase().level = value;
    }

    public final int getCategory() {
        // Kinds 45 and 47 give 2; kinds 10 to 13, 16 to 18, 20 and 21 give 1; all other kinds give
        // 3.
        int kind = getKind();
        if (kind != 45 && kind != 47) {
            if (kind != 20 && kind != 21) {
                switch (kind) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        break;
                    default:
                        switch (kind) {
                            case 16:
                            case 17:
                            case 18:
                                break;
                            default:
                                return 3;
                        }
                }
            }
            return 1;
        }
        return 2;
    }

    public Style(BaseNode2 owner, int kind) {
        this.owner = owner;
        // Kinds outside 0 to 8 leave count at 0. Position is set to kind - 1 without the
        // IsValidPosition check.
        this.count = IsValidKind(kind) ? kind : 0;
        this.position = kind - 1;
    }

    public Style(Style parent, AttributeSource listener) {
        // The owner is taken from the parent. The listener supplies inherited attributes for this
        // object, while the other state comes from the parent through getBase.
        this.owner = parent.owner;
        this.parent = parent;
        this.listener = listener;
    }

    public final Style copyWithOwner(BaseNode2 newOwner) {
        try {
            // Object.clone copies fields shallowly, so a clone of a child still points at the same
            // parent. Attributes and tags are replaced by their copy() results, and the border is
            // dropped so that it is rebuilt for the new owner.
            Style clone = (Style) clone();
            clone.owner = newOwner;
            clone.attributes = (Block) this.attributes.copy();
            clone.tags = (DocProperties) this.tags.copy();
            clone.border = null;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @Deprecated
    public Object getAttr(int attr) {
        return getBase().tags.getProperty(attr);
    }

    public final boolean isEquivalent(Style other, OrderedSet<ComparedPair> opcode) {
        // Cheap scalar and derived checks run first, with doubles compared by
        // MathUtils.nearlyEqual and the font entry compared by identity. Only then are the
        // filtered tags and attributes and the styles picked by flags compared.
        if (getKind() == other.getKind() && StringUtils.areEqual(getText(), other.getText()) && getLevel() == other.getLevel() && getCategory() == other.getCategory() && isItalic() == other.isItalic() && getPosition() == other.getPosition() && isPartial() == other.isPartial() && getWeight() == other.getWeight() && getBase().index == other.getBase().index && getFontEntry() == other.getFontEntry() && getBase().count == other.getBase().count && MathUtils.nearlyEqual(getValue(), other.getValue()) && MathUtils.nearlyEqual(getAverage(), other.getAverage()) && MathUtils.nearlyEqual(getRatio(), other.getRatio())) {
            DocProperties tags = getBase().tags;
            DocProperties tags2 = other.getBase().tags;
            int[] inherited = ComputedStyle2.keyFilter;
            // Both property sets are compared only on the keys in ComputedStyle2.keyFilter, the
            // same filter that hashCode uses.
            if (!PropertyMap.isSameProperties(tags, tags2, inherited)) {
                return false;
            }
            Block block = getBase().attributes;
            Block block2 = other.getBase().attributes;
            int[] inherited2 = ComputedStyle2.keyFilter;
            if (!PropertyMap.isSameProperties(block, block2, inherited2) || !ComputedStyle2.isSameStyle(this.owner.styles.getById(getBase().flags, false), other.owner.styles.getById(other.getBase().flags, false), opcode)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int value = getKind();
        if (getText() != null) {
            value = (value * 397) ^ getText().hashCode();
        }
        // Each field is folded in as hash * 397 XOR field, in the same order every time, with
        // booleans and doubles hashed through NumberToString.
        int value2 = (((((((((((((((value * 397) ^ getLevel()) * 397) ^ getCategory()) * 397) ^ NumberToString.hashBoolean(isItalic())) * 397) ^ getPosition()) * 397) ^ NumberToString.hashBoolean(isPartial())) * 397) ^ getWeight()) * 397) ^ getBase().index) * 397) ^ getBase().count;
        Double value3 = getValue();
        int value4 = ((value2 * 397) ^ NumberToString.hashDouble(value3.doubleValue())) * 397;
        Double value5 = getAverage();
        int value6 = ((value4 ^ NumberToString.hashDouble(value5.doubleValue())) * 397) ^ NumberToString.hashDouble(getRatio());
        int value7 = ((value6 * 397) ^ getBase().tags.hashKeys(ComputedStyle2.keyFilter)) * 397;
        int hash = value7 ^ getBase().attributes.hashKeys(ComputedStyle2.keyFilter);
        // Flags add only one distinction: every value other than 12287 applies the same extra XOR,
        // so styles that differ only in non-default flags hash alike.
        if (getBase().flags != 12287) {
            return (hash * 397) ^ 1;
        }
        return hash;
    }
}
