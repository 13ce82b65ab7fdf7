package app.document;

import app.render.IntIntMap;
import java.util.ArrayList;

/**
 * Imports nodes of another document (or another place of the same one) into a target: each node is
 * copied deep through a ContentCopier, which maps its styles, lists and ids into the target document,
 * and the paragraph styles it met are recorded in the import context (context.styleIds, source style
 * id to target style id). The static forms copy a range of nodes (an Event) and put the copies in
 * place: before an insertion node (importNodes) or at the end of a container (importRange). A range
 * whose ends sit in different nodes is copied with the partial nodes at its two ends (a shallow copy
 * holding the part of the node inside the range). Copies of nodes that lay outside a paragraph are
 * put outside the paragraph of the insertion node, which is split there for them.
 */
public class NodeImporter {
    public final Document2 source;
    public final Document2 target;
    public final ImportContext context;
    private final ContentCopier copier;

    /** Paragraphs copied by the current importNode call, each followed by its copy. */
    private final ArrayList<Node2> copiedParagraphs = new ArrayList<>();

    public NodeImporter(Document2 source, Document2 target, ImportContext context) {
        this.source = source;
        this.target = target;
        this.context = context;
        this.copier = new ContentCopier(source, target, context.mode);
    }

    /**
     * A copy of node in the target document (with its subtree when deep); options, when given, is
     * told of every node copied.
     */
    public Node2 importNode(Node2 node, final boolean deep, final CopyOptions options) {
        copiedParagraphs.clear();
        CopyOptions recorder = new CopyOptions() {
            @Override
            public void onChange(Node2 oldValue, Node2 newValue) {
                if (oldValue instanceof Paragraph && newValue instanceof Paragraph) {
                    copiedParagraphs.add(oldValue);
                    copiedParagraphs.add(newValue);
                }
                if (options != null) {
                    options.onChange(oldValue, newValue);
                }
            }

            @Override
            public void replaceNode(Node2 original, Node2 replacement) {
                if (options != null) {
                    options.replaceNode(original, replacement);
                }
            }
        };
        Node2 copy = copier.importNode(node, deep, recorder);
        // The copies' styles are read after the copier has mapped them into the target.
        for (int i = 0; i + 1 < copiedParagraphs.size(); i += 2) {
            Paragraph original = (Paragraph) copiedParagraphs.get(i);
            Paragraph imported = (Paragraph) copiedParagraphs.get(i + 1);
            if (imported.getDocument() == target) {
                context.styleIds.put(original.getStyle(0).styleId, imported.getStyle(0).styleId);
            }
        }
        copiedParagraphs.clear();
        return copy;
    }

    /**
     * Copies the nodes of range (same document) and puts the copies before the insertion node; each
     * copy first passes through combiner (original, copy), which may change it or drop it (null).
     */
    public static void importNodes(Event range, Node2 insertionNode, final Combiner combiner) {
        NodeCopy copy = new NodeCopy() {
            @Override
            public Node2 copy(Node2 node, boolean deep) {
                return node.cloneNode(deep, null);
            }

            @Override
            public Node2 finish(Node2 original, Node2 copy) {
                return combiner == null ? copy : combiner.combine(original, copy, true, null);
            }
        };
        insertBefore(collect(range, copy), insertionNode);
    }

    /**
     * Imports the nodes of range from context.source into context.target's document and puts them
     * before the insertion node; changes, when given, is told of every node copied. The flags are
     * taken as the callers give them (13 from DocumentImporter); no behaviour of them is shown, so
     * they are not read.
     */
    public static void importNodes(Event range, Node2 insertionNode, ImportContext context, CopyOptions changes, int flags) {
        insertBefore(collect(range, importing(context, insertionNode.getDocument(), changes)), insertionNode);
    }

    /**
     * Imports the nodes of range from context.source and appends them to the container (the
     * alternative chunk's place in DocxBodyReader.insertAltChunk). The flags are not read (see
     * importNodes).
     */
    public static void importRange(Event range, Container container, ImportContext context, CopyOptions changes, int flags) {
        NodeCopy copy = importing(context, container.getDocument(), changes);
        for (Node2[] pair : collect(range, copy)) {
            container.appendChild(pair[1]);
        }
    }

    /** Copies made by a NodeImporter from the context's source into the target document. */
    private static NodeCopy importing(ImportContext context, Document2 targetDocument, final CopyOptions changes) {
        final NodeImporter importer = new NodeImporter(context.source, targetDocument, context);
        final CopyOptions options = changes != null ? changes : context.options;
        return new NodeCopy() {
            @Override
            public Node2 copy(Node2 node, boolean deep) {
                return importer.importNode(node, deep, options);
            }

            @Override
            public Node2 finish(Node2 original, Node2 copy) {
                return copy;
            }
        };
    }

