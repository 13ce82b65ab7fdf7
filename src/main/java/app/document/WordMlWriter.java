package app.document;

import app.render.Bounds;
import app.render.Matrix2;

/**
 * Static helpers of the WordprocessingML model: what each node type may hold and where it sits,
 * neighbour lookups that step over range markers, placeholder field parts, and the bounds moves of
 * formula boxes.
 * <p>
 * Node types (getNodeType): 1 document, 2 section, 3 body, 4 header/footer, 5 table, 6 row, 7 cell,
 * 8 paragraph, 9 bookmark start, 10 bookmark end, 11/12 editable range start/end, 13-16 move
 * range markers, 17 group shape, 18 shape, 19 comment, 20 footnote, 21 run, 22 field start,
 * 23 field separator, 24 field end, 25 form field, 26 special character, 27 smart tag,
 * 28 structured document tag, 29/30 its range start/end, 31 glossary document, 32 building block,
 * 33/34 comment range start/end, 35 office math, 36 sub-document.
 */
public final class WordMlWriter {

    private WordMlWriter() {
    }

    /**
     * True for the range markers: zero-width nodes that open or close a range (bookmarks,
     * editable ranges, move ranges, tag ranges, comment ranges) and hold no content.
     */
    public static boolean isTextContainerKind(int kind) {
        switch (kind) {
            case 9: case 10: case 11: case 12: case 13: case 14: case 15: case 16:
            case 29: case 30: case 33: case 34:
                return true;
            default:
                return false;
        }
    }

    /** True for a cell: the only child a row takes directly. */
    public static boolean isStructural(Node2 node) {
        return node.getNodeType() == 7;
    }

    /** True for a row: the only child a table takes directly. */
    public static boolean isTableLike(Node2 node) {
        return node.getNodeType() == 6;
    }

    /** True for a bookmark start. */
    public static boolean isRowOrCell(Node2 node) {
        return node.getNodeType() == 9;
    }

    /**
     * True for block-level content, the children of a story or a cell: paragraphs, tables and
     * block-level tags.
     */
    public static boolean isFieldRelated(Node2 node) {
        switch (node.getNodeType()) {
            case 5: case 8:
                return true;
            case 28:
                return ((StructuredDocumentTag) node).isBlockLevel();
            default:
                return false;
        }
    }

    /** True for the types that sit inside a paragraph (inline level). */
    public static boolean isInlineType(int nodeType) {
        return (nodeType >= 9 && nodeType <= 27) || nodeType == 29 || nodeType == 30
                || (nodeType >= 33 && nodeType <= 36);
    }

    /** True for inline-level nodes: inline types and inline-level tags. */
    public static boolean isRunLevel(Node2 node) {
        int type = node.getNodeType();
        if (type == 28) {
            return !((StructuredDocumentTag) node).isBlockLevel();
        }
        return isInlineType(type);
    }

    /** The paragraph that holds node (node itself not counted); null when there is none. */
    public static Paragraph findParent(Node2 node) {
        for (Node2 current = node.getParentNode(); current != null; current = current.getParentNode()) {
            if (current.getNodeType() == 8) {
                return (Paragraph) current;
            }
        }
        return null;
    }

    /**
     * The paragraph of an inline node: the one that holds it, else the nearest sibling paragraph
     * after it, else the nearest one before it; null when there is none.
     */
    public static Paragraph findParagraph(Node2 node) {
        Paragraph parent = findParent(node);
        if (parent != null) {
            return parent;
        }
        for (Node2 next = node.nextSibling; next != null; next = next.nextSibling) {
            if (next.getNodeType() == 8) {
                return (Paragraph) next;
            }
        }
        for (Node2 previous = node.previousSibling; previous != null; previous = previous.previousSibling) {
            if (previous.getNodeType() == 8) {
                return (Paragraph) previous;
            }
        }
        return null;
    }

    /**
     * From node on, forward, the first sibling that is not a range marker (with containersOnly,
     * the first that is a container); null when there is none.
     */
    public static Node2 findNeighbourNode(Node2 node, boolean containersOnly) {
        Node2 current = node;
        while (current != null && !isWanted(current, containersOnly)) {
            current = current.nextSibling;
        }
        return current;
    }

    /** As findNeighbourNode, walking backward from node. */
    public static Node2 findSiblingWithin(Node2 node, boolean containersOnly) {
        Node2 current = node;
        while (current != null && !isWanted(current, containersOnly)) {
            current = current.previousSibling;
        }
        return current;
    }

    private static boolean isWanted(Node2 node, boolean containersOnly) {
        return containersOnly ? node instanceof Container : !isTextContainerKind(node.getNodeType());
    }

    /** Puts node into the parent of reference, right after it. */
    public static void appendToParent(Node2 node, Node2 reference) {
        reference.getParentNode().insertAfter(node, reference);
    }

    /**
     * True for a concrete type that no range marker has: a walk that counts nodes of such types
     * may step over the markers. False for 0 (any type) and for the marker types.
     */
    public static boolean isLineBreakKind(int nodeType) {
        return nodeType != 0 && !isTextContainerKind(nodeType);
    }

    /**
     * Reads a w:permStart into an editable range start (ControlWord, node kind 11): id, editor
     * ("ed", which AnnotationReader keeps in displacedByCustomXml), editor group, and the first and
     * last columns packed as the RTF reader packs them (bits 0-6, 8-14, bit 15 set). An element
     * without an id adds nothing.
     */
    public static void applyDropCapProperties(ReaderContext ctx) {
        AnnotationReader info = new AnnotationReader(ctx.getReader());
        if (!info.hasId()) {
            return;
        }
        ControlWord start = new ControlWord((Document2) ctx.getDocument());
        start.level = info.annotationId;
        start.text = info.displacedByCustomXml;
        start.count = info.editGroup;
        if (info.colFirst >= 0 && info.colLast >= 0) {
            start.packedFlags = (info.colFirst & 0x7F) | ((info.colLast + 1) & 0x7F) << 8 | 0x8000;
        }
        ctx.addNode(start);
    }

    /** Reads a w:permEnd into an editable range end; an element without an id adds nothing. */
    public static void applyFrameProperties(ReaderContext ctx) {
        AnnotationReader info = new AnnotationReader(ctx.getReader());
        if (!info.hasId()) {
            return;
        }
        EditableRangeEnd end = new EditableRangeEnd(ctx.getDocument());
        end.rangeId = info.annotationId;
        ctx.addNode(end);
    }

    /** The part a merge field shows when it has no data: its placeholder text. */
    public static LoadResult createDefaultPart(FieldState field, String text) {
        return new HyperlinkBlock(field, text, false);
    }

    /** Moves a formula box's content by (dx, dy) and grows its bounds by as much. */
    public static void offsetWithBounds(FormulaBox box, float dx, float dy) {
        adjustBounds(box, dx, dy, 0.0F, 0.0F);
    }

    /**
     * Adds space around a formula box: the content moves right by left and down by top, and the
     * bounds grow by all four amounts.
     */
    public static void adjustBounds(FormulaBox box, float left, float top, float right, float bottom) {
        if (left != 0.0F || top != 0.0F) {
            if (box.drawCommands.transform == null) {
                box.drawCommands.transform = new Matrix2();
            }
            box.drawCommands.transform.translate(left, top, 1);
        }
        Bounds b = box.bounds;
        box.bounds = new Bounds(b.x, b.y, b.width + left + right, b.height + top + bottom);
    }
}
