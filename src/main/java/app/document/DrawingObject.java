/*
 * Holds properties keyed by integer type codes in a PropertyBase whose defaults point at a shared
 * fallback node. The typed getters and setters go through getRaw and setValue, which read and
 * write that PropertyBase. copy clones the object, then copyProperties replaces data and
 * properties with copies and copies the nested values under selected codes. When items exist, copy
 * also stores a snapshot under code 34. The nested Snapshot captures the run-format data of a
 * table entry chosen by a line's level and copies it only when next is called.
 */
package app.document;

import app.render.Color2;
import app.render.Settings;

/**
 * Object properties
 *
 */
@SuppressWarnings("CloneableImplementsClone")
public final class DrawingObject extends ItemHolder2 implements Cloneable2, Cloneable {

    public PropertyBase data = new PropertyBase();
    public Properties properties;
    /**
     * Static and not final; the instance initializer makes it the defaults of every new object's
     * data, so all instances share this one fallback until copyFrom replaces it.
     */
    public static ChainedNode DEFAULT = new ValueHolder(DefaultProperties.DEFAULT);

    {
        ((PropertyBase) data).defaults = DEFAULT;
    }

    @Override
    public int getCount() {
        return ((PropertyBase) data).size();
    }

    public boolean isEmpty() {
        return ((PropertyBase) data).size() == 0;
    }

    /**
     * Only the stored values are cleared; the defaults link on data is left as it was.
     */
    public void reset() {
        ((PropertyBase) data).values.clear();
    }

    /**
     * clone() leaves the copy sharing data and properties with this object, so copyProperties must
     * run before the copy is handed out.
     */
    public DrawingObject copy() {
        DrawingObject dPr;
        try {
            dPr = (DrawingObject) this.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new IllegalStateException(cnse);
        }
        copyProperties(dPr);
        if (hasItems()) {
            // Code 34 is the slot getElements reads back as Settings.
            dPr.setValue(34, snapshot());
        }
        return dPr;
    }

    @Override
    public boolean isPropertyHolder() {
        return true;
    }

    public Object getType(int type) {
        // Reads the values collection directly, whereas getRaw goes through PropertyBase.get.
        return ((PropertyBase) data).values.get(type);
    }

    /**
     * Replaces the defaults of this object's data with a ValueHolder around dPr.data, in place of
     * the shared DEFAULT.
     */
    public void copyFrom(DrawingObject dPr) {
        ((PropertyBase) data).defaults = new ValueHolder(dPr.data);
    }

    /**
     * Values are read from this object through getType and written into dPr after dPr.data has
     * been replaced, so each nested copy overwrites the entry that PropertyBase.copy produced.
     * Each code is cast to one fixed type, so a value of another type stored under that code
     * throws ClassCastException.
     */
    public void copyProperties(DrawingObject dPr) {
        // Copy properties
        dPr.data = ((PropertyBase) data).copy();
        if (properties != null) {
            dPr.properties = properties.copy();
        }

        // Clone stylings
        Object tmp;
        if ((tmp = getType(8)) != null) {
            dPr.setValue(8, ((SizeValue) tmp).copy());
        }
        if ((tmp = getType(15)) != null) {
            dPr.setValue(15, ((SizeValue) tmp).copy());
        }
        if ((tmp = getType(17)) != null) {
            dPr.setValue(17, ((SizeValue) tmp).copy());
        }
        if ((tmp = getType(19)) != null) {
            // Codes 19 and 29 receive the shape's parent rather than a copy of the shape.
            dPr.setValue(19, ((AbstractShape) tmp).getParent());
        }
        if ((tmp = getType(20)) != null) {
            dPr.setValue(20, ((Shape) tmp).copy());
        }
        if ((tmp = getType(21)) != null) {
            dPr.setValue(21, ((FormulaPart) tmp).copy());
        }
        if ((tmp = getType(22)) != null) {
            dPr.setValue(22, ((FontFormat) tmp).copy());
        }
        if ((tmp = getType(23)) != null) {
            dPr.setValue(23, ((Color2) tmp).copy());
        }
        if ((tmp = getType(24)) != null) {
            dPr.setValue(24, ((Color2) tmp).copy());
        }
        if ((tmp = getType(25)) != null) {
            dPr.setValue(25, ((Color2) tmp).copy());
        }
        if ((tmp = getType(26)) != null) {
            dPr.setValue(26, ((StyleRecord) tmp).copy());
        }
        if ((tmp = getType(27)) != null) {
            dPr.setValue(27, ((StyleRecord) tmp).copy());
        }
        if ((tmp = getType(29)) != null) {
            dPr.setValue(29, ((AbstractShape) tmp).getParent());
        }
        if ((tmp = getType(31)) != null) {
            dPr.setValue(31, ((Shape) tmp).copy());
        }
    }