    /** How the nodes of a range are copied, and what is done to each top-level copy. */
    private interface NodeCopy {
        Node2 copy(Node2 node, boolean deep);

        Node2 finish(Node2 original, Node2 copy);
    }

    /**
     * The top-level copies of the range's nodes in order, each with its original: {original, copy}.
     * Sibling ends copy the siblings between them; other ends copy, under their common node, the
     * tail of the node holding the start, the whole nodes between, and the head of the node holding
     * the end.
     */
    private static ArrayList<Node2[]> collect(Event range, NodeCopy copy) {
        ArrayList<Node2[]> result = new ArrayList<>();
        if (range == null || range.isEmpty()) {
            return result;
        }
        Node2 start = range.start.node;
        Node2 end = range.end.node;
        Node2 common = range.commonNode();
        if (common == null) {
            return result;
        }
        if (common == start || common == end) {
            // One end holds the other: the holding node is the range.
            add(result, common, copy.copy(common, true), copy);
            return result;
        }
        Node2 first = childUnder(common, start);
        Node2 last = childUnder(common, end);
        for (Node2 node = first; node != null; node = node.nextSibling) {
            Node2 made;
            if (node == first && first == start) {
                made = range.start.inclusive ? copy.copy(node, true) : null;
            } else if (node == first) {
                made = copyTail((Container) node, start, range.start.inclusive, copy);
            } else if (node == last && last == end) {
                made = range.end.inclusive ? copy.copy(node, true) : null;
            } else if (node == last) {
                made = copyHead((Container) node, end, range.end.inclusive, copy);
            } else {
                made = copy.copy(node, true);
            }
            if (made != null) {
                add(result, node, made, copy);
            }
            if (node == last) {
                break;
            }
        }
        return result;
    }

    private static void add(ArrayList<Node2[]> result, Node2 original, Node2 made, NodeCopy copy) {
        Node2 finished = copy.finish(original, made);
        if (finished != null) {
            result.add(new Node2[] {original, finished});
        }
    }

    /** The child of ancestor on the way down to node. */
    private static Node2 childUnder(Node2 ancestor, Node2 node) {
        Node2 child = node;
        while (child.getParentNode() != ancestor) {
            child = child.getParentNode();
        }
        return child;
    }

    /** A shallow copy of holder with copies of its part from the start node (taken in or not) to its end. */
    private static Node2 copyTail(Container holder, Node2 start, boolean inclusive, NodeCopy copy) {
        Container made = (Container) copy.copy(holder, false);
        Node2 child = childUnder(holder, start);
        if (child == start) {
            if (inclusive) {
                made.appendChild(copy.copy(child, true));
            }
        } else {
            made.appendChild(copyTail((Container) child, start, inclusive, copy));
        }
        for (Node2 next = child.nextSibling; next != null; next = next.nextSibling) {
            made.appendChild(copy.copy(next, true));
        }
        return made;
    }

    /** A shallow copy of holder with copies of its part from its start to the end node (taken in or not). */
    private static Node2 copyHead(Container holder, Node2 end, boolean inclusive, NodeCopy copy) {
        Container made = (Container) copy.copy(holder, false);
        Node2 child = childUnder(holder, end);
        for (Node2 node = holder.firstChild; node != child; node = node.nextSibling) {
            made.appendChild(copy.copy(node, true));
        }
        if (child == end) {
            if (inclusive) {
                made.appendChild(copy.copy(child, true));
            }
        } else {
            made.appendChild(copyHead((Container) child, end, inclusive, copy));
        }
        return made;
    }

    /**
     * Puts the copies before the insertion node. A copy of a node that lay outside a paragraph goes
     * outside the insertion node's paragraph: as XmlUtil.insertContent splits a paragraph for an
     * inserted document, the nodes before the insertion node move into a shallow copy of the
     * paragraph put in front of it, and the copy goes between the two parts. The insertion node keeps
     * its paragraph.
     */
    private static void insertBefore(ArrayList<Node2[]> copies, Node2 insertionNode) {
        for (Node2[] pair : copies) {
            Node2 original = pair[0];
            Node2 made = pair[1];
            Container parent = insertionNode.getParentNode();
            Container originalParent = original.getParentNode();
            boolean blockLevel = originalParent == null || originalParent.getNodeType() != 8;
            if (blockLevel && parent.getNodeType() == 8) {
                if (insertionNode.previousSibling != null) {
                    Container first = (Container) parent.cloneNode(false, null);
                    parent.getParentNode().insertChild(first, parent, false);
                    while (parent.firstChild != insertionNode) {
                        first.appendChild(parent.firstChild);
                    }
                }
                parent.getParentNode().insertChild(made, parent, false);
            } else {
                parent.insertChild(made, insertionNode, false);
            }
        }
    }
}
