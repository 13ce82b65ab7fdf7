/*
 * Row-level container node of type 6 that holds cell nodes and a property codec, with a style
 * cache and cell collection built on first use. getVisitResult and getVisitAction report
 * visitTableRowStart and visitTableRowEnd to a visitor, and the deprecated accessors read and
 * write codec entries by key. A missing value falls back to the section's table style, or else to
 * the codec's static default. isLastInChain walks back through previous rows, and sameLayoutAs
 * compares frame, indent and spacing values and first-cell properties.
 */
package app.document;

import app.render.MathUtil;

public
class ParagraphState extends Container<CellNode> implements Marker3, StateListener {
    /**
     * Built by getStateCache on first use and cleared by copyNode.
     */
    public StyleCache __int_stateCache;
    /**
     * Built by getCells on first use and cleared by copyNode.
     */
    public CellCollection __int_cachedNode;
    public IntCodec props;
    /** The row format (the row's property set), as table writers read it. */ public IntCodec getRowFormat() { return props; }
    public int pendingFlags;
    public int pendingValue;


    public ParagraphState(BaseNode2 document) {
        super(document);
        props = IntCodec.create();
    }


    public ParagraphState(BaseNode2 document, IntCodec props) {
        super(document);
        // The given codec is used as is; the other constructor creates a fresh one.
        this.props = props;
    }


    // Refreshes the paragraph of every cell node below this node.
    public final void refreshNodes() {
        NodeList3 list = new NodeList3<Paragraph>(this, 8, true);
        ChildNodeIterator<Paragraph> it = new ChildNodeIterator<Paragraph>(list);
        while (it.hasNext()) {
            Paragraph sub = it.next();
            sub.paragraph.refresh();
        }
    }

    public final void fixTrailingRun() {
        // Acts only when property 4005 is set: a style id that is missing or not of style type 3
        // sets the codec's style type to 11.
        if (props.hasProperty(4005)) {
            ComputedStyle2 style = getOwnerDocument().styles.getById(props.getStyleIndex(), false);
            if (style == null || style.styleType != 3) {
                props.setStyleType(11);
            }
        }
    }


    public final boolean isLastInChain() {
        // The result is true only if this row and every earlier row back to the section's first
        // row have 4040 set. For example, rows with true, false, true give false for the third
        // row, because it asks the second.
        boolean linked = (Boolean)getStateCache().source.getValueOrDefault(4040);
        if (!linked) {
            return false;
        }
        if (!isFirstInDocument()) {
            ParagraphState cur = (ParagraphState)getPreviousState();
            return cur.isLastInChain();
        }
        return true;
    }


    public final boolean sameLayoutAs(ParagraphState state) {
        IntCodec props = this.props;
        IntCodec def = state.props;
        // Frame-related values are compared only when at least one row has a frame. Then any
        // difference in frame presence, property 4350, left or right indent, space before or
        // after, first line or hanging returns false.
        boolean temp = props.hasFrame() || def.hasFrame();
        if (temp && (props.hasFrame() != def.hasFrame() || ((Boolean)props.getBoolean(4350)).booleanValue() != ((Boolean)def.getBoolean(4350)).booleanValue() || props.getLeftIndent() != def.getLeftIndent() || props.getRightIndent() != def.getRightIndent() || props.getSpaceBefore() != def.getSpaceBefore() || props.getSpaceAfter() != def.getSpaceAfter() || props.getFirstLine() != def.getFirstLine() || props.getHanging() != def.getHanging())) {
            return false;
        }
        // For unframed rows of a nested table, property 9 of the first kind-8 node under
        // matching first children decides the result. Any other case returns true.
        if (!this.props.hasFrame() && getOwnerSection().isNested()) {
            Container model1 = getParagraphA();
            Container model2 = state.getParagraphA();
            if (model1 != null && MathUtil.safeEquals(model1, model2)) {
                Paragraph a = (Paragraph)model1.findChildAt(8, 0, true);
                Paragraph b = (Paragraph)model2.findChildAt(8, 0, true);
                if (MathUtil.safeEquals(a, b)) {
                    return a.getPropertyAt(9).equalsValue(b.getPropertyAt(9));
                }
            }
        }
        return true;
    }


    @Override
    public boolean accept(DocumentVisitor m) {
        // accept visits only the children; the row start and end callbacks come from
        // getVisitResult and getVisitAction.
        return acceptChildren(m);
    }


    @Override
    public final String getTextContent() {
        return Flags3.TEXT;
    }


    @Override
    public final boolean acceptsChild(Node2 i) {
        // Children are accepted only when WordMlWriter.isStructural approves them.
        return WordMlWriter.isStructural(i);
    }


