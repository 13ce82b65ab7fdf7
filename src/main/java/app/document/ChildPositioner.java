/*
 * Numbers sequence fields per sequence name and answers which number a field shows. The
 * constructor first runs a Pass, which collects the reference names of referencing fields into
 * rangeIndex. It then walks the document itself. During that walk, onMatch numbers the
 * non-referencing fields, onPicture marks outline levels seen between fields, and onNodeEnter
 * records where each collected reference name ends. getIndexFor and lookupIndex read those results
 * afterwards, so they are only meaningful once the constructor has finished.
 */
package app.document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import app.render.ObjectIntMap;
import app.render.Settings;
import app.render.StringUtil;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.NullableInt;

public final class ChildPositioner extends ElementStackWalker {
    /**
     * Numbered fields in document order; an index here is what lastIndex() returns and what
     * rangeIndex stores.
     */
    public ArrayList<SequenceField> children = new ArrayList<>();
    /**
     * Number given to each numbered field, keyed by the field's start node; getIndexFor reads it
     * back with -1 as the default.
     */
    public HashMap<FieldNode, Integer> lastIndexes = new HashMap<>();
    public NameResolver namespace;
    /**
     * Maps each referenced name to the index in children of the last numbered field before that
     * name's end node.
     */
    public ObjectIntMap<String> rangeIndex;
    /**
     * Per-sequence-name counters, keyed by sequence name; non-null only while the constructor's
     * own walk runs.
     */
    public Settings<ChildPositioner.Slot> bitsStack;

    public ChildPositioner(Document2 slide, NameResolver namespace) {
        super(12);
        this.namespace = namespace;
        // The Pass must run first, so that onNodeEnter's containsKey test already knows every
        // referenced name.
        ChildPositioner.Pass pass = new ChildPositioner.Pass(namespace);
        pass.traverse(slide);
        this.rangeIndex = pass.ranges;
        this.bitsStack = new Settings<>(false);
        this.traverse(slide);
        // The counters are only needed while numbering, so they are dropped once the walk is done.
        this.bitsStack = null;
    }

