/*
 * Base node that carries a set of run properties and layout information created on first use. Many
 * of its deprecated interface methods read or write run-property entries by key, such as 12 to 15,
 * or hand the work to ImageDecoder. startsListLabel tests the grandparent, the first character and
 * the resolved font name against the symbol-font check. copyNode duplicates the run properties and
 * drops the layout information, so the copy builds its own.
 */
package app.document;

import app.render.SymbolNode;
import app.render.FontUtil;
import app.render.MathUtil;
import app.render.StringUtil;

public
abstract class ParagraphBase extends Node2 implements Marker3, GraphicFrame {
    /**
     * The constructor rejects null here; addRun later replaces the whole set.
     */
    public DocProperties __inline_runProperties;
    /**
     * Layout information for this node, created on first use.
     */
    public ShapeFormatting __int_layoutInfo;


    public ParagraphBase(BaseNode2 document, DocProperties runPr) {
        super(document);
        // Null run properties throw NullPointerException naming "runPr" before the field is
        // assigned.
        if (runPr == null) {
            throw new NullPointerException("runPr");
        }
        __inline_runProperties = runPr;
    }


    public boolean hasRunFlag() {
        return currentRun().hasFlag();
    }


    public final boolean startsListLabel() {
        // First case: the grandparent is a SymbolNode of kind 13 and the alternate font name is a
        // symbol font.
        if (getParentNode() != null) {
            Container<?> grandParent = getParentNode().getParentNode();
            SymbolNode sym = grandParent instanceof SymbolNode ? (SymbolNode)grandParent : null;
            if (sym != null && sym.getKind() == 13 && FontUtil.isSymbolFontName(__inline_runProperties.getAltFontName())) {
                return true;
            }
        }
        String text = getText();
        String fontName;
        // Theme properties exist only when the owner document has node type 1; otherwise ps is
        // null.
        ThemePart ps = getOwnerDocument().getNodeType() == 1 ? ((Document2)getOwnerDocument()).documentProperties : null;
        // A complex font name that is a theme reference is resolved against those properties;
        // otherwise the alternate font name is used.
        fontName = __inline_runProperties.getFontNameComplex().isThemeRef() ? FontName.resolve(__inline_runProperties.getFontNameComplex(), ps) : __inline_runProperties.getAltFontName();
        // Second case: the text starts with a no-break space (U+00A0) and the font is a symbol
        // font.
        if (text.length() > 0 && (int)text.charAt(0) == (int)'\u00a0' && FontUtil.isSymbolFontName(fontName)) {
            return true;
        }
        boolean flag1 = StringUtil.isNotEmpty(text) && StringUtil.isWordChar(text.charAt(0));
        // Third case: a first word character in a symbol font returns true only if property 400 is
        // absent, property 240 is present and matchesFont accepts the family with the complex
        // name.
        if (flag1 && FontUtil.isSymbolFontName(fontName)) {
            if (__inline_runProperties.hasProperty(400)) {
                return false;
            }
            if (!__inline_runProperties.hasProperty(240)) {
                return false;
            }
            if (!MathUtil.matchesFont(__inline_runProperties.getFontFamily(), __inline_runProperties.getFontNameComplex())) {
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * Returns true whatever the visitor is.
     */
    public boolean accept(DocumentVisitor visitor) {
        hasRunFlag();
        return true;
    }


    public final boolean needsRelayout() {
        // The or short-circuits, so the layout information is created only when the run flag is
        // clear.
        return hasRunFlag() || getLayoutInfoLazy().isKerned();
    }


    @Override
    @Deprecated
    public Paragraph2 getRunStyle() {
        return __inline_runProperties.getLinkChild();
    }


    @Override
    @Deprecated
    public void addChange(Paragraph2 value) {
        // Stored under key 13, which clearRunFlags removes together with key 15.
        __inline_runProperties.setProperty(13, value);
    }


    @Override
    @Deprecated
    public Object getRunValue(int d) {
        return ImageDecoder.readValue(this, d);
    }


    @Override
    @Deprecated
    public void setRunValue(int d, Object value) {
        __inline_runProperties.setProperty(d, value);
    }


    @Override
    @Deprecated
    public DocProperties getRun(int idx) {
        return ImageDecoder.readProps(this, idx);
    }


    @Override
    @Deprecated
    public Object getPropertyValue(int i) {
        return __inline_runProperties.lookupValue(i);
    }


    @Override
    @Deprecated
    public void clearRunFlags() {
        // Clears the two entries written by addChange (13) and removeChange (15).
        __inline_runProperties.removeProperty(13);
        __inline_runProperties.removeProperty(15);
    }


    @Override
    @Deprecated
    public void removeRunAt(int d) {
        DocProperties props = __inline_runProperties;
        // ensureWritable runs before the lookup and removal; a key that is absent gives a negative
        // index and changes nothing.
        props.ensureWritable();
        int idx = props.indexOf(d);
        if (idx >= 0) {
            props.removeAt(idx);
        }
    }


    @Override
    @Deprecated
    public void clearRuns() {
        __inline_runProperties.clear();
    }


    @Override
    @Deprecated
    public void setRange(SizedTextRun format) {
        // Stored under key 12; add uses key 14 for its SizedTextRun.
        __inline_runProperties.setProperty(12, format);
    }


    @Override
    @Deprecated
    public void add(SizedTextRun options) {
        __inline_runProperties.setProperty(14, options);
    }


    @Override
    @Deprecated
    public void removeChange(Paragraph2 value) {
        __inline_runProperties.setProperty(15, value);
    }


    @Override
    @Deprecated
    public void addRun(DocProperties properties) {
        // Replaces the whole set rather than merging, so later calls see only the new one.
        __inline_runProperties = properties;
    }


    @Override
    @Deprecated
    public DocProperties currentRun() {
        return __inline_runProperties;
    }


    @Override
    public Node2 copyNode(boolean recurse, CopyOptions options) {
        // The copy's run properties come from duplicate(), and its layout info is cleared so that
        // getLayoutInfoLazy builds one bound to the copy.
        ParagraphBase def = (ParagraphBase)super.copyNode(recurse, options);
        def.__inline_runProperties = (DocProperties)__inline_runProperties.duplicate();
        def.__int_layoutInfo = null;
        return def;
    }


    @Override
    @Deprecated
    public Paragraph2 getRunStyleRaw() {
        return __inline_runProperties.getAltChild();
    }


    /**
     * Returns the owner document.
     */
    @Override
    @Deprecated
    public BaseNode2 getFormatting() {
        return getOwnerDocument();
    }


    @Override
    @Deprecated
    public Paragraph getSettings() {
        return findLeadingNode();
    }


    @Override
    @Deprecated
    public SizedTextRun getRecord() {
        return __inline_runProperties.getPrimaryChild();
    }


    @Override
    @Deprecated
    public SizedTextRun getRunFormatCopy() {
        return __inline_runProperties.getSecondaryChild();
    }


    /**
     * Returns the layout information, creating it on first use.
     */
    public ShapeFormatting getLayoutInfoLazy() {
        // Built once, with this node and its owner document, then reused until copyNode clears it
        // on a copy.
        if (__int_layoutInfo == null) {
            __int_layoutInfo = new ShapeFormatting(this, getOwnerDocument());
        }
        return __int_layoutInfo;
    }


    /**
     * Returns the child node of kind 8.
     */
    public Paragraph findLeadingNode() {
        return (Paragraph)getChildOfKind(8);
    }


    /**
     * The node's own run properties, which carry the character style reference (key 50) that
     * ContentCopier remaps and ObjectCloner expands (GraphicFrame).
     */
    @Override
    public ItemSource getItemSource() {
        return __inline_runProperties;
    }
}
