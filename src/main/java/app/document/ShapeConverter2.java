/*
 * Flattens an imported range of nodes into a single paragraph for display text. convert imports
 * the range at the placeholder run with this object as the Combiner, so unwrapNode filters every
 * copied node. processNode then folds later paragraphs and tables into the first paragraph and
 * removes them. A paragraph break anywhere sets spansLines, which stops further imports and makes
 * convert return an error text instead of a range.
 */
package app.document;

import app.render.StringUtils;

public final class ShapeConverter2 implements Combiner {
    public Document2 hostContext;
    /**
     * The placeholder run where imported nodes land; convert removes it after importing.
     */
    public Text2 messageRun;
    public TextNode documentNode;
    public boolean spansLines;

    /**
     * Builds SectionNode > TextNode > shallow copy of the picture > empty Text2; imported nodes
     * are inserted at that empty run, which serves as the insertion point.
     */
    public ShapeConverter2(Paragraph p) {
        hostContext = p.getDocument();
        TextNode body = new TextNode(hostContext);
        documentNode = (TextNode)new SectionNode(hostContext).appendChild(body);
        Paragraph copy = (Paragraph)documentNode.appendChild(p.cloneNode(false));
        messageRun = (Text2)copy.appendChild(new Text2(hostContext, ""));
    }

    public static Event convert(LazyText l) {
        // A null source yields null rather than an event.
        if (l == null) {
            return null;
        }
        ShapeConverter2 converter = new ShapeConverter2(l.context.store.owner.getRootBlock());
        NodeImporter.importNodes(l.ref, converter.messageRun, converter);
        // The placeholder is removed so it does not remain as an empty run in the result.
        converter.messageRun.remove();
        if (!converter.spansLines) {
            NodeList3 children = converter.documentNode.getChildNodes();
            for (ChildNodeIterator iterator = new ChildNodeIterator<>(children); iterator.hasNext(); ) {
                Node2 p = (Node2)iterator.next();
                // processNode skips the first paragraph, so only later paragraphs and tables are
                // merged and then removed.
                if (converter.processNode(p)) {
                    p.remove();
                }
            }
            converter.documentNode.getParagraphs().getCount();
        }
        if (converter.spansLines) {
            ParagraphBase t = new Text2(converter.hostContext, "DisplayText cannot span more than one line!");
            // The error run sets font attribute 60, and the event spans that single run.
            t.getFont().setAttribute(60, true);
            return new Event(t, true, t, true);
        }
        Paragraph q = converter.documentNode.getFirstParagraph();
        return FileOpener.selectRange(q, q);
    }

    public final boolean processNode(Node2 p) {
        if (p == this.documentNode.getFirstParagraph()) {
            return false;
        }
        switch (p.getNodeType()) {
        // A paragraph's children are passed to insertNodes on the first paragraph, starting from
        // its first child.
        case 8:
            this.documentNode.getFirstParagraph().insertNodes(((Paragraph)p).firstChild, null, null, false);
            return true;
        case 5:
            Pass2 t = (Pass2)p;
            RowCollection r = t.getRows();
            if (r == null) {
                throw null;
            }
            ChildNodeIterator rows;
            // Cell contents are processed recursively, and a separator follows each cell plus one
            // after every row but the last; e.g. a 2x2 table a,b / c,d gives a SEP b SEP SEP c SEP
            // d SEP.
            for (rows = new ChildNodeIterator<>(r); rows.hasNext(); ) {
                ParagraphState row = (ParagraphState)rows.next();
                CellList cellList = row.getCells();
                if (cellList == null) {
                    throw null;
                }
                for (ChildNodeIterator cells = new ChildNodeIterator<>(cellList); cells.hasNext(); ) {
                    CellNode m = (CellNode)cells.next();
                    NodeList3 e = m.childNodes();
                    for (ChildNodeIterator children = new ChildNodeIterator<>(e); children.hasNext(); ) {
                        Node2 child = (Node2)children.next();
                        this.processNode(child);
                    }
                    Document2 document = this.hostContext;
                    ParagraphBase n = new Text2(document, Flags3.CELL_SEPARATOR);
                    this.documentNode.getFirstParagraph().appendChild(n);
                }
                if (!row.isLastRow()) {
                    ParagraphBase n = new Text2(this.hostContext, Flags3.CELL_SEPARATOR);
                    this.documentNode.getFirstParagraph().appendChild(n);
                }
            }
            return true;
        }
        return false;
    }

    public final Node2 unwrapNode(Node2 p, boolean doc) {
        // Once a line break has been seen, every further node is dropped.
        if (!this.spansLines) {
            Text2 t = (Text2)(Text2.class.isInstance(p) ? p : null);
            if (t != null && StringUtils.contains(t.text, Flags3.PARAGRAPH_BREAK)) {
                this.spansLines = true;
                return null;
            }
        } else {
            return null;
        }
        switch (p.getNodeType()) {
            // A shape with wrap type 0 is kept but deactivated, hidden and emptied; any other wrap
            // type returns null, which drops the shape.
            case 18:
                Node2 result = null;
                ShapeNode s = (ShapeNode)p;
                if (s.getWrapType() == 0) {
                    ((ShapeNode)s.getLinkedRef().target).getLinkState().setActive(false);
                    s.getFrame().style.setVisible(false);
                    s.childNodes().clear();
                    result = s;
                }
                return (p = result);
            case 21:
                Text2 t = (Text2)p;
                // STRIP_CHAR occurrences are deleted from text nodes of type 21.
                t.setText(t.text.replace(Flags3.STRIP_CHAR, ""));
                return t;
            }
        // For a deep copy, composite nodes are filtered recursively, and each child that
        // unwrapNode rejects is removed.
        if (doc && p.isComposite()) {
            Container c = (Container)p;
            for (ChildNodeIterator children = new ChildNodeIterator<>(c.childNodes()); children.hasNext(); ) {
                Node2 child = (Node2)children.next();
                if (this.unwrapNode(child, true) == null) {
                    child.remove();
                }
            }
        }
        return p;
    }

    @Override
    public final Node2 combine(Node2 p, Node2 p2, boolean doc, CopyOptions s) {
        // Only the copied node p2 and the deep flag matter; the source node and copy options are
        // ignored.
        return this.unwrapNode(p2, doc);
    }
}