    /**
     * Maps levels 1 to 9 onto single bits 1 << (level - 1), so 3 gives 4 and 9 gives 256; any
     * other level gives 0 and never triggers a restart.
     */
    public static int toBitFlag(int sequence) {
        switch(sequence) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 8;
            case 5:
                return 16;
            case 6:
                return 32;
            case 7:
                return 64;
            case 8:
                return 128;
            case 9:
                return 256;
            default:
                return 0;
        }
    }

    /**
     * Handles fields that carry no reference and are not ignored. A \r switch sets the number
     * directly from its absolute value. Otherwise the number continues from the counter unless a
     * restart applies, in which case items stays 1.
     */
    @Override
    public final void onMatch() {
        SequenceField field = (SequenceField) this.current();
        if (!StringUtil.hasText(field.getReference()) && !field.isIgnored(this.namespace)) {
            ChildPositioner.Slot child = this.bitsStack.get(field.getSequenceName());
            if (child == null) {
                child = new ChildPositioner.Slot();
                this.bitsStack.put(field.getSequenceName(), child, false);
            }

            FieldSwitch resetSwitch = field.getSwitches().find("\\r");
            int items = 1;
            if (resetSwitch != null) {
                items = Math.abs(field.getSwitches().get("\\r").value);
            } else {
                int levelFlag;
                // Numbering restarts at 1 when a level at or above the \s level was seen since the last field.
                if (child.flagBits == 0 || field.getSwitches().find("\\s") == null
                        || (levelFlag = toBitFlag(field.getSwitches().get("\\s").value)) == 0
                        || ((levelFlag | levelFlag - 1) & child.flagBits) == 0) {
                    // Worked example: \s 2 gives levelFlag 2 and mask 3. A level-1 heading (bit 1)
                    // seen since the last field makes the mask test nonzero, so numbering restarts
                    // at 1. A level-3 heading (bit 4) does not, so count + 1 is used, or count
                    // itself when the field repeats the previous number.
                    items = field.repeatsPrevious() ? child.count : child.count + 1;
                }
            }

            child.count = items;
            // Clearing the bits means only headings that come after this field can restart the
            // next one.
            child.flagBits = 0;
            this.lastIndexes.put(field.state.startNode, items);
            // Appending after the number is stored keeps a field's position in children equal to
            // the lastIndex() value that later end nodes record.
            ArrayList<SequenceField> list = this.children;
            if (list != null) {
                MathUtil.addItem(list, field);
            }
        }
    }

    /**
     * When an end node of a referenced name is entered, its entry is set to the index of the last
     * field numbered so far, or -1 if there is none yet.
     */
    @Override
    public final int onNodeEnter(EndNode node) {
        if (this.rangeIndex.containsKey(node.key)) {
            this.rangeIndex.put(node.key, this.lastIndex(), false);
        }

        return 0;
    }

    /**
     * Each paragraph ORs its outline-level bit into every sequence's counter. This is how onMatch
     * learns that a heading at or above its \s level appeared since the previous field.
     */
    @Override
    public final int onPicture(Paragraph picture) {
        Iterator items = this.bitsStack.values().iterator();

        while (items.hasNext()) {
            ChildPositioner.Slot sequence = (ChildPositioner.Slot) items.next();
            sequence.flagBits |= toBitFlag(picture.paragraphProperties.getOutlineLevel());
        }

        return 0;
    }

    /**
     * Fills in a name the walk left unresolved by scanning children backwards from the end. It
     * stops at the first field whose range ends before the name's end node, and stores -1 when
     * there is no such field. Names that already have a value are left unchanged.
     */
    public final void resolveIndex(String sequence) {
        if (!ObjectIntMap.isMissing(this.rangeIndex.get(sequence))) {
            return;
        }
        EndNode end = this.namespace.lookupEntry(sequence).getEnd();
        int index = Math.min(this.lastIndex(), this.lastIndex());
        while (true) {
            if (index < 0) {
                index = -1;
                break;
            }
            if (LayoutNode.isBefore(this.children.get(index).range.end, end)) {
                break;
            }
            index--;
        }

        this.rangeIndex.put(sequence, index, false);
    }

    /**
     * A referencing field takes the number of the nearest matching field before the referenced
     * name's end, and returns null when the name is unknown. Any other field takes its own stored
     * number, or -1 if it was never numbered.
     */
    public final ComparableValue getIndexFor(SequenceField field) {
        int items;
        if (StringUtil.hasText(field.getReference())) {
            NullableInt cycleCheckStack = this.lookupIndex(field.getReference(), field.getSequenceName());
            boolean present = cycleCheckStack.present;
            if (!present) {
                return null;
            }

            if (!present) {
                throw new IllegalStateException("NullableInt32 doesn't have a value.");
            }

            items = cycleCheckStack.value;
        } else {
            FieldNode start = field.state.startNode;
            items = GraphicsUtils.getOrDefault(this.lastIndexes, start, -1).intValue();
        }

        return new ComparableValue(items, 0);
    }

    /**
     * Scans backwards from the index stored for entry to the nearest field of the same sequence
     * name. For example, with stored index 4, children[4] in "Table" and children[3] in "Figure",
     * a lookup for "Figure" returns children[3]'s number. The result is 0 when no earlier field
     * matches and absent when the entry is missing.
     */
    public final NullableInt lookupIndex(String entry, String sequenceName) {
        int index = this.rangeIndex.get(entry);
        if (ObjectIntMap.isMissing(index)) {
            return new NullableInt();
        }
        while (index >= 0) {
            SequenceField field = this.children.get(index);
            if (app.render.StringUtils.areEqual(field.getSequenceName(), sequenceName)) {
                FieldNode start = field.state.startNode;
                return new NullableInt(GraphicsUtils.getOrDefault(this.lastIndexes, start, -1).intValue());
            }
            index--;
        }
        return new NullableInt(0);
    }

    /**
     * Gives -1 while children is empty, which callers treat as "no field yet".
     */
    public final int lastIndex() {
        return this.children.size() - 1;
    }

    /**
     * First walk: registers, with a missing value, every reference name used by a referencing
     * field that is not ignored.
     */
    public static final class Pass extends ElementStackWalker {
        public ObjectIntMap<String> ranges = new ObjectIntMap<>();
        public NameResolver ns;

        public Pass(NameResolver ns) {
            super(12);
            this.ns = ns;
        }

        @Override
        public final void onMatch() {
            SequenceField field = (SequenceField) this.current();
            if (!StringUtil.hasText(field.getReference())) {
                return;
            }
            if (field.isIgnored(this.ns)) {
                return;
            }
            // The missing value is only a placeholder so the main walk's containsKey finds the name.
            this.ranges.put(field.getReference(), this.ranges.get(field.getReference()), false);
        }
    }

    /**
     * Counter state for one sequence name: count is the last number given out, and flagBits
     * collects the outline-level bits seen since then.
     */
    public static final class Slot {
        public int count;
        public int flagBits;
    }
}
