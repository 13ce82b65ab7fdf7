/*
 * Static checks over document nodes, plus a holder for layout state. classifyOrder scans the
 * children of a node of type 8, which it casts to Paragraph, and rates that node 0, 1 or 2. While
 * scanning it skips over marked field ranges, counts shapes as text, and uses isFloatingItem to
 * decide which children block the node. hasAnyValue tests whether any of a list of keys has a
 * direct value. An instance stores the sheet and calc passed to its constructor; its other fields
 * keep their defaults.
 */
package app.document;

public final class Analyzer {
    public static int[] leftOffsets = {1292, 1302, 1290, 1320, 1300, 1330};
    public static int[] rightOffsets = {4170, 4190, 4180, 4150, 4200, 4160};
    public boolean hasCycle;
    public int depth = 0;
    public ShapeOutline context;
    public int count;
    public BoolSetter types;
    public ListState list;
    public LayoutCalc calc;
    public Owner sheet;

    public Analyzer(Owner sheet, LayoutCalc calc) {
        this.sheet = sheet;
        this.calc = calc;
    }

    public static boolean isFloatingItem(Node2 node) {
        // True only for RtfDocumentSource nodes for which ImageDecoder.getBoolean with 130 is
        // false; any other node is never floating.
        return node instanceof RtfDocumentSource ? !ImageDecoder.getBoolean((RtfDocumentSource) node, 130) : false;
    }

    // Returns 0 for non-cell nodes or blocked cells, 1 if the cell has text content, 2 otherwise.
    public static int classifyOrder(Node2 node) {
        if (node.getNodeType() != 8) {
            return 0;
        }
        boolean textWrapping = node.getDocument().settings.compatibility.isTextWrapping();
        Container box = (Paragraph) node;
        Node2 child = box.firstChildNode();
        boolean hasText = false;
        boolean blockedCell = false;
        while (child != null) {
            // A shape with a non-zero wrap type only marks the cell as having text. A shape with
            // wrap type 0 and any content blocks the cell.
            if (child.getNodeType() == 18) {
                ShapeBase shape = (ShapeNode) child;
                boolean isText = !shape.getContent().isEmpty();
                if (shape.getWrapType() != 0) {
                    hasText |= isText;
                } else if (isText) {
                    blockedCell = true;
                    break;
                }
            } else {
                boolean isPara = child.getNodeType() == 22 || child.getNodeType() == 23 || child.getNodeType() == 24;
                if (isPara) {
                    SelectionRange range = SelectionRange.createValidated((FieldChar) child);
                    // For marker-type ranges the scan jumps to the range end, or to the last child
                    // when the end lies outside this box, so nextSibling then ends the loop.
                    if (FileOpener.isMarkerType(range.startNode.markerType)) {
                        if (range.endNode.getParentNode() == box) {
                            child = range.endNode;
                        } else {
                            child = box.lastChildNode();
                        }
                    } else if (!textWrapping) {
                        // This holds for type 23 always and for type 22 only when it is floating.
                        // If the middle node lies outside the box, the scan stops without blocking
                        // and keeps whatever text it has seen.
                        if (child.getNodeType() != 24 && (child.getNodeType() != 22 || isFloatingItem(child))) {
                            Node2 middle = range.middleNode;
                            if (middle != null) {
                                if (middle.getParentNode() != box) {
                                    break;
                                }
                                child = range.middleNode;
                            }
                        }
                    } else if (isFloatingItem(child)) {
                        blockedCell = true;
                        break;
                    }
                } else if (child instanceof RtfDocumentSource && isFloatingItem(child)) {
                    blockedCell = true;
                    break;
                }
            }
            child = child.nextSibling();
        }
        // Example: a box holding just one wrapped shape with content returns 1, and an empty box
        // returns 2.
        if (blockedCell) {
            return 0;
        }
        if (hasText) {
            return 1;
        }
        return 2;
    }

    /**
     * Stops at the first key with a direct value; an empty key array gives false.
     */
    public static boolean hasAnyValue(ItemSource document, int[] row) {
        for (int key : row) {
            if (document.getDirect(key) != null) {
                return true;
            }
        }
        return false;
    }
}
