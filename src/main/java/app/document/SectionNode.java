package app.document;

/**
 * A section of a document (node type 2), a child of the document node. It holds the section's
 * body (a TextNode, node type 3) with its paragraphs and tables, its headers and footers (node
 * type 4), and the section's property map
 * (page size, margins, columns, page borders, the kind of break that starts it).
 */
public class SectionNode extends Container<Node2> {
    /** The section's own properties. */
    public SectionFormat format;

    public SectionNode(BaseNode2 document) {
        this(document, new SectionFormat());
    }

    public SectionNode(BaseNode2 document, SectionFormat format) {
        this.document = document;
        this.format = format;
    }

    @Override
    public int getNodeType() {
        return 2;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return acceptChildren(visitor);
    }

    /** A section holds its body and the stories beside it; sections and paragraphs go elsewhere. */
    @Override
    public boolean acceptsChild(Node2 newChild) {
        return newChild.getNodeType() != 2 && newChild.getNodeType() != 8;
    }

    @Override
    public int getVisitResult(DocumentVisitor visitor) {
        return visitor.visitSectionStart(this);
    }

    @Override
    public int getVisitAction(DocumentVisitor visitor) {
        return visitor.visitSectionEnd(this);
    }

    /** The section's page setup, over its own property map. */
    public SectionProps getSectionProps() {
        return new SectionProps(format);
    }

    /** The section's body, or null while it has none. */
    public TextNode getBody() {
        return (TextNode) findChildAt(3, 0, false);
    }

    /** The section's headers and footers (its node type 4 children), read live. */
    public StyleList getHeadersFooters() {
        return new StyleList(this);
    }

    /** True when no section comes before this one. */
    public boolean isFirst() {
        for (Node2 n = previousSibling; n != null; n = n.previousSibling) {
            if (n.getNodeType() == 2) {
                return false;
            }
        }
        return true;
    }

    /** Gives the section a body when it has none, and the body a paragraph when it has none. */
    public void ensureMinimum() {
        TextNode body = getBody();
        if (body == null) {
            body = (TextNode) appendChild(new TextNode(document));
        }
        if (body.findChildAt(8, 0, false) == null) {
            body.appendChild(new Paragraph(document));
        }
    }

    /** A copy has its own property map, so editing the copy leaves this section unchanged. */
    @Override
    public Node2 copyNode(boolean deep, CopyOptions options) {
        SectionNode copy = (SectionNode) super.copyNode(deep, options);
        copy.format = (SectionFormat) format.deepClone();
        return copy;
    }

    /** The section's page setup view with its note settings; made from format by the RTF builder's BreakRow. */
    public SectionProps properties;

    /** The first paragraph of the section's body, or null while it has none. */
    public Paragraph getFirstParagraph() {
        TextNode body = getBody();
        return body == null ? null : body.getFirstParagraph();
    }
}
