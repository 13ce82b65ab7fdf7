/*
 * Footnote node of node type 20 with a type code, a custom-mark flag and a mark string that the
 * setters keep consistent. accept only walks the children, and the start and end visitor callbacks
 * are exposed separately. The deprecated accessors store and read run records and changes under
 * attribute keys 12 to 15.
 */
package app.document;

import app.render.StringUtil;

public class Footnote extends RunBlock implements Marker3 {
    public int type;
    public boolean customMark;
    public String mark;

    public Footnote(BaseNode2 ownerDocument, int type) {
        super(ownerDocument, new DocProperties());
        this.type = type;
        // Starts with customMark true and an empty mark, the same state setMark with an empty
        // string produces.
        customMark = true;
        mark = "";
    }

    @Override
    @Deprecated
    public void setRange(SizedTextRun v) {
        attributes.set(12, v);
    }

    @Override
    @Deprecated
    public Paragraph2 getRunStyle() {
        return attributes.getStartNode();
    }

    @Override
    @Deprecated
    public void addChange(Paragraph2 v) {
        attributes.set(13, v);
    }

    @Override
    @Deprecated
    public void clearRunFlags() {
        // Clears only the keys set by addChange and removeChange; keys 12 and 14 stay.
        attributes.remove(13);
        attributes.remove(15);
    }

    @Override
    @Deprecated
    public void add(SizedTextRun v) {
        attributes.set(14, v);
    }

    @Override
    @Deprecated
    public void removeChange(Paragraph2 v) {
        attributes.set(15, v);
    }

    @Override
    @Deprecated
    public Paragraph2 getRunStyleRaw() {
        return attributes.getEndNode();
    }

    @Override
    @Deprecated
    public SizedTextRun getRecord() {
        return attributes.getEndRange();
    }

    @Override
    @Deprecated
    public SizedTextRun getRunFormatCopy() {
        return attributes.getStartRange();
    }

    public Footnote(
            BaseNode2 ownerDocument,
            int type,
            boolean customMark,
            String mark,
            DocProperties attrs) {
        super(ownerDocument, attrs);

        this.type = type;
        this.customMark = customMark;
        this.mark = mark;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return acceptChildren(visitor);
    }

    public void setCustomMark(boolean v) {
        customMark = v;
        // Turning customMark on also clears the mark.
        if (v) {
            mark = "";
        }
    }

    public void setMark(String v) {
        mark = v;
        // customMark ends up true exactly when the new mark is empty; example: setMark("*") turns
        // customMark off.
        customMark = !StringUtil.isNotEmpty(v);
    }

    @Override
    public int getNodeType() {
        return 20;
    }

    @Override
    public final int getVisitResult(DocumentVisitor visitor) {
        return visitor.visitFootnoteStart(this);
    }

    @Override
    public final int getVisitAction(DocumentVisitor visitor) {
        return visitor.visitFootnoteEnd(this);
    }

    public int getNumberFormat() {
        // Type 0 gives format 2 and type 1 gives format 3; any other type throws
        // IllegalStateException.
        switch (type) {
            case 0:
                return 2;
            case 1:
                return 3;
            default:
                throw new IllegalStateException("Unknown footnote type.");
        }
    }
}