    public static final class Snapshot implements ChainedNode, Cloneable {

        public PropertyBase source;

        /**
         * The list level of the line indexes table.entries, so a level outside the array bounds
         * throws ArrayIndexOutOfBoundsException.
         */
        public Snapshot(Line line, PropertyTable table) {
            super();
            int i = line.getFormat().getLevel();
            // Takes the data of the table entry at the line's list level by reference. next() is
            // where it gets copied.
            source = table.entries[i].getRunFormat().data;
        }

        /**
         * Each call returns a new clone with its own copy of source, so nodes handed out here do
         * not share data; a null source stays null.
         */
        @Override
        public ChainedNode next() {
            Snapshot ss;
            try {
                ss = (Snapshot) this.clone();
            } catch (CloneNotSupportedException cnse) {
                throw new IllegalStateException(cnse);
            }
            if (source != null) {
                ss.source = ((PropertyBase) source).copy();
            }
            return ss;
        }

        @Override
        public PropertyBase getType() {
            return source;
        }
    }

    public FormulaPart getFrame() {
        return (FormulaPart) getRaw(21);
    }

    public FontFormat getRightMargin() {
        return (FontFormat) getRaw(22);
    }

    public Color2 getLeftMargin() {
        return (Color2) getRaw(24);
    }

    /**
     * getRaw may return null for an unset code, and unboxing null to int throws
     * NullPointerException; the same holds for the other Integer and Double getters.
     */
    public int getIndent() {
        return (Integer) getRaw(10);
    }

    /**
     * Code 4 is also the one setRowHeight writes.
     */
    public int getAlignment() {
        return (Integer) getRaw(4);
    }

    /**
     * Code 16 is also the one setColumn writes.
     */
    public int getLevel() {
        return (Integer) getRaw(16);
    }

    public SizeValue getShading() {
        return (SizeValue) getRaw(17);
    }

    public Settings<RunProperties2> getElements() {
        return (Settings<RunProperties2>) getRaw(34);
    }

    public AbstractShape getBorder() {
        return (AbstractShape) getRaw(19);
    }

    public double getScale() {
        return (Double) getRaw(2);
    }

    /**
     * Code 18 is also the one setLevel writes.
     */
    public int getRowCount() {
        return (Integer) getRaw(18);
    }

    public void setEnabled(boolean value) {
        setValue(1, value);
    }

    /**
     * The double is boxed to Double under code 2, the value getScale casts back.
     */
    public void setWeight(double value) {
        setValue(2, value);
    }

    public void setHidden(boolean value) {
        setValue(7, value);
    }

    public void setLevel(int value) {
        setValue(18, value);
    }

    public void setRowHeight(int value) {
        setValue(4, value);
    }

    public void setColumn(int value) {
        setValue(16, value);
    }

    /**
     * No type check is made here; a mismatched type only surfaces as a ClassCastException in the
     * getter that casts the value.
     */
    public void setValue(int type, Object value) {
        ((PropertyBase) data).set(type, value);
    }

    public boolean hasValue(int type) {
        return ((PropertyBase) data).contains(type);
    }

    public Object getRaw(int type) {
        return ((PropertyBase) data).get(type);
    }

}