    @Override
    public int getNodeType() {
        return 6;
    }


    @Override
    public String getText() {
        return super.getText();
    }


    @Override
    public final int getVisitResult(DocumentVisitor m) {
        return m.visitTableRowStart(this);
    }


    @Override
    @Deprecated
    public void reset() {
        // Resets the codec in place, keeping the same instance.
        props.reset();
    }


    @Override
    public final int getVisitAction(DocumentVisitor m) {
        return m.visitTableRowEnd(this);
    }


    @Override
    public final Node2 copyNode(boolean deep, CopyOptions emitter) {
        // The copy gets a duplicated codec and null caches, so its style cache and cell collection
        // are rebuilt for the copy on first use.
        ParagraphState t = (ParagraphState)super.copyNode(deep, emitter);
        t.props = (IntCodec)props.duplicate();
        t.__int_stateCache = null;
        t.__int_cachedNode = null;
        return t;
    }


    @Override
    @Deprecated
    public Object getDefaultValue(int i) {
        // A table style as the section's current style supplies its own value, then its default.
        // Without one, the codec's static default is used.
        if (getOwnerSection() != null) {
            ComputedStyle2 current = getOwnerSection().getStyle();
            TableStyle ir = current instanceof TableStyle ? (TableStyle)current : null;
            if (ir != null) {
                // The direct attribute comes first and the row default only when that is null; a
                // null result is returned as is instead of falling to the codec default.
                Object value = ir.getDirectAttribute(i);
                if (value == null) {
                    value = ir.getRowDefault(i);
                }
                return value;
            }
        }
        // Reached when there is no owner section, or when its style is not a TableStyle.
        return IntCodec.defaultFor(i);
    }


    @Override
    @Deprecated
    public Object getValueOrDefault(int i) {
        // The row's own value wins; only null falls back to getDefaultValue, so an explicit value
        // shadows the table style.
        Object value = props.getValue(i);
        if (value != null) {
            return value;
        }
        return getDefaultValue(i);
    }


    @Override
    @Deprecated
    public Object getOwnValue(int i) {
        return props.getOwnValue(i, 0);
    }


    @Override
    @Deprecated
    public void setOwnValue(int d, Object value) {
        props.setProperty(d, value);
    }


    @Override
    @Deprecated
    public void clearRunFlags() {
        // Clears keys 13 and 15, the ones addChange and removeChange write.
        props.clearProperty(13);
        props.clearProperty(15);
    }


    @Override
    @Deprecated
    public void setRange(SizedTextRun format) {
        props.setProperty(12, format);
    }


    @Override
    @Deprecated
    public SizedTextRun getRecord() {
        return props.getPrimaryChild();
    }


    @Override
    @Deprecated
    public void add(SizedTextRun options) {
        props.setProperty(14, options);
    }


    @Override
    @Deprecated
    public void removeChange(Paragraph2 value) {
        props.setProperty(15, value);
    }


    @Override
    @Deprecated
    public SizedTextRun getRunFormatCopy() {
        return props.getSecondaryChild();
    }


    public CellCollection getCells() {
        if (__int_cachedNode == null) {
            __int_cachedNode = new CellCollection(this);
        }
        return __int_cachedNode;
    }


    public CellNode getParagraphA() {
        return (CellNode)firstContainerChild();
    }


    public CellNode getParagraphB() {
        return (CellNode)lastContainerChild();
    }


    public Pass2 getOwnerSection() {
        // The root node is cast to Pass2, so a root of any other type throws ClassCastException.
        return (Pass2)getRootNode();
    }


    public StyleCache getStateCache() {
        if (__int_stateCache == null) {
            __int_stateCache = new StyleCache(this);
        }
        return __int_stateCache;
    }


    public boolean isFirstInDocument() {
        // Identity comparison against the section's first row.
        return this == getOwnerSection().getFirstRow();
    }


    public boolean isLastInDocument() {
        return this == getOwnerSection().getLastRow();
    }


    @Override
    @Deprecated
    public Paragraph2 getRunStyle() {
        return props.getLinkChild();
    }


    @Override
    @Deprecated
    public Paragraph2 getRunStyleRaw() {
        return props.getAltChild();
    }


    @Override
    @Deprecated
    public void addChange(Paragraph2 value) {
        props.setProperty(13, value);
    }


    /** Whether the row holds a cell (its first cell, as getParagraphA finds it). */
    public final boolean hasCells() {
        return getParagraphA() != null;
    }


    /** Refreshes the row: the paragraph of every cell node below it (refreshNodes). */
    public final void refresh() {
        refreshNodes();
    }

}
