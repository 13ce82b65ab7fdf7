/*
 * Builds, for each entry in the owner document's comment store, a CommentAnnotation that renders
 * that entry, and groups the annotations by the layout node they belong to. The constructor does
 * all the work. It filters entries by the resolver's minLevel. It then fills each annotation
 * either with one summary paragraph or through appendContent, records annotation → entry in
 * elementBoxes, and adds the annotation to the list for its layout node in blockChildren.
 * appendContent copies the entry's inline items and paragraphs, and applyRenderingFlags strips the
 * same property keys from every copied run and picture source.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.Region3;
import app.render.MathUtil;
import java.util.ArrayList;
import java.util.HashMap;

public final class BoxMapBuilder {
    public Document2 root;
    public FontResolver2 config;
    public HashMap<CommentAnnotation, BoxSpec> elementBoxes;
    public HashMap<Node2, ArrayList<Node2>> blockChildren;

    public BoxMapBuilder(Document2 ownerDocument, FontResolver2 config) {
        this.blockChildren = new HashMap<>();
        this.elementBoxes = new HashMap<>();
        this.root = ownerDocument;
        this.config = config;
        for (int n = 0; n < this.root.getCommentStore().getEntries().items.size(); n++) {
            BoxSpec boxSpec = this.root.getCommentStore().getEntries().items.get(n);
            boolean included;
            // Inclusion by minLevel: 1 keeps only entries with a leading part, and 2 also keeps
            // entries with a trailing part or a secondary part of kind 1. Any other value keeps
            // nothing, leaving both maps empty.
            switch (this.config.minLevel) {
                case 1: {
                    included = boxSpec.getLeading() != null;
                    break;
                }
                case 2: {
                    // && binds tighter than ||, so the kind test applies only to the secondary
                    // part, after its null check.
                    included = boxSpec.getLeading() != null || boxSpec.getTrailing() != null || boxSpec.getSecondary() != null && boxSpec.getSecondary().kind == 1;
                    break;
                }
                default: {
                    included = false;
                }
            }
            CommentAnnotation commentAnnotation = null;
            if (included) {
                commentAnnotation = new CommentAnnotation(this.root);
                // Three fill cases. With no secondary and no trailing part, the annotation gets
                // one paragraph of summary text. With no secondary and a trailing part of kind 1,
                // it gets one empty paragraph. Every other case copies content through
                // appendContent.
                if (boxSpec.getSecondary() == null) {
                    if (boxSpec.getTrailing() == null) {
                        boxSpec.getLeading();
                        commentAnnotation.insertChild(new Paragraph(this.root), commentAnnotation.lastChild, true);
                        Container body = commentAnnotation.getBodyContainer();
                        String text;
                        // The summary is "Table" when the entry's only item has node type 5. With
                        // a leading part, it is the description from FormatDescriber. Otherwise it
                        // joins the children's text, using collectText for composite children and
                        // skipping null parts.
                        if (boxSpec.items.size() == 1 && boxSpec.items.get(0).getNodeType() == 5) {
                            text = "Table";
                        } else if (boxSpec.getLeading() != null) {
                            text = FormatDescriber.describeParagraph(boxSpec.getLeading(), boxSpec.getNode().getDocument());
                        } else {
                            StringBuilder builder = new StringBuilder();
                            for (Node2 child : boxSpec.getChildren()) {
                                String part;
                                if (child.isComposite()) {
                                    part = ((Container) child).collectText();
                                } else {
                                    part = child.getText();
                                }
                                if (part != null) {
                                    builder.append(part);
                                }
                            }
                            text = builder.toString();
                        }
                        // The body container is fetched after the paragraph is inserted, so the
                        // text lands in that new paragraph.
                        body.insertChild(new Text2(this.root, text), body.lastChild, true);
                    } else if (boxSpec.getTrailing().kind == 1) {
                        commentAnnotation.insertChild(new Paragraph(this.root), commentAnnotation.lastChild, true);
                    } else {
                        this.appendContent(boxSpec, commentAnnotation);
                    }
                } else {
                    this.appendContent(boxSpec, commentAnnotation);
                }
            }
            if (commentAnnotation != null) {
                this.elementBoxes.put(commentAnnotation, boxSpec);
                // The layout node is the key in blockChildren. Node types 1 and 2 are replaced by
                // the first child of their parent container. A type-8 paragraph on a flagged entry
                // is replaced by its getCopy(false) result when that is non-null. Any other node
                // is used as it is.
                Node2 layoutNode = boxSpec.getNode();
                switch (layoutNode.getNodeType()) {
                    case 1: {
                        Container parent = ((Document2) layoutNode).getFirstContainer().getParentContainer();
                        layoutNode = parent.firstChild;
                        break;
                    }
                    case 2: {
                        Container parent = ((SectionNode) layoutNode).getParentContainer();
                        layoutNode = parent.firstChild;
                        break;
                    }
                    case 8: {
                        if (boxSpec.isFlagged()) {
                            Node2 copy = ((Paragraph) layoutNode).getCopy(false);
                            if (copy != null) {
                                layoutNode = copy;
                            }
                        }
                        break;
                    }
                }
                // Annotations sharing a layout node share one list, created on first use, so later
                // ones are added to the existing list.
                if (!this.blockChildren.containsKey(layoutNode)) {
                    ArrayList<Node2> list = new ArrayList<>();
                    list.add(commentAnnotation);
                    list.size();
                    this.blockChildren.put(layoutNode, list);
                } else {
                    MathUtil.addItem(this.blockChildren.get(layoutNode), commentAnnotation);
                }
            }
        }
    }

    /**
     * Distributes the entry's children into the annotation. Inline items (category 6) go into the
     * current body. Each type-8 paragraph becomes a new shallow-copied paragraph of the
     * annotation. If the annotation has no current body, or after a paragraph has been copied,
     * inline items collect in pending. They are then moved into the next copied paragraph or, at
     * the end, into a fresh trailing paragraph.
     */
    public final void appendContent(BoxSpec boxSpec, CommentAnnotation commentAnnotation) {
        Container body = commentAnnotation.getCurrentBody();
        Container pending = new Paragraph(this.root);
        for (Node2 child : boxSpec.getChildren()) {
            if (child.getCategory() == 6) {
                if (body == null) {
                    body = pending;
                }
                // A type-18 shape that is not special is replaced by a text node. Its label comes
                // from PlaceholderTexts.objectLabels for the current region, or is "<object>" when
                // no label is found.
                if (child.getNodeType() == 18 && !((ShapeNode) child).isSpecial()) {
                    String label;
                    child = new Text2(child.getDocument(), (label = GraphicsUtils.findValue(PlaceholderTexts.objectLabels, Region3.current())) == null ? "<object>" : label);
                }
                // The copy is cast to GraphicFrame, so every category-6 child, including the
                // replacement text node, must copy to a GraphicFrame.
                Node2 copy = child.copyNode(true);
                BoxMapBuilder.applyRenderingFlags(((GraphicFrame) copy).currentRun());
                body.insertBeforeLast(copy);
                continue;
            }
            if (child.getNodeType() == 8) {
                Paragraph picture = (Paragraph) ((Paragraph) child).copyNode(false);
                BoxMapBuilder.applyRenderingFlags(picture.source);
                commentAnnotation.insertChild(picture, commentAnnotation.lastChild, true);
                // Terminates only because each insertion takes the node out of pending. The loop
                // stops once pending has no children.
                while (pending.hasChildNodes()) {
                    picture.insertBeforeLast(pending.firstChild);
                }
                // Clearing body sends the inline items that follow into pending, to be attached to
                // the next paragraph or the trailing one.
                body = null;
                continue;
            }
            child.getNodeType();
        }
        // Inline items left after the last paragraph get their own paragraph, appended after all
        // others.
        if (pending.hasChildNodes()) {
            commentAnnotation.insertChild(new Paragraph(this.root), commentAnnotation.lastChild, true);
            while (pending.hasChildNodes()) {
                commentAnnotation.getCurrentBody().insertBeforeLast(pending.firstChild);
            }
        }
    }

    /**
     * Inline copies and picture sources lose the same revision keys: the change slots 12-15 and the
     * item list 10010.
     */
    public static void applyRenderingFlags(ItemSource source) {
        source.removeProperty(12);
        source.removeProperty(10010);
        source.removeProperty(14);
        source.removeProperty(15);
        source.removeProperty(13);
    }
}
